/*
 * A layout that pages between two recording lists for copying, one for internal storage and one
 * for the SD card. loadData checks whether external storage is present, builds one
 * RecContentListAdapter per source from CopyContentManager, then installs a pager adapter holding
 * the internal page and, only when the SD tab is enabled, the SD page. Callers can later drop or
 * restore the SD page and refresh both lists.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import jp.quavirel.stationtv.util.StorageDetector;

public class ATSplitCopyContentListView extends LinearLayout {
	
	ATSplitCopyContentListTabHost tabHost;
	
	private Context context;

	private RecContentListAdapter internalAdapter = null;

	private RecContentListAdapter sdAdapter = null;

	private List internalItems = null;

	private List sdItems = null;

	private CopyContentPagerAdapter pagerAdapter = null;

	/**
	 * Decides whether setupPager and setSdTabVisible add the SD page.
	 */
	private boolean sdTabEnabled = true;

	public ATSplitCopyContentListView(Context context) {
		super(context);
		this.context = context;
	}

	public ATSplitCopyContentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Both adapters wrap the list objects returned by the manager, so refresh only redraws them;
	 * it does not fetch new lists.
	 */
	private void createAdapters() {
		internalItems = CopyContentManager.getInstance().getList(
				ContentSource.Internal);
		sdItems = CopyContentManager.getInstance().getList(ContentSource.Sd);

		internalAdapter = new RecContentListAdapter(context,
				R.layout.adapter_rec_list_item, internalItems, null);
		internalAdapter.setStatusVisibility(4);

		sdAdapter = new RecContentListAdapter(context,
				R.layout.adapter_rec_list_item, sdItems, null);
		sdAdapter.setStatusVisibility(4);
	}

	/**
	 * The SD flag must be set before setupPager, which reads it once to decide the page count.
	 */
	public void loadData() {	
		
		String path = StorageDetector.findExternalStorage();
		
		if (path == null) {			
			sdTabEnabled = false;
		} else {
			sdTabEnabled = true;
		}

		// リストデータ作成
		createAdapters();

		setupPager();

	}
	
	/**
	 * Before setupPager has run, only the flag is stored and it takes effect at the next
	 * setupPager. Afterwards, the pages are cleared and notified before being re-added, so the
	 * pager drops stale SD pages.
	 */
	public void setSdTabVisible(boolean visible) {
		sdTabEnabled = visible;
		
		if (pagerAdapter != null) {
			pagerAdapter.clearPages();
			pagerAdapter.notifyDataSetChanged();
			// タブ要素の変更
			pagerAdapter.addPage(internalAdapter);
			if (sdTabEnabled) {
				pagerAdapter.addPage(sdAdapter);
			}
			pagerAdapter.notifyDataSetChanged();
		}
	}	

	public void refresh() {
		if (internalAdapter != null) {
			internalAdapter.notifyDataSetChanged();
		}
		if (sdAdapter != null) {
			sdAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Each call creates a new pager adapter and listener, so it needs both adapters built first
	 * and a view with id viewpager in this layout.
	 */
	public void setupPager() {

		ViewPager vp03 = (ViewPager) findViewById(R.id.viewpager);
		pagerAdapter = new CopyContentPagerAdapter(this, context);
			
		pagerAdapter.addPage(internalAdapter);
		if (sdTabEnabled) {
			pagerAdapter.addPage(sdAdapter);
		}

		vp03.setAdapter(pagerAdapter);
		vp03.setOnPageChangeListener(new CopyPageChangeListener(this));
	}

	public ViewPager getViewPager() {
		ViewPager vp03 = (ViewPager) findViewById(R.id.viewpager);
		return vp03;
	}

	public void setOnItemClickListener(
			AdapterView.OnItemClickListener listener) {
		ListView lv = (ListView) findViewById(R.id.listview01);
		lv.setOnItemClickListener(listener);
	}	
	
	/**
	 * Only stored; nothing here reads it.
	 */
	public void setTabHost(ATSplitCopyContentListTabHost tabHost) {
		this.tabHost = tabHost;
	}
}
