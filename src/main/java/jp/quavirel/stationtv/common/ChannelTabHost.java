/*
 * Tab host with three fixed tabs, one per broadcast type, whose labels and content views come from
 * resources. setup runs the base setup, adds the tabs and installs a TabChangeListener. That
 * listener reads tabSpecs and viewPager through package access, restyles the tabs and moves the
 * pager to the tab that was picked.
 */
package jp.quavirel.stationtv.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import jp.quavirel.stationtv.airtuner.app.FontCache;
import jp.quavirel.stationtv.airtuner.app.R;

public class ChannelTabHost extends TabHost {
	/**
	 * Indexed in step with tabLabelIds and with the content ids in setupTabs and recreateTab;
	 * index 0 to 2 is the tab position.
	 */
	private static final String[]	tabTags		= { "TAB_TD", "TAB_BS", "TAB_CS" };
	private static final int[]		tabLabelIds	= { R.string.label_general_broadcast_type_td, R.string.label_general_broadcast_type_bs
			, R.string.label_general_broadcast_type_cs };
	private Context					context				= null;
	
	TabSpec[]						tabSpecs			= { null, null, null };
	ViewPager						viewPager			= null;

	public ChannelTabHost(Context pContext) {
		super(pContext);
		context = pContext;
	}
	public ChannelTabHost(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		context = pContext;
	}
	private TabSpec createTab(int _index, int _contentId) {
		TabSpec spec = this.newTabSpec(tabTags[_index]);
		spec.setIndicator(getResources().getText(tabLabelIds[_index]));
		spec.setContent(_contentId);
		return spec;
	}
	/**
	 * Needs TabHost.setup to have run first, which the overridden setup ensures. A colour of -1 is
	 * the ARGB int 0xFFFFFFFF, which is opaque white.
	 */
	protected void setupTabs() {
		tabSpecs[0] = createTab(0, R.id.channel_1_list);
		tabSpecs[1] = createTab(1, R.id.channel_2_list);
		tabSpecs[2] = createTab(2, R.id.channel_3_list);
		for (int i = 0; i < tabSpecs.length; i++) {
			this.addTab(tabSpecs[i]);
		}
		styleTab(0, -1);
		styleTab(1, -1);
		styleTab(2, -1);
	}
	/**
	 * Rebuilds one tab's spec with its original tag and content, and adds it again at the end of
	 * the host's tab list.
	 */
	protected void recreateTab (int _index) {
		int[] _contentIds = { R.id.channel_1_list, R.id.channel_2_list, R.id.channel_3_list };
		tabSpecs[_index] = createTab(_index, _contentIds[_index]);
		this.addTab(tabSpecs[_index]);
	}
	protected void styleTab(int _tabIndex, int _textColor) {
		View view = getTabWidget().getChildAt(_tabIndex);
		TextView title = (TextView) view.findViewById(android.R.id.title);
		title.setTextColor(_textColor);
		title.setTypeface(FontCache.getTypeface(this.context, this.getResources().getAssets()), android.graphics.Typeface.NORMAL);
		title.setTextSize(16.0f);
	}
	public int getSelectedBroadcast() {
		return getCurrentTab();
	}
	public void setCurrentBroadcast(int _index) {
		if ((getCurrentTab() != _index) && (_index <= 3))
			this.setCurrentTab(_index);
	}
	public void setViewPager(ViewPager _pager) {
		viewPager = _pager;
	}
	/**
	 * The tabs are added before the listener is set, so adding them does not run onTabChanged.
	 */
	@Override
	public void setup() {
		super.setup();
		this.setupTabs();
		this.setOnTabChangedListener(new TabChangeListener(this));
	}
}
