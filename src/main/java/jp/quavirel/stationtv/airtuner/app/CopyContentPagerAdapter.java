/*
 * Builds one list page for each adapter registered through addPage, in order, and reports every
 * page as changed so the pager rebuilds them all when notified. A tap reads the content item from
 * CopyContentManager by current tab: tab 0 reads the internal list and tab 1 the SD list. It then
 * marks playback as local and reloading and sends sendCode14 with the item's object id. Pages must
 * be added in that same internal-then-SD order.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.quavirel.stationtv.common.CommandSender;

class CopyContentPagerAdapter extends android.support.v4.view.PagerAdapter implements AdapterView.OnItemClickListener {
    private Context context;
    /**
     * Holds the list adapters in page order; clearPages empties it and addPage appends to it.
     */
    private List pages = new ArrayList();
    final ATSplitCopyContentListView owner;

    public CopyContentPagerAdapter(ATSplitCopyContentListView splitCopyContentListView, Context context) {
        this.owner = splitCopyContentListView;
        this.context = context;
    }

    @Override // android.support.v4.view.PagerAdapter
    public int getCount() {
        return this.pages.size();
    }

    @Override // android.support.v4.view.PagerAdapter
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.view_screen_panel_copy_list_tabcontent, (ViewGroup) null);
        ListView lv = (ListView) view.findViewById(R.id.listview01);
        lv.setOnItemClickListener(this);
        lv.setAdapter((ListAdapter) this.pages.get(position));
        container.addView(view);
        return view;
    }

    @Override // android.support.v4.view.PagerAdapter
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override // android.support.v4.view.PagerAdapter
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE. After clearPages and addPage, every old page is
        // discarded and rebuilt rather than kept at a stale position.
        return -2;
    }

    @Override // android.support.v4.view.PagerAdapter
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    public void addPage(RecordingListAdapter adapter) {
        this.pages.add(adapter);
    }

    public void clearPages() {
        this.pages.clear();
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ContentItem item = null;
        // Any exception during lookup, such as a position past the end of the list, leaves item
        // null, so the tap is ignored.
        try {
            if (this.owner.tabHost.getCurrentTab() == 0) {
                item = (ContentItem) CopyContentManager.getInstance().getList(ContentSource.Internal).get(position);
            } else if (this.owner.tabHost.getCurrentTab() == 1) {
                item = (ContentItem) CopyContentManager.getInstance().getList(ContentSource.Sd).get(position);
            } else {
                item = null;
            }
        } catch (Exception e) {
        }
        if (item != null) {
            // Both holder flags are set before sendCode14, so they are already in place when the
            // command goes out.
            PlaybackInfoHolder.setUseLocalSource(true);
            PlaybackInfoHolder.setReloading(true);
            CommandSender.sendCode14(null, item.getObjectId());
        }
    }
}
