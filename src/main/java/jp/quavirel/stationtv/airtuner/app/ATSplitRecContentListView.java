/*
 * A frame listing recorded contents from RecContentManager. setupList binds a
 * RecContentListAdapter to the list view and makes this view the click listener. The empty
 * placeholder depends on the manager's sort mode. A tap marks playback as reloading and sends the
 * item's object id through CommandSender.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import jp.quavirel.stationtv.common.CommandSender;

public class ATSplitRecContentListView extends FrameLayout 
						implements AdapterView.OnItemClickListener {

	private Context context;

	private RecContentListAdapter adapter = null;
	private List recordings = null;
	
	public ATSplitRecContentListView(Context context) {
		super(context);
		this.context = context;
	}
	
	public ATSplitRecContentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;		
	}	
	
	public ATSplitRecContentListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;		
	}	
	
	private void setupList() {
		recordings = RecContentManager.getInstance().getContents();
		
		adapter = new RecContentListAdapter(context, 
				R.layout.adapter_rec_list_item, recordings, null);
		
		ListView lv = (ListView)findViewById(R.id.listview01);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		
		// 空のビューを設定
		updateEmptyView();
	}		
	
	/**
	 * With items present, the placeholder is hidden. When empty, sort mode 1 shows the
	 * no-recordings message only if the manager reports a change, and mode 2 shows the storage
	 * error. Any other mode leaves the placeholder's text and visibility as they were.
	 */
	private void updateEmptyView() {
		TextView txt = (TextView)findViewById(R.id.empty);
		if (recordings != null && recordings.size() > 0) {
			txt.setVisibility(View.INVISIBLE);
		} else {			
			if(RecContentManager.getInstance().getSortMode() == 1) {
				if(RecContentManager.getInstance().isChanged()) {
					// 空メッセージを表示
					txt.setText(R.string.label_no_recorded_contents);
					txt.setVisibility(View.VISIBLE);
				} else {
					// 空のメッセージは表示しない
					txt.setVisibility(View.INVISIBLE);
				}
			} else if(RecContentManager.getInstance().getSortMode() == 2) {
				// エラーメッセージを表示
				txt.setText(R.string.message_no_storage_err);
				txt.setVisibility(View.VISIBLE);
			} 
		}
	}	
	
	public void loadData() {
		setupList();
	}		
	
	public void refresh() {
		// 空のビューを設定
		updateEmptyView();

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}	
	}			

	@Override
	public void onItemClick(AdapterView parent, View view, 
			int position, long id) {
		
		ContentItem contentItem = null;
		try {
			// Reads the manager's current list, not the recordings field. An exception such as an
			// out-of-range index leaves contentItem null and ignores the tap.
			contentItem = (ContentItem)RecContentManager.getInstance().getContents().get(position);
		} catch (Exception ex) {
			// 取得できない場合は何もしない
		}
		
		if (contentItem != null) {
			// The reloading flag is set before the command so that code handling the reply can see
			// it.
			PlaybackInfoHolder.setReloading(true);
			CommandSender.sendCode14(null, contentItem.getObjectId());
		}
	}	
	
	/**
	 * Replaces this view as the list's click listener, so onItemClick above no longer fires.
	 */
	public void setOnItemClickListener(
			AdapterView.OnItemClickListener listener) {
		ListView lv = (ListView)findViewById(R.id.listview01);
		lv.setOnItemClickListener(listener);
	}	
}
