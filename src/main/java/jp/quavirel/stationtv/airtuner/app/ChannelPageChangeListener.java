/*
 * Keeps the channel tabs in step with the pager. When a page settles, the owner's tab host
 * switches to the tab with the same index. Scroll progress and scroll state changes are ignored.
 */
package jp.quavirel.stationtv.airtuner.app;

class ChannelPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final ATSlidChannelBroadcastListView owner;

    ChannelPageChangeListener(ATSlidChannelBroadcastListView owner) {
        this.owner = owner;
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrolled(int position, float offsetPercent, int offsetPixels) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageSelected(int pos) {
        this.owner.tabHost.setCurrentTab(pos);
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
    }
}
