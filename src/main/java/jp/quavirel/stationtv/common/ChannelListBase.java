/*
 * Channel list container that builds one ItemAdapter per channel type from ChannelManager and
 * shows each as a page of the ViewPager with id viewpager. Model-one devices get three adapters,
 * for types 0, 1 and 2, held in terrestrialAdapter, bsAdapter and csAdapter; other devices get
 * only type 0. This matches the page count in ChannelPagerAdapter. init builds the adapters before
 * the pager because the pager adapter reads them when it creates pages. The tab host must be set
 * before a page is selected or a row is clicked.
 */
package jp.quavirel.stationtv.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import jp.quavirel.stationtv.airtuner.app.DeviceConfig;
import jp.quavirel.stationtv.airtuner.app.R;

public class ChannelListBase extends LinearLayout {

	public Context context;

	public ChannelTabHost tabHost;

	public ItemAdapter terrestrialAdapter = null;
	public ItemAdapter bsAdapter = null;
	public ItemAdapter csAdapter = null;

	public ChannelListBase(Context context) {
		super(context);
		this.context = context;
	}

	public ChannelListBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ChannelListBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void setupAdapters() {

		if (DeviceConfig.isModelOne()) {
			terrestrialAdapter = new ItemAdapter(context, R.layout.slidchannellistview_adapter,
					ChannelManager.getInstance().getChannelsByType(0));

			bsAdapter = new ItemAdapter(context, R.layout.slidchannellistview_adapter,
					ChannelManager.getInstance().getChannelsByType(1));

			csAdapter = new ItemAdapter(context, R.layout.slidchannellistview_adapter,
					ChannelManager.getInstance().getChannelsByType(2));
		} else {
			terrestrialAdapter = new ItemAdapter(context, R.layout.slidchannellistview_adapter,
					ChannelManager.getInstance().getChannelsByType(0));
		}
	}

	public void sendChannelChange(ChannelItem c) {
		CommandSender.sendChannelObjectChange(null, c, true);
	}

	public void setupPager() {
		//-------view pager-----------

		View viewContainer = findViewById(R.id.viewpager);
		ViewPager vp = (ViewPager) viewContainer;
		vp.setAdapter(new ChannelPagerAdapter(this, this.context));
		vp.setOnPageChangeListener(new ChannelPageChangeListener(this));
	}

	public void init() {
		setupAdapters();
		setupPager();
	}

	/**
	 * Adapters that were never built stay null and are skipped, so this works on both kinds of
	 * device.
	 */
	public void notifyAdapters() {
		if (terrestrialAdapter != null) {
			terrestrialAdapter.notifyDataSetChanged();
		}
		if (bsAdapter != null) {
			bsAdapter.notifyDataSetChanged();
		}
		if (csAdapter != null) {
			csAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Calls clearNowWatching on each built adapter before the single refresh pass.
	 */
	public void clearAndNotify(){
		if (terrestrialAdapter != null) {
			terrestrialAdapter.clearNowWatching();
		}
		if (bsAdapter != null) {
			bsAdapter.clearNowWatching();
		}
		if (csAdapter != null) {
			csAdapter.clearNowWatching();
		}
		notifyAdapters();
	}

	public ViewPager getViewPager() {
		return (ViewPager) findViewById(R.id.viewpager);
	}

	public void setTabHost(ChannelTabHost tabHost) {
		this.tabHost = tabHost;
	}
}
