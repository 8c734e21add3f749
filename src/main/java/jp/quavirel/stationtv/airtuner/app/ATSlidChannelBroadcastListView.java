/*
 * Channel list that builds one SlidChannelListAdapter per broadcast type, all sharing one cached
 * typeface, and links them to the ViewPager child through ChannelPagerAdapter and a page-change
 * listener.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.AdapterView;

import jp.quavirel.stationtv.common.ChannelListBase;
import jp.quavirel.stationtv.common.ChannelManager;

public class ATSlidChannelBroadcastListView extends ChannelListBase {

	/**
	 * Holds whatever setOnItemClickListener last stored; it is null until then.
	 */
	AdapterView.OnItemClickListener itemClickListener = null;

	public ATSlidChannelBroadcastListView(Context context) {
		super(context);
	}

	public ATSlidChannelBroadcastListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ATSlidChannelBroadcastListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    /**
     * Fetches the typeface once and applies it to each adapter it creates. On model one these are
     * channel types 0, 1 and 2, feeding the terrestrial, BS and CS adapters.
     */
    @Override
    public void setupAdapters(){
    	Typeface tf = FontCache.getTypeface(context, context.getResources().getAssets());
        if (DeviceConfig.isModelOne()) {
            terrestrialAdapter = new SlidChannelListAdapter(context, R.layout.slidchannellistview_adapter , ChannelManager.getInstance().getChannelsByType(0));
            ((SlidChannelListAdapter)terrestrialAdapter).setTypeface(tf);
            bsAdapter = new SlidChannelListAdapter(context, R.layout.slidchannellistview_adapter, ChannelManager.getInstance().getChannelsByType(1));
            ((SlidChannelListAdapter)bsAdapter).setTypeface(tf);
            csAdapter = new SlidChannelListAdapter(context, R.layout.slidchannellistview_adapter , ChannelManager.getInstance().getChannelsByType(2));
            ((SlidChannelListAdapter)csAdapter).setTypeface(tf);
        } else {
            // Only the terrestrial adapter is made here, so the pager must not ask for BS or CS on
            // this model.
            terrestrialAdapter = new SlidChannelListAdapter(context, R.layout.slidchannellistview_adapter , ChannelManager.getInstance().getChannelsByType(0));
            ((SlidChannelListAdapter)terrestrialAdapter).setTypeface(tf);
        }
    }

	/**
	 * Needs a viewpager child in the layout; the pager adapter and listener receive this view so
	 * they can reach its adapters.
	 */
	@Override
	public void setupPager() {

		ViewPager vp = (ViewPager)this.findViewById(R.id.viewpager);
        vp.setAdapter(new ChannelPagerAdapter(this, this.context));
		vp.setOnPageChangeListener(new ChannelPageChangeListener(this));
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

}
