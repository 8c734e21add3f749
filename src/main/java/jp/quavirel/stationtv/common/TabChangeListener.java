/*
 * Listener that restyles every tab and moves the host's ViewPager, if one is set, to the page at
 * the index of the tab that was picked.
 */
package jp.quavirel.stationtv.common;

import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener {

	final ChannelTabHost host;

	TabChangeListener(ChannelTabHost _host) {
		host = _host;
	}

	@Override
	public void onTabChanged(String _tabTag) {
		// Finds the tab by comparing tags. All tabs get the same style, so only the pager move
		// depends on the match.
		for (int i = 0; i < host.tabSpecs.length; i++) {
			if ((host.tabSpecs[i] != null) && _tabTag.equals(host.tabSpecs[i].getTag())) {
				host.styleTab(i, -1);
				if (host.viewPager != null)
					host.viewPager.setCurrentItem(i);
			}
			else {
				host.styleTab(i, -1);
			}
		}
	}

}
