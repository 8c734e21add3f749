/*
 * Supplies the pages of the owner's channel pager. There is one list per channel type (0, 1, 2)
 * when DeviceConfig.isModelOne() holds, and only type 0 otherwise. Each page uses the owner's list
 * adapter for its type and scrolls to the channel marked selected. Taps go to the owner's listener
 * if it has one. Otherwise this class looks the channel up by the current tab index and asks the
 * owner to switch. Page index, tab index and channel type must therefore share one order.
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

class ChannelPagerAdapter extends android.support.v4.view.PagerAdapter implements AdapterView.OnItemClickListener {
    private Context context;
    final ATSlidChannelBroadcastListView owner;

    public ChannelPagerAdapter(ATSlidChannelBroadcastListView owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override // android.support.v4.view.PagerAdapter
    public int getCount() {
        // With a single page, only position 0, the type 0 list, is ever built.
        return DeviceConfig.isModelOne() ? 3 : 1;
    }

    @Override // android.support.v4.view.PagerAdapter
    public Object instantiateItem(ViewGroup container, int position) {
        List<ChannelItem> channelList;
        LinearLayout view = (LinearLayout) ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.slidchannellistview_content, (ViewGroup) null);
        ListView lv = (ListView) view.findViewById(R.id.listview01);
        // An owner listener replaces this class's onItemClick entirely, so the channel change
        // below does not run.
        if (this.owner.itemClickListener != null) {
            lv.setOnItemClickListener(this.owner.itemClickListener);
        } else {
            lv.setOnItemClickListener(this);
        }
        // Counts up to the first item whose isSelected() is true; for example, a selected third
        // item gives 2. If the list is null or nothing is selected, the list stays at its top.
        int currentIndex = 0;
        switch (position) {
            case 0:
                lv.setAdapter(this.owner.terrestrialAdapter);
                channelList = ChannelManager.getInstance().getChannelsByType(0);
                if (channelList != null) {
                    for (ChannelItem item : channelList) {
                        if (item.isSelected()) {
                            lv.setSelection(currentIndex);
                            break;
                        }
                        currentIndex++;
                    }
                    break;
                }
                break;
            case 1:
                lv.setAdapter(this.owner.bsAdapter);
                channelList = ChannelManager.getInstance().getChannelsByType(1);
                if (channelList != null) {
                    for (ChannelItem item2 : channelList) {
                        if (item2.isSelected()) {
                            lv.setSelection(currentIndex);
                            break;
                        }
                        currentIndex++;
                    }
                    break;
                }
                break;
            case 2:
                lv.setAdapter(this.owner.csAdapter);
                channelList = ChannelManager.getInstance().getChannelsByType(2);
                if (channelList != null) {
                    for (ChannelItem item3 : channelList) {
                        if (item3.isSelected()) {
                            lv.setSelection(currentIndex);
                            break;
                        }
                        currentIndex++;
                    }
                    break;
                }
                break;
        }
        // The page view itself is returned as the page key, which is why isViewFromObject compares
        // the two with equals.
        container.addView(view);
        return view;
    }

    /**
     * The container is cast to ViewPager, so this adapter only works when attached to one.
     */
    @Override // android.support.v4.view.PagerAdapter
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override // android.support.v4.view.PagerAdapter
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Uses the current tab index as the channel type and the row position as the list index.
        // The list must therefore be in the same order as the one the page shows.
        ChannelItem item = (ChannelItem) ChannelManager.getInstance().getChannelsByType(this.owner.tabHost.getCurrentTab()).get(position);
        String channelId = item.getChannelId();
        // Tapping a channel with no id, or the channel that is already current, does nothing.
        // Otherwise the owner sends the change and then calls notifyAdapters. getCurrentChannel()
        // is dereferenced here, so a current channel must exist.
        if (channelId != null && !channelId.equals(ChannelManager.getInstance().getCurrentChannel().getChannelId())) {
            this.owner.sendChannelChange(item);
            this.owner.notifyAdapters();
        }
    }
}
