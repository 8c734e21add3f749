/*
 * Reservation channel picker that builds one SingleChoiceAdapter per channel type and installs
 * ReservationPagerAdapter and its page listener on the viewpager child. It also holds the current
 * channel, the tab host and an item click listener for other code to read.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import jp.quavirel.stationtv.common.ChannelItem;
import jp.quavirel.stationtv.common.ChannelTabHost;
import jp.quavirel.stationtv.common.ChannelManager;

public class ATSlidReservationBroadcastListView extends LinearLayout {

	AdapterView.OnItemClickListener itemClickListener = null;

    /**
     * Left, center and right hold channel types 0, 1 and 2. Off model one, createAdapters replaces
     * only left, so center and right keep their earlier values, which are null before the first
     * model-one build.
     */
    public SingleChoiceAdapter leftAdapter = null;
    public SingleChoiceAdapter centerAdapter = null;
    public SingleChoiceAdapter rightAdapter = null;

    
    public ChannelTabHost tabHost;
	public Context context;
	
    ChannelItem currentChannel = null;
	
	public ATSlidReservationBroadcastListView(Context context) {
		super(context);
		this.context = context;
	}

	public ATSlidReservationBroadcastListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ATSlidReservationBroadcastListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

    /**
     * The adapters are built first so that the new pager adapter sees the fresh lists.
     */
    public void refreshAdapters() {
    	createAdapters();
    	setupViewPager();
    }
    
    public void createAdapters() {
        if (DeviceConfig.isModelOne()) {
            leftAdapter = new SingleChoiceAdapter(context, R.layout.dialog_channel_list_item,
                    ChannelManager.getInstance().getChannelsByType(0));

            centerAdapter= new SingleChoiceAdapter(context, R.layout.dialog_channel_list_item,
                    ChannelManager.getInstance().getChannelsByType(1));

            rightAdapter = new SingleChoiceAdapter(context, R.layout.dialog_channel_list_item,
                    ChannelManager.getInstance().getChannelsByType(2));
        } else {
            leftAdapter = new SingleChoiceAdapter(context, R.layout.dialog_channel_list_item,
                    ChannelManager.getInstance().getChannelsByType(0));
        }

    }
    
    /**
     * Needs a viewpager child; each call installs a new pager adapter and page listener.
     */
    public void setupViewPager() {

		ViewPager vp = (ViewPager)this.findViewById(R.id.viewpager);
        vp.setAdapter(new ReservationPagerAdapter(this, this.context));
		vp.setOnPageChangeListener(new ReservationPageChangeListener(this));
    }
	
	/**
	 * Returns what setCurrentChannelData stored, or null before that.
	 */
	public ChannelItem getCurrentChannelData() {
		return currentChannel;
	}
	
	/**
	 * Looks up the pager on every call instead of caching it.
	 */
	public ViewPager getViewPager() {
		return (ViewPager) this.findViewById(R.id.viewpager);
	}

	public void setCurrentChannelData(ChannelItem currentChannel) {
		this.currentChannel = currentChannel;
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}
	
	public void setTabHost(ChannelTabHost tabHost) {
		this.tabHost = tabHost;
	}
}
