/*
 * Keeps the channel tab host in step with the pager: selecting page n selects tab n, so pages and
 * tabs must share one order.
 */
package jp.quavirel.stationtv.common;

import android.support.v4.view.ViewPager;

class ChannelPageChangeListener implements ViewPager.OnPageChangeListener {

	final ChannelListBase listBase;

	ChannelPageChangeListener(ChannelListBase channelListBase) {
		this.listBase = channelListBase;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		listBase.tabHost.setCurrentTab(position);
	}
}
