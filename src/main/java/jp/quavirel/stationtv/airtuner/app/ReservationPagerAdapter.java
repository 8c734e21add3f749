/*
 * Supplies the pages of the reservation channel pager. The owner's left, center and right adapters
 * show channel types 0, 1 and 2; only the left one is used when DeviceConfig.isModelOne() is
 * false. Each list highlights the owner's currentChannel, found by channel id. A tap sets
 * currentChannel from the current tab's list, re-highlights every list and then passes the tap to
 * the owner's listener. Page, tab and channel type indexes must therefore match.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import jp.quavirel.stationtv.common.ChannelItem;
import jp.quavirel.stationtv.common.ChannelManager;

class ReservationPagerAdapter extends android.support.v4.view.PagerAdapter implements AdapterView.OnItemClickListener {
    private Context context;
    final ATSlidReservationBroadcastListView owner;

    public ReservationPagerAdapter(ATSlidReservationBroadcastListView owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    /**
     * Skips null adapters, because updateSelection dereferences the matching adapter without a
     * check.
     */
    private void refreshAdapters() {
        if (this.owner.leftAdapter != null) {
            updateSelection(0);
            this.owner.leftAdapter.notifyDataSetChanged();
        }
        if (this.owner.centerAdapter != null) {
            updateSelection(1);
            this.owner.centerAdapter.notifyDataSetChanged();
        }
        if (this.owner.rightAdapter != null) {
            updateSelection(2);
            this.owner.rightAdapter.notifyDataSetChanged();
        }
    }

    @Override // android.support.v4.view.PagerAdapter
    public int getCount() {
        return DeviceConfig.isModelOne() ? 3 : 1;
    }

    @Override // android.support.v4.view.PagerAdapter
    public Object instantiateItem(ViewGroup container, int position) {
        // Reuses the channel pager's page layout, but this class always handles taps itself.
        LinearLayout view = (LinearLayout) ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.slidchannellistview_content, (ViewGroup) null);
        ListView lv = (ListView) view.findViewById(R.id.listview01);
        lv.setOnItemClickListener(this);
        switch (position) {
            case 0:
                lv.setAdapter(this.owner.leftAdapter);
                break;
            case 1:
                lv.setAdapter(this.owner.centerAdapter);
                break;
            case 2:
                lv.setAdapter(this.owner.rightAdapter);
                break;
        }
        // Sets the highlight whenever a page is built, so a page recreated after being destroyed
        // still shows the current channel.
        updateSelection(position);
        container.addView(view);
        return view;
    }

    /**
     * Requires the container to be a ViewPager because of the cast.
     */
    @Override // android.support.v4.view.PagerAdapter
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override // android.support.v4.view.PagerAdapter
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * Finds the current channel's index in the list of type whichAdapter and stores it on the
     * matching adapter. The index is -1 when the list is null, there is no current channel or no
     * id matches; for example, ids A, B, C with current B give 1. Values other than 0 to 2 do
     * nothing.
     */
    public void updateSelection(int whichAdapter) {
        int currentIndex = -1;
        switch (whichAdapter) {
            case 0:
                List<ChannelItem> channelList = ChannelManager.getInstance().getChannelsByType(0);
                if (channelList != null && this.owner.currentChannel != null) {
                    int currentIndex2 = 0;
                    for (ChannelItem channel : channelList) {
                        if (channel != null && channel.getChannelId() != null && channel.getChannelId().equals(this.owner.currentChannel.getChannelId())) {
                            currentIndex = currentIndex2;
                            break;
                        }
                        currentIndex2++;
                    }
                }
                this.owner.leftAdapter.setSelectedIndex(currentIndex);
                return;
            case 1:
                List<ChannelItem> channelList2 = ChannelManager.getInstance().getChannelsByType(1);
                // Only this case also checks the current id for null, but the result matches the
                // other cases. equals(null) is false, so a null current id gives -1 in every case.
                if (channelList2 != null && this.owner.currentChannel != null && this.owner.currentChannel.getChannelId() != null) {
                    int currentIndex3 = 0;
                    for (ChannelItem channel2 : channelList2) {
                        if (channel2 != null && channel2.getChannelId() != null && channel2.getChannelId().equals(this.owner.currentChannel.getChannelId())) {
                            currentIndex = currentIndex3;
                            break;
                        }
                        currentIndex3++;
                    }
                }
                this.owner.centerAdapter.setSelectedIndex(currentIndex);
                return;
            case 2:
                List<ChannelItem> channelList3 = ChannelManager.getInstance().getChannelsByType(2);
                if (channelList3 != null && this.owner.currentChannel != null) {
                    int currentIndex4 = 0;
                    for (ChannelItem channel3 : channelList3) {
                        if (channel3 != null && channel3.getChannelId() != null && channel3.getChannelId().equals(this.owner.currentChannel.getChannelId())) {
                            currentIndex = currentIndex4;
                            break;
                        }
                        currentIndex4++;
                    }
                }
                this.owner.rightAdapter.setSelectedIndex(currentIndex);
                return;
            default:
                return;
        }
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // currentChannel is set before refreshAdapters so every list shows the new highlight, and
        // the owner's listener runs only after that.
        this.owner.currentChannel = (ChannelItem) ChannelManager.getInstance().getChannelsByType(this.owner.tabHost.getCurrentTab()).get(position);
        refreshAdapters();
        if (this.owner.itemClickListener != null) {
            this.owner.itemClickListener.onItemClick(parent, view, position, id);
        }
    }
}
