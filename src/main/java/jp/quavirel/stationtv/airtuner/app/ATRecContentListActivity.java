/*
 * Shows the recorded programmes held by a tuner service as a selectable list, and runs delete,
 * protect, unprotect and copy on the chosen items. Service replies arrive in handleMessage by
 * numeric code and drive loading. A reset reply (code 0) asks for HDD status. A failing HDD reply
 * asks for device info. A device-info reply that first reports usable storage calls
 * initFilterAndSort, which starts loadRecords. setupAdapter then copies the pending lists into the
 * list fields and installs the adapter. Every record lookup goes through objectIdToIndex over
 * recordItems, guarded by the activity's monitor. viewMode decides how a checked list position
 * maps to object IDs: one ID per row, or a whole date group per row.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.app.ActionBar;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.quavirel.AirTunerService.Message.DeviceInfo;
import jp.quavirel.stationtv.airtuner.app.settings.SettingsPreferences;
import jp.quavirel.stationtv.airtuner.app.settings.SettingsPreferencesTab;
import jp.quavirel.stationtv.common.DialogBuilder;
import jp.quavirel.stationtv.common.AlertDialogFragment;
import jp.quavirel.stationtv.common.AppUtils;
import jp.quavirel.stationtv.common.CommandSender;
import jp.quavirel.stationtv.common.HardDiskSpaceDialog;
import jp.quavirel.stationtv.common.MultiChoiceCustomViewListener;
import jp.quavirel.stationtv.common.MultiChoiceListView;
import jp.quavirel.stationtv.common.CustomViewCallback;
import jp.quavirel.stationtv.common.ScreenUtils;
import jp.quavirel.stationtv.common.ServiceMessenger;
import jp.quavirel.stationtv.common.MessageHandler;

public class ATRecContentListActivity extends ListActivity implements AdapterView.OnItemClickListener,
		MessageHandler, CustomViewCallback, MultiChoiceCustomViewListener, ContentChangeListener
{
	// 表示モード
	private static final int LIST_MODE_ALL  = 0;
	/**
	 * LIST_MODE_DATE rows are groups, and each maps to an ArrayList of object IDs in
	 * dateGroupedIds. LIST_MODE_GENRE rows are the records of one opened group, held in
	 * filteredIds. LIST_MODE_ALL rows are the object IDs in objectIdList.
	 */
	private static final int LIST_MODE_DATE = 1;
	private static final int LIST_MODE_GENRE = 2;
	// フィルタ
	private static final int FILTER_ALL = 0;    // 全て
	/**
	 * setFilterMode shows FILTER_ALL and FILTER_RECORD as the flat LIST_MODE_ALL list, and
	 * FILTER_RECORDING and FILTER_RESERVED as the grouped LIST_MODE_DATE list.
	 */
	private static final int FILTER_RECORD = 1; // 録画済のみ
	private static final int FILTER_RECORDING = 2; // 録画中
	private static final int FILTER_RESERVED = 3; // 録画予約のみ

	/**
	 * Static, so the chosen sort stays in place across instances of this activity in the same
	 * process. setupActionBar selects this spinner position, changeSortType replaces it, and c()
	 * puts it back to 0.
	 */
	private static int sortType = 0;     // ソートタイプ
	
	// アクションバーのView
	protected View actionBarView = null;
	
	// 映像一覧のリスト
	private List recordItems = new LinkedList(); 
	
	// 番組タイトルリストビュー
	private MultiChoiceListView multiChoiceListView = null;
	
	// HDD容量ダイアログ
	private HardDiskSpaceDialog hardDiskDialog = new HardDiskSpaceDialog();
	
	// 進捗表示ダイアログ
	private ProgressDialog progressDialog = null;

	// 対象映像のオブジェクトID
	private ArrayList selectedObjectIds = new ArrayList();
		
	// 進捗カウント
	private int progressCount = -1;		
	private boolean deleteStarted = false;
		
	// プロテクト設定フラグ
	private boolean protectTarget = true;		// true:保護 false:保護解除
	
	// 処理中か
	private boolean isProcessing = false;
	// 処理中止指示済みか
	private boolean isStopped = false;
	
	// 削除時エラー情報
	// 0:なし 1:利用中 2:プロテクト 3:録画中
	// 値が大きい方が優先度が高い
	private int deleteError = 0;
	
	// ロードタスク
	private RecContentLoadTask loadTask = null;
	
	// 録画映像オブジェクトIDとインデックスのHashMap
	LinkedHashMap objectIdToIndex = new LinkedHashMap();
	
	// 日時でグループ分けした結果
	LinkedHashMap dateGroupedIds = new LinkedHashMap();
	// 一覧用表示データ
	ArrayList objectIdList = new ArrayList();
	// フィルタリングデータ
	private ArrayList filteredIds = new ArrayList();    	// 抽出された録画ID
	// 選択されたアイテムの合計サイズ
	private LinkedHashMap selectedSizes = new LinkedHashMap();
	// Wi-Fiロック制御
	private WifiLockManager screenLock = new WifiLockManager();
	// アクティビティ状態管理（Home/BackKey判別）
	private PendingUpdateState activityTracker = new PendingUpdateState();
	
	// 録画一覧のフィルタタイプ
	private int filterType = FILTER_ALL;
	// 録画一覧の表示モード
	int viewMode = -1;
	// グループ選択IDs
	private int selectedGroup = -1;
	
		// 録画一覧用アダプター
	private RecContentIndexAdapter recordAdapter = null; 
	// グループ一覧用リスト
	private RecGroupListAdapter groupedAdapter = null; // グループ一覧用リスト

    /**
     * Set true only by a code-1006 reply whose storage state is USEABLE. A change from false to
     * true triggers initFilterAndSort. The code-0 handler clears this flag, so the next usable
     * report loads the list again.
     */
    private boolean isStorageReady = false;	// ストレージが使用可能か
    /**
     * Set true when a code-11007 reply has a nonzero arg1 and cleared when it is zero.
     * showEmptyMessage uses it to choose between the "not found" label and the storage checks.
     */
    private boolean isDeviceError = false;
	
	/**
	 * Stops onBackPressed from setting the result and calling finish a second time while the
	 * activity is already closing.
	 */
	private boolean isExiting = false;		// 終了処理フラグ
	
	// アクティビティ管理 ----------------------------------------------------------
	// Activity起動中
	private boolean isEditLaunched = false;
	// 選択状態を一括更新中か
	private boolean isSelectionUpdating = false;
	// 更新指示
	boolean isLoading = false;       // ロード中
	/**
	 * Set by openEditActivity before the edit screen starts. In LIST_MODE_GENRE, setupAdapter then
	 * resets the title from selectedGroup. The ALL and DATE branches simply clear it.
	 */
	private boolean needsRefresh = false; // 更新指示
	// 選択状態保存用
	private Set selectedIds = null;
	// スクロール位置保存用
	private int scrollPosition = -1;
	/**
	 * Pixel offset of the first visible child, paired with scrollPosition for setSelectionFromTop.
	 * A scrollPosition of -1 means setupAdapter restores nothing.
	 */
	private int scrollOffset = 0;
	// ロード時データ
	LinkedHashMap pendingGroups = new LinkedHashMap();
	/**
	 * Staging copies read by setupAdapter: pendingGroups feeds dateGroupedIds, this list feeds
	 * objectIdList and pendingFilteredIds feeds filteredIds. All three are cleared after each
	 * setupAdapter call.
	 */
	ArrayList pendingRecordIds = new ArrayList();
	ArrayList pendingFilteredIds = new ArrayList();
	
	/**
	 * Latest DeviceInfo parcelable from a successful code-1006 reply. startCopy passes it to the
	 * copy confirmation screen when it is not null.
	 */
	private DeviceInfo deviceInfo = null;
	
	/**
	 * Object ID from the launching intent's "ObjectId" extra. setupAdapter scrolls to its row once
	 * and then sets this back to null.
	 */
	private String targetObjectId = null;
	
	//----------------------------------------------------------------------
	//
    // コンテンツ削除プログレス表示
	//
	//----------------------------------------------------------------------

	// コンテンツ削除プログレス表示
    private void showRemovedProgress()
    {
    	// 表示中の場合は消す
    	dismissProgress();
    	
    	// createProgressDialog shows the dialog at once with a maximum of 100. startDeleteRecords
    	// later replaces the maximum with the number of IDs it sends.
    	progressDialog = createProgressDialog(null, getString(R.string.label_removed_record_progress), new ListDeleteClickListener(this));
    }
    
    private void showProtectProgress()
    {
    	// 表示中の場合は消す
    	dismissProgress();
    	
    	// protectTarget is set by onActionItemClicked just before startProtectChange. That choice
    	// decides both this label and the flag that applyProtectFlag writes.
    	progressDialog = createProgressDialog(null, 
    			getString( protectTarget ? R.string.label_protect_record_progress : R.string.label_unprotect_record_progress ), 
    			new ListClearClickListener(this));
    }
    
    // チェックされたIDを収集
    private void collectCheckedIds() {
        // The SparseBooleanArray can hold false entries for positions that were unchecked, so only
        // entries whose value is true are used. selectedObjectIds is emptied first, so calling
        // this again does not add IDs twice.
        SparseBooleanArray checked = multiChoiceListView.getCheckedItemPositions();
        selectedObjectIds.clear();
        int count = checked.size();
        for (int i=0; i<count; i++) {
            if (checked.valueAt(i)) {
                int position = checked.keyAt(i);
                // Flat and group-content modes map one position to one object ID through the
                // adapter. In LIST_MODE_DATE, setupAdapter has set recordAdapter to null, so the
                // group branch is the only one that yields IDs.
                if(viewMode == LIST_MODE_ALL || viewMode == LIST_MODE_GENRE) {
                	// 全て表示モードではアイテム:ObjectId
	                if (recordAdapter != null) {
	                    String objectId = (String)recordAdapter.getItem(position);
                        selectedObjectIds.add(objectId);
	                }
                }
                else if(viewMode == LIST_MODE_DATE) {
                	// 日付表示モードではアイテム:List(ObjectId)
                	ArrayList groupObjectIds = getGroupIds(position);
                	// A checked group adds all of its IDs. For example, checked groups 0 and 2
                	// holding 3 and 1 IDs give 4 entries. getGroupIds returns null for a position
                	// past the last group, and that position is skipped.
                	if (groupObjectIds != null) {
	                    // 各アイテムのObjectIdを追加
                		Iterator itr = groupObjectIds.iterator();
                        while(itr.hasNext()) {
                            String objectId = (String)itr.next();
                            selectedObjectIds.add(objectId);
                        }
                	}
                }
            }
        }
    }

    // 選択アイテム状態取得(プロテクト状態の確認)
    // return: 0:未選択/その他 1:プロテク解除/プロテクト付け混在 2:プロテク解除のみ 3:プロテク付けのみ
    private int getSelectionState() {
        // Counts protected and unprotected records among the checked rows, expanding groups in
        // LIST_MODE_DATE. IDs that findRecord cannot resolve are counted on neither side.
        SparseBooleanArray checked = multiChoiceListView.getCheckedItemPositions();
        int count = checked.size();
        
        int unProtectCount = 0;
        int protectCount = 0;
        for (int i=0; i<count; i++) {
            if (checked.valueAt(i)) {
                int position = checked.keyAt(i);
                
                if(viewMode == LIST_MODE_ALL || viewMode == LIST_MODE_GENRE) {
                    if (recordAdapter != null) {
                        String objectId = (String)recordAdapter.getItem(position);
                        RecordContent record = findRecord(objectId);
                        if (record != null) {
                            if (record.isProtected()) {
                                protectCount++;
                            }
                            else {
                                unProtectCount++;
                            }
                        }
                    }
                }
                else if(viewMode == LIST_MODE_DATE) {
                    ArrayList groupObjectIds = getGroupIds(position);
                    if (groupObjectIds != null) {
                        // 各アイテムのプロテクト状態を集計
                        Iterator itr = groupObjectIds.iterator();
                        while(itr.hasNext()) {
                            String objectId = (String)itr.next();
                            RecordContent record = findRecord(objectId);
                            if (record != null) {
                                if (record.isProtected()) {
                                    protectCount++;
                                }
                                else {
                                    unProtectCount++;
                                }
                            }
                        }
                    }
                }
                
                // 混在を検出すれば抜ける
                if (unProtectCount != 0 && protectCount != 0) {
                    // Once both counts are nonzero the result is 1 whatever else is checked, so
                    // the scan stops early.
                    break;
                }
            }
        }
        
        // Result mapping: 2 protected and 0 unprotected gives 2, 0 and 3 gives 3, and any mix
        // gives 1. No checks, or only unresolved IDs, leave both counts at 0 and give 0.
        if (unProtectCount != 0 || protectCount != 0) {
            if (unProtectCount != 0 && protectCount != 0) {
                return 1;   // 混在
            }
            else if (protectCount != 0 && unProtectCount == 0) {
                return 2;   // プロテク解除のみ
            }
            else if (protectCount == 0 && unProtectCount != 0) {
                return 3;   // プロテク付けのみ
            }
        }
        
        return 0;
    }

    //----------------------------------------------------------------------
	//
	//----------------------------------------------------------------------
    // システム情報取得
    private void requestDeviceInfo()
    {
    	// The reply comes back through handleMessage case 1006 with arg1 0 and a "DeviceInfo"
    	// parcelable in its data bundle.
    	ServiceMessenger.getInstance().sendWithParcelable((Messenger) null, 1006, 0, 0, (Object) null, (String) null, (Parcelable) null);
    }
    
    // HDD状態取得
    private void requestHddStatus()
    {
    	// The reply is handled by handleMessage case 11007. A nonzero arg1 there leads on to
    	// requestDeviceInfo.
    	ServiceMessenger.getInstance().sendWithParcelable((Messenger) null, 11007, 0, 0, (Object) null, (String) null, (Parcelable) null);
    }

    //----------------------------------------------------------------------
	//
	//----------------------------------------------------------------------
    // サムネイル読み込み開始設定
    final void showLoadingCurtain() {
    	
    	// Only the field is cleared, and the ListView keeps its adapter until setupAdapter calls
    	// setListAdapter. While the field is null, the thumbnail and logo handlers in
    	// handleMessage do nothing.
    	if (recordAdapter != null) {
    		// 一時的にアダプタを外し、ロードが完了してから再設定する
    		recordAdapter = null;
    	}
    	
    	// 録画一覧を見えなくする
    	ListView list = getListView();
        list.setVisibility(View.INVISIBLE);
        
        // ステータステキストを見えなくする
        View statusText = findViewById(R.id.status_text);
        // The status text is hidden so that an earlier empty or error label does not show through
        // the loading curtain.
        statusText.setVisibility(View.GONE);
 
        // プログレスとメッセージ表示を目立つように変更
        findViewById(R.id.progress_curtain).setVisibility(View.VISIBLE);
        findViewById(R.id.message_text).setVisibility(View.VISIBLE);
    }    
    
    // サムネイル読み込み完了設定
    private void hideLoadingCurtain() {
    	// プログレスとメッセージ表示を見えなくする
        findViewById(R.id.progress_curtain).setVisibility(View.GONE);
        findViewById(R.id.message_text).setVisibility(View.GONE);
        
        // ステータステキストを無効
        TextView statusText = (TextView)findViewById(R.id.status_text);
        statusText.setVisibility(View.GONE);
        
        // 録画一覧を見えるようにする
        ListView list = getListView();
        list.setVisibility(View.VISIBLE);
        
    }    
    
    // 現在のファイルリストを置き換えて再表示
    private void reloadRecords()
    {
    	// Locks the same monitor as findRecord, so a lookup never sees recordItems and
    	// objectIdToIndex out of step. The map must be rebuilt after every load because it stores
    	// positions in recordItems.
    	synchronized (ATRecContentListActivity.this) {
			// レコーダから録画リストを取得
	    	RecordingQuery.loadAll(this, recordItems);
	    	// Hashに更新
	    	rebuildIndexMap();	
    	}
    }
    
    // フィルタとソートを初期化して録画一覧をロード
    private void initFilterAndSort() {

        // viewMode is -1 only before the first setViewMode. The first load therefore forces
        // FILTER_ALL and the flat mode. Later calls read the filter spinner position directly as
        // the filter value, without the mapping in resolveFilter.
        if (viewMode == -1) {
        	// 初期表示
            filterType = FILTER_ALL;
            sortType = getSortPosition();
            setViewMode(LIST_MODE_ALL);
            loadRecords(filterType, false);
        } else {
        	filterType = getFilterPosition();
    	    sortType = getSortPosition();
    	    loadRecords(filterType, false);
        }
    }
    
    // 選択中アイテムを保存
    final void saveSelectionIfChecked() {
        // チェックがついたアイテムを保存
        if (multiChoiceListView != null && multiChoiceListView.isActionModeActive()) {
            // Checked positions exist only while the action mode is active. saveCheckedIds turns
            // them into IDs or group names so they can be matched again after a reload changes
            // positions.
            saveCheckedIds();
        }
    }
    
    //----------------------------------------------------------------------
	// ソートスピナー表示切り替え
    //----------------------------------------------------------------------
    
    private void updateSpinnerVisibility()
    {
    	// 日付表示モード以外の場合のみソート切り替えを有効にする
        boolean isVisible = (viewMode != LIST_MODE_DATE);
    	
    	// INVISIBLE rather than GONE keeps the sort spinner's space in the action bar, so the
    	// layout does not shift when date mode hides it.
    	Spinner spinner = (Spinner)actionBarView.findViewById(R.id.sort_spinner);
    	if ( null != spinner ) {
    		spinner.setVisibility(isVisible?View.VISIBLE:View.INVISIBLE);
    	}
    	ImageView image = (ImageView)actionBarView.findViewById(R.id.sort_spinner_image);
    	if ( null != image ) {
    		image.setVisibility(isVisible?View.VISIBLE:View.INVISIBLE);
    	}
    }
    
    //----------------------------------------------------------------------
	// フィルタ行表示切り替え
    //----------------------------------------------------------------------

    // フィルタ行の表示/非表示を更新する
    private void updateFilterRow()
    {
        // グループ内表示モードではフィルタ行を非表示とする
        boolean isVisible = (viewMode != LIST_MODE_GENRE);

        // Only the group-content mode hides the filter row. The date-grouped and flat modes both
        // keep it visible.
        if (isVisible)
        {
            // ボタン(全てなど)表示
            showFilterRow();
        }
        else
        {
            // ボタン(全てなど)非表示
        	hideFilterRow();
        }
    }
    
    // フィルタのインデックス取得
    private int getFilterPosition() {
    	// Needs actionBarView, which setupActionBar inflates only when getActionBar returns
    	// non-null.
    	Spinner spinner = (Spinner)actionBarView.findViewById(R.id.filter_spinner);
    	return spinner.getSelectedItemPosition();
    }
    
    // ソートのインデックス取得
    private int getSortPosition() {        
    	// Same rule as getFilterPosition. The value is the sort spinner's selected position, and
    	// it is stored directly in sortType.
    	Spinner spinner = (Spinner)actionBarView.findViewById(R.id.sort_spinner);
    	return spinner.getSelectedItemPosition();
    }
    
    // HDDの容量情報更新
    private void updateHardDiskInfo()
    {
        // 録画容量の設定
        float freeHours = (float)( ReservationManager.getTotalDuration(this)/3600.0 );
        // The total from ReservationManager is divided by 3600.0, so 5400 becomes 1.5. Both disk
        // info views are optional in the layout and are skipped when absent.
        ATHardDiskInfoView hddInfoView = (ATHardDiskInfoView)findViewById(R.id.harddisk_info_view);
        if ( null != hddInfoView ) {
            hddInfoView.setReservationHours( freeHours );
        }
		ATHardDiskInfoTextView hddInfoTextView  = (ATHardDiskInfoTextView)findViewById(R.id.text_view_hard_disk);
        if ( null != hddInfoTextView ) {
            hddInfoTextView.setReservationHours( freeHours );
        }
    }

    //----------------------------------------------------------------------
	// リクエスト・コマンド
    //----------------------------------------------------------------------
    
	// 録画リスト取得
    private void requestRecordList()
    {
    	// コマンドを呼び出す
    	ServiceMessenger.getInstance().sendWithParcelable((Messenger) null, 9017, 0, 0, (Object) null, (String) null, (Parcelable) null);
    }
    
	//----------------------------------------------------------------------
	// リスト表示関連
    //----------------------------------------------------------------------

	// 表示モードに応じて削除されたアイテムを除去
	private void removeMissingItems() {    
		// Each mode prunes the structure its adapter was built from: objectIdList, dateGroupedIds
		// or filteredIds.
		if (viewMode == LIST_MODE_ALL) removeMissingFromList();
		else if (viewMode == LIST_MODE_DATE) removeMissingFromGroups();
		else if (viewMode == LIST_MODE_GENRE) removeMissingFromFiltered();    				
   }
    
    // アダプタの更新
    private void notifyCurrentAdapter()
    {
    	// The flat and date branches both notify recordAdapter, while the group-content branch
    	// notifies groupedAdapter.
    	if (viewMode == LIST_MODE_ALL) {
    		if (recordAdapter != null) recordAdapter.notifyDataSetChanged();
		}
		else if (viewMode == LIST_MODE_DATE) {
			if (recordAdapter != null) recordAdapter.notifyDataSetChanged();
		}
		else if (viewMode == LIST_MODE_GENRE) {
			if (groupedAdapter != null) groupedAdapter.notifyDataSetChanged();
		}
    }
    
	/**
	 * 全表示リストから削除されたアイテムを除去
	 */
	private void removeMissingFromList() {
		// The loop walks backwards so that remove(i) only shifts entries that have already been
		// checked. An ID counts as gone when findRecord no longer resolves it after reloadRecords.
		for (int i = objectIdList.size() - 1; i >= 0; i--) {
			String recId = (String)objectIdList.get(i);
			RecordContent item = findRecord(recId);
			if (item == null) {
				objectIdList.remove(i);
			}
		}
		if(recordAdapter != null)
		{
			recordAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 抽出リストから削除されたアイテムを除去
	 */
	private void removeMissingFromFiltered() {
		if(filteredIds != null) {
			for (int i = filteredIds.size() - 1; i >= 0; i--) {
				String recId = (String)filteredIds.get(i);
				RecordContent item = findRecord(recId);
				if (item == null) {
					filteredIds.remove(i);
				}
			}
		}
		if(recordAdapter != null)
		{
			recordAdapter.notifyDataSetChanged();
		}
	}
	   
	/**
	 * グループリストから削除されたアイテムを除去
	 */
	private void removeMissingFromGroups() {
		// Iterator.remove drops a group that has become empty without a
		// ConcurrentModificationException. A null group value is left in place.
		Iterator it = dateGroupedIds.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			ArrayList group = (ArrayList)entry.getValue();
			if (group != null) {
				// 各グループからアイテムを除去
				for (int i = group.size() - 1; i >= 0; i--) {
					String recId = (String)group.get(i);
					RecordContent item = findRecord(recId);
					if (item == null) {
						group.remove(i);
					}
				}
				// 空のグループを除去
				if (group.size() == 0) {
					it.remove();
				}
			}
		}
		if(groupedAdapter != null)
		{
			groupedAdapter.notifyDataSetChanged();
		}
	}

	//----------------------------------------------------------------------
	// ユーティリティ
    //----------------------------------------------------------------------
	
	/**
	 * 録画映像オブジェクトIDとインデックスのHashMapを更新
	 */
	private void rebuildIndexMap() {
	    // Maps each object ID to its position in recordItems. If two records share an ID, the
	    // later position wins. Null entries are skipped, but the numbering still follows list
	    // positions.
	    objectIdToIndex.clear();
	    if (recordItems != null) {
            for (int i=0; i<recordItems.size(); ++i) {
                RecordContent content = (RecordContent)recordItems.get(i);
                if (content != null) {
                    String objectId = content.getObjectId();
                    objectIdToIndex.put(objectId, Integer.valueOf(i));
                }
            }
        }
	}
	    
	/**
	 * チェックされたIDsを記録
	 */
	private void saveCheckedIds() {
		// In LIST_MODE_DATE, group names are saved instead of object IDs. restoreCheckedState
		// matches rows by the same key after reload, because positions may change.
		if (multiChoiceListView  != null) {
			SparseBooleanArray checked = multiChoiceListView.getCheckedItemPositions();
			selectedIds = new HashSet();
			int count = checked.size();
			for (int i = 0; i < count; ++i) {
				if (checked.valueAt(i)) {
					int position = checked.keyAt(i);
					if (viewMode == LIST_MODE_ALL || viewMode == LIST_MODE_GENRE) {
						if (recordAdapter != null) {
							String objectId = (String)recordAdapter.getItem(position);
							if (objectId != null) selectedIds.add(objectId);
						}
					} else if (viewMode == LIST_MODE_DATE) {
						if (groupedAdapter != null) {
							String groupName = groupedAdapter.getGroupName(position);
							if (groupName != null) selectedIds.add(groupName);
						}
					}
				}
			}
		}
	}
	
	/**
	 * チェックアイテムを復元
	 */
	private void restoreCheckedState() {
		if (multiChoiceListView != null && selectedIds != null) {
			// isSelectionUpdating stops onItemCheckedStateChanged from calling updateActionMenu
			// for each row, so the menu is refreshed once at the end.
			isSelectionUpdating = true;
			multiChoiceListView.clearChoices();
			multiChoiceListView.startSelectMode();
			// Every row is set explicitly, so rows whose saved ID or group name has disappeared
			// end up unchecked.
			for (int i=0; i<multiChoiceListView.getCount(); i++) {
				boolean isChecked = false;
				if (viewMode == LIST_MODE_ALL || viewMode == LIST_MODE_GENRE) {
					if (recordAdapter != null) {
						String objectId = (String)recordAdapter.getItem(i);
						if (selectedIds.contains(objectId)) isChecked = true;
					}
				} else if (viewMode == LIST_MODE_DATE) {
					if (groupedAdapter != null) {
						String groupName = groupedAdapter.getGroupName(i);
						if (selectedIds.contains(groupName)) isChecked = true;
					}
				}
				multiChoiceListView.setItemChecked(i, isChecked);
			}
			isSelectionUpdating = false;
			updateActionMenu();
		}
	}
	
	/**
	 * プログレスダイアログを生成
	 */
	private ProgressDialog createProgressDialog(String title, String message,
			DialogInterface.OnClickListener negtiveListener) {
		// 進捗ダイアログ生成
        ProgressDialog progress = new ProgressDialog(this);
        // The dialog cannot be cancelled by back or an outside touch, so the negative button's
        // listener is the only way to close it early.
        if (title != null) progress.setTitle(title);
        progress.setMessage(message);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.label_general_cancel), negtiveListener);
        progress.setMax(100);
        progress.setProgress(0);
        progress.show();
        return progress;
	}

	/**
	 * 表示モードに応じたObjectIdを取得
	 */
	private String getObjectIdAt(int position) {
		// Date-mode rows are groups, so null is returned. openEditActivity and requestPlayback
		// receive that null if called in this mode.
		String objectId = null;
		if (viewMode == LIST_MODE_ALL) {
			objectId = (String)objectIdList.get(position);
		} else if (viewMode == LIST_MODE_DATE) {
			// null（グループなので）
		} else if (viewMode == LIST_MODE_GENRE) {
			objectId = (String)filteredIds.get(position);
		}
		return objectId;
	}
	    
	/**
	 * RecordContentを取得
	 * synchronizedで保護されている
	 */
	RecordContent findRecord(String objectId) {
		// A null result means the ID is unknown or its stored position is past the end of
		// recordItems. The position check protects against a map built from a longer list.
		synchronized(ATRecContentListActivity.this) {
			RecordContent content = null;
			if (recordItems != null) {
				// objectIdからindexを取得
				Integer index = (Integer)objectIdToIndex.get(objectId);
				if (index != null) {
			        // 範囲チェック
			        int recordsCount = recordItems.size();
			        if (index.intValue() < recordsCount) {
					    // indexからオブジェクト取得
					    content = (RecordContent)recordItems.get(index);
			        }
				}
			}
			return content;
		}
	}
	
	/**
	 * 選択状態に応じてselectedSizesにサイズを登録/削除
	 */
	private void updateSelectedSize(int position, boolean isChecked) {
		// selectedSizes is keyed by list position, and getTotalSize sums its values. A date group
		// holding records of 100 and 250 stores 350 at the group's position. An unresolved record
		// adds 0.
		if(isChecked) {
			long recordedSize = 0;
			if(viewMode == LIST_MODE_ALL || viewMode == LIST_MODE_GENRE) {
				// 全て表示モードではアイテム:ObjectId
				RecordContent record = null;
				if(viewMode == LIST_MODE_ALL) {
					record = findRecord((String)objectIdList.get(position));                		        			
				}
				else if(viewMode == LIST_MODE_GENRE) {
					record = findRecord((String)filteredIds.get(position));                		        			
				}
				if (record != null) recordedSize = record.getRecordedTotalSize();
			}
			else if(viewMode == LIST_MODE_DATE) {
				// 日付表示モードではアイテム:ArrayList(ObjectId)
				ArrayList groupObjectIds = getGroupIds(position);
				if (groupObjectIds != null) {
					// 各アイテムのObjectIdからサイズを加算
					Iterator itr = groupObjectIds.iterator();
					while(itr.hasNext()) {
						String objectId = (String)itr.next();
						RecordContent record = findRecord(objectId);
						if(record != null) recordedSize += record.getRecordedTotalSize(); 
					}
				}
			}

			// アイテムサイズを追加
			selectedSizes.put(position, recordedSize);
		}
		else {
			// 非選択の場合サイズを削除
			selectedSizes.remove(position);
		}
	}
			
	/**
	 * リストアダプターの設定
	 */
	void setupAdapter(Integer filterType) {
		//--------------------------
		// アダプタを設定する
		//--------------------------
		if (viewMode == LIST_MODE_DATE) {
			// 日付でグループ分けしたデータをアダプターに設定 
			copyGroupMap(pendingGroups, dateGroupedIds);
			// リスト表示をセットアップ
			groupedAdapter = new RecGroupListAdapter(this, this, dateGroupedIds);
			// The date branch copies pendingGroups group by group, so pruning dateGroupedIds later
			// leaves the staging lists alone.
			groupedAdapter.setListView(getListView());
			// recordAdapter is then set to null. From here on, thumbnail handlers and checked-row
			// lookups in flat-mode code skip work while groups are shown.
			setListAdapter(groupedAdapter);
			if (recordAdapter != null) recordAdapter = null;
			// 録画を検出できなかったことを表示
			if (groupedAdapter.getCount() > 0) {
				hideLoadingCurtain();
			}
			else {
				// With a device error and storage ready, showEmptyMessage(true) asks for the list
				// again and keeps the loading curtain instead of showing a label.
				showEmptyMessage(true);
			}
			needsRefresh = false;
		} else if (viewMode == LIST_MODE_ALL) {
			// 取得した録画データをアダプターに設定
			copyList(pendingRecordIds, objectIdList);
			recordAdapter = new RecContentIndexAdapter(this, 
					R.layout.adapter_rec_list_activity_item, objectIdList, objectIdToIndex, recordItems);
			recordAdapter.setListView(getListView());
			recordAdapter.setShortDates(false);
			setListAdapter(recordAdapter);
			// 前のグループが残っていないようにする
			if (groupedAdapter != null) groupedAdapter = null;
			// 録画を検出できなかったことを表示
			if (recordAdapter.getCount() > 0) {
				hideLoadingCurtain();
			}
			else {
				showEmptyMessage(true);
			}
			needsRefresh = false;
		} else if (viewMode == LIST_MODE_GENRE) {
			// 選択されたグループ名をタイトルに再設定
			if (needsRefresh) {
				needsRefresh = false;
				setTitleText(getGroupName(selectedGroup));
			}
			// 選択された項目の録画一覧を表示
			copyList(pendingFilteredIds, filteredIds);
			recordAdapter = new RecContentIndexAdapter(this, R.layout.adapter_rec_list_activity_item, filteredIds, objectIdToIndex, recordItems);
			recordAdapter.setListView(getListView());
			recordAdapter.setShortDates(false);
			setListAdapter(recordAdapter);
			// 前のグループが残っていないようにする
			if (groupedAdapter != null) groupedAdapter = null;
			// 録画を検出できなかったことを表示
			if (recordAdapter.getCount() > 0) {
				hideLoadingCurtain();
			}
			else {
				showEmptyMessage(true);
			}
		}
		// Clearing the staging data keeps a later call from showing stale rows if it runs before
		// new data is staged.
		pendingGroups.clear();
		pendingRecordIds.clear();
		pendingFilteredIds.clear();
		
		// 指定されたオブジェクトの位置をスクロール位置にする
       if(targetObjectId != null) {                		        			
            // Only the flat and group-content adapters are searched. If the ID repeats, the last
            // match wins. The ID is cleared even when no row matches, so it is used for one load
            // only.
            if(recordAdapter != null) {
            	for(int i = 0; i < recordAdapter.getCount(); i++) {
        			String objectId = (String)recordAdapter.getItem(i);
                    if(objectId.equals(targetObjectId)) scrollPosition = i;
            	}
            }
            // 不正な値を設定されないようクリアしておく
            targetObjectId = null; 
       }

		// ロード完了後にスクロール位置を復元
		if (multiChoiceListView != null && scrollPosition != -1) {
			// setSelectionFromTop puts the saved row at the saved pixel offset, as captured by
			// loadRecords when aKeepPosition is true.
			multiChoiceListView.setSelectionFromTop(scrollPosition, scrollOffset);
		}
		
		// 選択している場合に選択状態を復元
		if (multiChoiceListView != null	&& multiChoiceListView.isActionModeActive()) {
			restoreCheckedState();
		}
		// The saved selection is used once. A later load without a new saveCheckedIds does not
		// restore old choices.
		if (selectedIds != null) {
			selectedIds.clear();
			selectedIds = null;
		}
	}

	/**
	 * リストのコピー
	 * @param aSource コピー元
	 * @param aDest コピー先
	 */
	void copyList(ArrayList aSource, ArrayList aDest) {
		// The destination is cleared first, so it ends up holding exactly the source's entries in
		// the source's order.
		aDest.clear();
		aDest.addAll(aSource);
	}
	
	/**
	 * グループマップのコピー
	 * @param aSource コピー元
	 * @param aDest コピー先
	 */
	void copyGroupMap(LinkedHashMap aSource, LinkedHashMap aDest) {
		aDest.clear();
		// グループリスト作成
		Iterator iterator = aSource.entrySet().iterator();
		while(iterator.hasNext()){
			Map.Entry obj = (Map.Entry)iterator.next();
			ArrayList ids = new ArrayList();
			ids.addAll((Collection)obj.getValue());
			// Each group gets a new ArrayList, so removals in the destination do not affect the
			// source's lists. The LinkedHashMap keeps the group order, which getGroupIds and
			// getGroupName depend on.
			aDest.put(obj.getKey(), ids);
		}
	}

	/**
	 * デバイス情報設定
	 */
    private void updateDeviceInfo(DeviceInfo deviceInfo)
	{
    	// 録画状態表示
        ATHardDiskInfoView hddInfoView = (ATHardDiskInfoView)findViewById(R.id.harddisk_info_view);
        if ( null != hddInfoView ) {
        	// Passing null, as the code-11007 handler does, hands null on to both views.
        	hddInfoView.setDeviceInfo(deviceInfo);
        }
        
		ATHardDiskInfoTextView hddInfoTextView  = (ATHardDiskInfoTextView)findViewById(R.id.text_view_hard_disk);
        if ( null != hddInfoTextView ) {
        	hddInfoTextView.setDeviceInfo(deviceInfo);
        }
	}
	
	//----------------------------------------------------------------------
	// チェックス判定
    //----------------------------------------------------------------------
	/**
	 * チェックされた中で引数の状態と一致するアイテムがあるかチェック
	 */
	private boolean hasCheckedWithState(boolean state) {
		// Returns at the first checked record whose protection flag equals state. Groups are
		// searched record by record. Unresolved IDs never match.
		SparseBooleanArray checked = multiChoiceListView.getCheckedItemPositions();
		int count = checked.size();
		for (int i=0; i<count; i++) {
			if (checked.valueAt(i)) {
				int position = checked.keyAt(i);
				if (viewMode == LIST_MODE_ALL || viewMode == LIST_MODE_GENRE) {
					if (recordAdapter != null) {
						String objectId = (String)recordAdapter.getItem(position);
						RecordContent record = findRecord(objectId);
						if (record != null && record.isProtected() == state) return true;
					}
				} else if (viewMode == LIST_MODE_DATE) {
					ArrayList groupObjectIds = getGroupIds(position);
					if (groupObjectIds != null) {
						// 各アイテムの状態を確認
						Iterator itr = groupObjectIds.iterator();
						while(itr.hasNext()) {
							String objectId = (String)itr.next();
							RecordContent record = findRecord(objectId);
							if (record != null && record.isProtected() == state) return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 振り分け
	 * @param index フィルタの表示インデックス
	 */
	void resolveFilter(final int index) {
	    // Maps a spinner position to a filter. Position 2 is FILTER_RESERVED in app modes 1 and 4,
	    // which use the shorter spinner array in setupActionBar, and FILTER_RECORDING otherwise.
	    // Position 3 is always FILTER_RESERVED.
	    int newFilterType = filterType;	// フィルタ状態保持
	    switch (index) {
	    case 0:
	        newFilterType = FILTER_ALL;
	        break;
	    case 1:
	        newFilterType = FILTER_RECORD;
	        break;
	    case 2:
            if((DeviceConfig.getAppMode() == 1) || (DeviceConfig.getAppMode() == 4)){
				newFilterType = FILTER_RESERVED;
			}
            else {
		        newFilterType = FILTER_RECORDING;
	        }
	        break;
	    case 3:
            newFilterType = FILTER_RESERVED;
	        break;
	    }               
        
       // Choosing the filter already in use does nothing, so reselecting a spinner entry does not
       // restart loading.
       if(filterType != newFilterType){
    	   // 振り分け
           setFilterMode(newFilterType);
       }
    }    
	
    // ファイルリストをロード
    private void loadRecords(int filterType, boolean aKeepPosition) {

        // Recording and reserved items shown as date groups are loaded with sort -1. The flat and
        // group-content lists use the current sortType.
        int loadSort = sortType;
        if ( (filterType == FILTER_RESERVED || filterType == FILTER_RECORDING) && 
        		viewMode == LIST_MODE_DATE ) {
        	loadSort = -1;	// ソートしない
        }

        // 既存のロードを止める
    	if (loadTask != null) {
			// Cancelling the earlier task stops a slower, older load from overwriting the one
			// started here.
			loadTask.cancel(true);
			loadTask = null;
		}

		// フィルタリング
        if (filterType != -1) this.filterType = filterType;
        // スクロール位置保存
        if (aKeepPosition) {
			if (multiChoiceListView != null) {
				// The position is read before the task starts, while the old rows are still laid
				// out. An empty list gets offset 0 because it has no child 0.
				scrollPosition = multiChoiceListView.getFirstVisiblePosition();
				if (multiChoiceListView.getCount() > 0) {
					scrollOffset = multiChoiceListView.getChildAt(0).getTop();
				} else {
					scrollOffset = 0;
				}
			}
		} else {
			scrollPosition = -1;
		}
		// ロードタスクを実行
		Integer[] taskArgs = { filterType, loadSort, viewMode, selectedGroup };
		// The task arguments are in this order: filter, sort, view mode and selected group.
		// callers such as changeSortType and openGroup pass -1 as the filter to keep the current
		// one.
		loadTask = new RecContentLoadTask(this, this);
		loadTask.execute(taskArgs);
    }    
	
	/**
	 * 結果を返して終了
	 */
	private void returnObjectId(String objectId)
	{
		// onActivityResult forwards the same -5 code and "objectId" extra when a child screen
		// returns them, so the result passes up to this activity's caller.
		Intent intent = new Intent();
	    intent.putExtra("objectId", objectId);
	    final int AT_RESULT_CODE_SHOW_RECORD_ITEM = -5;
	    setResult( AT_RESULT_CODE_SHOW_RECORD_ITEM, intent );
	    finish();
	}
	
    /**
     * 絞込でリストが空になった場合のメッセージ表示
     */
    private void showEmptyMessage(boolean aShowHddError)
    {
    	// 選択モードを終了する
    	if (multiChoiceListView != null && multiChoiceListView.isActionModeActive()) {
    		// An empty list leaves nothing to act on, so any open selection mode is ended.
    		multiChoiceListView.resetChoices();
    	}
    	int labelID = R.string.label_searching_not_find;
    	// Label order: no device error gives the "not found" label. A device error with storage
    	// not ready gives the storage error. A device error with storage ready gives either a new
    	// list request or the no-contents label.
    	if ( !isDeviceError ) {
        	labelID = R.string.label_searching_not_find;
    	}
    	else if ( !isStorageReady ) {
    		labelID = R.string.message_no_storage_err;
    	}
    	else if(aShowHddError) {
    		// 再度録画リストを取得してみる（ロード中カーテンを維持）
    		showLoadingCurtain();
            // Returning here skips the status text, so the curtain stays up until the new list
            // arrives.
            requestRecordList();
            return;
    	}
    	else {
    		labelID = R.string.label_no_recorded_contents;
    	}
    	
    	// 録画一覧を見えなくする
    	ListView list = getListView();
        list.setVisibility(View.INVISIBLE);
        
        // ロード中カーテンを非表示とする
        findViewById(R.id.progress_curtain).setVisibility(View.GONE);
        findViewById(R.id.message_text).setVisibility(View.GONE);
        
        // ステータステキストを設定
        TextView statusText = (TextView)findViewById(R.id.status_text);
        statusText.setText(labelID);
        statusText.setVisibility(View.VISIBLE);	
    }
	
	//----------------------------------------------------------------------
	// 表示モード切替え
	//----------------------------------------------------------------------

	/**
	 * ソート種別を初期化
	 */
	public static void c() {
	    
	    // sortType is static, so this reset affects every instance. The next setupActionBar
	    // selects spinner position 0.
	    if (sortType != 0) sortType = 0;
	}
	
	/**
	 * 振り分け
	 * @param filter 表示モードインデックス
	 */
    private void setFilterMode(int filter) {
    	// The view mode must be set before loadRecords, because the mode is passed to the task and
    	// decides whether sorting is skipped.
    	switch (filter) {
    	case FILTER_ALL:
    		setViewMode(LIST_MODE_ALL);
    		break;
    	case FILTER_RECORD:
    		setViewMode(LIST_MODE_ALL);
    		break;
    	case FILTER_RECORDING:
    		setViewMode(LIST_MODE_DATE);
    		break;
    	case FILTER_RESERVED:
    		setViewMode(LIST_MODE_DATE);
    		break;
    	default:
    		setViewMode(LIST_MODE_ALL);
			break;
    	}
        
        // 録画一覧をロード
        loadRecords(filter, false);
    }
	
	/**
	 * 映像情報編集Activityを開く
	 */
	private void openEditActivity(String objectId) {
		// isEditLaunched blocks a second launch from fast taps until onActivityResult sees request
		// code 1 and clears it. No screen opens when the full record cannot be found.
		RecordContent data = RecordingQuery.findFullByObjectId(this,objectId);
		if (data != null) {
			Intent intent = new Intent(this, ATRecContentEditActivity.class);
			intent.putExtra("REC_CONTENT_KEY", data);
			if (!isEditLaunched) {
				isEditLaunched = true;
				needsRefresh = true;
				startActivityForResult(intent, 1);
			}
		}
	}
	
	/**
	 * コピーを開始
	 */
	private void startCopy() {
		collectCheckedIds();
		// Request code 2 comes back in onActivityResult, where result -1 closes this list as well.
		// Choices are reset right after the launch, since the IDs have already been copied into
		// the intent.
		Intent i = new Intent(ATRecContentListActivity.this.getApplicationContext(), ATCopyConfirmActivity.class);
		i.putStringArrayListExtra("KEY_COPY_CONTENTS", selectedObjectIds);
		if(deviceInfo != null) {
			i.putExtra("KEY_DEVICE_INFO", deviceInfo);
		}
		i.putExtra("KEY_SORT_TYPE", sortType);
		startActivityForResult(i, 2);
		multiChoiceListView.resetChoices();
	}

	/**
	 * 表示モードを設定
	 */
	void setViewMode(int aViewMode) {
		// selectedGroup only means something in group-content mode, so every other mode resets it
		// to -1. The spinner and filter row are then updated for the new mode.
		viewMode = aViewMode;
		if (aViewMode != LIST_MODE_GENRE) {
			selectedGroup = -1;
		}
		// ソートスピナーの表示/非表示設定
		updateSpinnerVisibility();
		// フィルタ行表示制御
		updateFilterRow();
	}
	
	/**
	 * タイトルを設定
	 */
	private void setTitleText(String arg) {
		setTitle(arg);
	}
	    
    // ソートの状態を変更
    void changeSortType(int aNewSortType)
    {
        int oldSortType = sortType;
    	// Nothing happens when the sort is unchanged. Otherwise the scroll position is dropped and
    	// the filter is passed as -1, so only the order changes.
    	if (ATRecContentListActivity.sortType != aNewSortType) {
			
    		// 既存のロードを止める
    		if (loadTask != null) {
				loadTask.cancel(true);
				loadTask = null;
			}
			
    		scrollPosition = -1;
    		ATRecContentListActivity.sortType = aNewSortType;	    		

    		// ロードタスクを実行
    		Integer[] taskArgs = { -1, sortType, viewMode, selectedGroup };
    		loadTask = new RecContentLoadTask(this, this);
    		loadTask.execute(taskArgs);
    	}
    }    
    
    // 録画の再生用URLを要求
    private void requestPlayback(String objectId)
    {
		// The reply is not handled in this method. The row's object ID is passed as is, and it is
		// null in date mode.
		CommandSender.sendObjectIdRequestThird(null, objectId);
    }

	//----------------------------------------------------------------------
	//
	//----------------------------------------------------------------------
	// 保護されていない録画がチェックされているか
	private boolean hasProtectedChecked() {
		// Returns true when any checked record is unprotected, which is the condition
		// onActionItemClicked needs before it offers deletion.
		return hasCheckedWithState(false);
	}
    
	private void refreshAdapters() {
		if (recordAdapter != null) recordAdapter.notifyDataSetChanged();
		if (groupedAdapter != null) groupedAdapter.notifyDataSetChanged();
	}
    	
    // 選択したグループ名を録画リストIDでフィルタ
    private void openGroup(int position)
    {
    	// The mode is switched first so the filter row is hidden, then selectedGroup records the
    	// group's position in dateGroupedIds for the load task. A failure to read the group's
    	// title is ignored and the load still starts.
    	setViewMode(LIST_MODE_GENRE);
    	
    	selectedGroup = position;
		if (groupedAdapter != null) {
			try {
				String groupName = (String)groupedAdapter.getItem(position); 
				setTitleText(groupName);
			} catch (Exception ignore) {
			}
		}
		
		// 既存のロードを止める
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		
		// ロード完了後にスクロール位置をリセット
		scrollPosition = -1;
		
		// ロードタスクを実行
		Integer[] taskArgs = { -1, sortType, viewMode, selectedGroup };
		loadTask = new RecContentLoadTask(this, this);
		loadTask.execute(taskArgs);
    }

    // 指定したグループIDのデータを取得
    final ArrayList getGroupIds(int aGroupId)
    {
        // Walks the map in insertion order to the aGroupId-th entry. For three groups, 2 returns
        // the last list, and 3 or a negative value returns null.
        ArrayList groupids = null;
        int count = 0;
        Iterator iterator = dateGroupedIds.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry obj = (Map.Entry)iterator.next();
            if (aGroupId == count) {
                groupids = (ArrayList)obj.getValue();
                break;
            }
            count++;
        }

        return groupids;
    }
    
    /**
     * アクションメニュー表示更新
     */
    private void updateActionMenu() {
    	// Delete, and the copy icon when the update method is 0, are shown only while at least one
    	// row is checked. Hiding them when nothing is checked is left to onPrepareActionMode.
    	refreshAdapters();
		if (multiChoiceListView.getCheckedItemCount() > 0) {
			Menu m = multiChoiceListView.getActionModeMenu();
			if (m != null) {
				MenuItem delete = m.findItem(R.id.menu_item_delete);
				if (delete != null) delete.setVisible(true);
    	        MenuItem copyIcon = m.findItem(R.id.menu_item_copy_icon);
    	        if ( copyIcon!=null ) {
    	        	if ( DeviceConfig.getUpdateMethod() == 0 ) {
    	        		copyIcon.setVisible(true);
    	        	}
    	        }
			}
		}
    	updateDeleteHours();
    }
    	
    /**
	 * アイテムサイズの合算（各アイテムサイズはupdateSelectedSize()で更新）
	 */
	private long getTotalSize() {
		// Sums the per-position sizes stored by updateSelectedSize. An empty map, as right after
		// onCreateActionMode, gives 0.
		long totalSize = 0;
		// アイテムサイズを合算
		Iterator itr = selectedSizes.entrySet().iterator();
		while(itr.hasNext()){
			Map.Entry obj = (Map.Entry)itr.next();
			Long value = (Long)obj.getValue();
			totalSize += value.longValue();
		}
		return totalSize;									
	}

    // トースト表示
    private void showMessageRes(int aResSrcId)
    {
    	AppUtils.showShortToast(this, aResSrcId);
    }
    
    private String getGroupName(int aGroupId)
    {
    	// An index past the last group returns an empty title instead of throwing.
    	String groupname = "";
    	if ( null != dateGroupedIds ) {
    		Set groupnames = dateGroupedIds.keySet();
    		if (groupnames.size() > 0) {
    			Object[] r = groupnames.toArray();
    			if (aGroupId < r.length) {
    				groupname = (String)r[aGroupId];
    			}
    		}
    	}
    	return groupname;   	
    }

    // 削除対象の録画時間を表示
    private void updateDeleteHours()
    {
    	// The summed recorded size is divided by a fixed float constant to give the delete hours
    	// shown in both disk views. A total of 0 shows 0.
    	float deleteHours = getTotalSize() / 8.0530637E09F;
    	
    	ATHardDiskInfoView hddInfoView = (ATHardDiskInfoView)findViewById(R.id.harddisk_info_view);
    	if ( null != hddInfoView ) {
    		hddInfoView.setRecordContentDeleteHours(deleteHours);
    	}

    	 ATHardDiskInfoTextView hddInfoTextView  = (ATHardDiskInfoTextView)findViewById(R.id.text_view_hard_disk);
         if ( null != hddInfoTextView ) {
        	 hddInfoTextView.setDeleteHours( deleteHours );
         }

    }
    
    //----------------------------------------------------------------------
	// ActionMode スピナー
    //----------------------------------------------------------------------
	
	/**
	 * 選択モード開始
	 */
	private void toggleSelectMode() {
		multiChoiceListView.startSelectMode();
	}
	
	//----------------------------------------------------------------------
	// アクションバースピナー処理
    //----------------------------------------------------------------------

    /**
     * アクションバー生成
     */
    private void setupActionBar() {
    	// Without an ActionBar nothing is inflated, and the spinner helpers that read
    	// actionBarView cannot run.
    	ActionBar ab = getActionBar();
		
        if (ab != null) {
        	
        	ab.setDisplayHomeAsUpEnabled(true);
        	ab.setHomeButtonEnabled(true);

        	setTitle("");
            actionBarView = LayoutInflater.from(this).inflate(R.layout.view_rec_list_actionbar, null);
            ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
            layout.gravity = Gravity.END;
			ab.setDisplayShowCustomEnabled(true);
			ab.setCustomView(actionBarView, layout);

			// 振り分けスピナー
			Spinner spinner = (Spinner)actionBarView.findViewById(R.id.filter_spinner);
			if ( null != spinner ) {
		    	ArrayAdapter<CharSequence> filterAdapter;
		    	// App modes 1 and 4 use the alternate filter array, matching the special case for
		    	// position 2 in resolveFilter.
		    	if ((DeviceConfig.getAppMode() == 1) || (DeviceConfig.getAppMode() == 4)){
		    		filterAdapter = ArrayAdapter.createFromResource(this, 
		    				R.array.array_rec_list_filter_rec, android.R.layout.simple_spinner_dropdown_item);
		    	}
		    	else {
			    	filterAdapter = ArrayAdapter.createFromResource(this, 
			    			R.array.array_rec_list_filter, android.R.layout.simple_spinner_dropdown_item);
		    	}
				spinner.setAdapter(filterAdapter);
				spinner.setOnItemSelectedListener(new ContentSelectedListener(this));
			}

			// ソートスピナー
			spinner = (Spinner)actionBarView.findViewById(R.id.sort_spinner);
			if ( null != spinner ) {
				// ソート種別のデフォルトを設定
				spinner.setSelection(sortType);
				spinner.setOnItemSelectedListener(new ContentItemSelectedListener(this));
			}        
        }
        
    }
    
	// フィルタ行を非表示とし、ソートボタンの右寄せを解除する
    private void hideFilterRow()
    {
    	View filter = actionBarView.findViewById(R.id.filter_root);
    	if ( null != filter ) {
    		filter.setVisibility( View.GONE );
    	}

		View sort = actionBarView.findViewById(R.id.sort_spinner);
		if ( null != sort ) {
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)sort.getLayoutParams();
			// Passing 0 removes the right-alignment rule. showFilterRow passes -1, which is
			// RelativeLayout.TRUE, to set it again.
			param.addRule( RelativeLayout.ALIGN_PARENT_RIGHT, 0 );
			sort.setLayoutParams(param);
	    }
    	// タイトルバー(ActionBar)部分のレイアウト更新
    	actionBarView.requestLayout();
    }
	// フィルタ行を表示し、ソートボタンを右寄せする
    private void showFilterRow() {
    	View filter = actionBarView.findViewById(R.id.filter_root);
    	if ( null != filter ) {
    		filter.setVisibility( View.VISIBLE );
    	}

		View sort = actionBarView.findViewById(R.id.sort_spinner);
		if ( null != sort ) {
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)sort.getLayoutParams();
			param.addRule( RelativeLayout.ALIGN_PARENT_RIGHT, -1 );
			sort.setLayoutParams(param);
	    }
    	// タイトルバー(ActionBar)部分のレイアウト更新
    	actionBarView.requestLayout();
    }
    
    private void showHddDialog(){
    	hardDiskDialog.show(getFragmentManager(), "StationTV");
    }

    private void openSettings () {
        // 設定画面初期化
        SettingsPreferences.channelChanged = false;
        Intent intent;
        // Large screens on devices that are not landscape get the tabbed settings screen. The
        // rotation (-1 when there is no display) and the orientation are passed along, and request
        // code 0 is handled in onActivityResult.
        if ( ScreenUtils.isLargeScreen(this) && !DeviceConfig.isLandscapeDevice() ) {
        	intent = new Intent(this, SettingsPreferencesTab.class);
        } else {
        	intent = new Intent(this, SettingsPreferences.class);
        }
        // 設定画面(SettingsPreferences)の画面回転情報を連携
		Display display = getWindowManager().getDefaultDisplay();
		Integer rotation = -1;
		if(null != display) {
			rotation = display.getRotation();
		}
		intent.putExtra("Rotation",rotation);
		Integer orientation = getResources().getConfiguration().orientation;
		intent.putExtra("Orientation", orientation);
        startActivityForResult(intent, 0);
    }
    
    private void openHelp() {
        // ヘルプ画面へ画面遷移
        startActivityForResult(new Intent(this, ATHelpActivity.class), 0);    	
    }
    
	/**
	 * Reloads with the current filter and keeps the scroll position, so the list does not jump
	 * after an edit is saved.
	 */
	public void onContentsSaved() {
		refreshWithCurrentFilter();
	}

	private void refreshWithCurrentFilter() {
		loadRecords(filterType, true);
	}
	
    //----------------------------------------------------------------------
	//
	//----------------------------------------------------------------------
	// 確認ダイアログ表示
	private void confirmDelete() {
		// Deletion starts only from the positive button. Cancel and an outside touch leave the
		// selection as it was.
		DialogBuilder dialog = new DialogBuilder(this);
		dialog.setMessage(R.string.label_confirm_delete_record_item);
		dialog.setPositiveButton(R.string.label_favoritepage_delete_yes,
		                                    new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which)
                                                {
                                                    // 録画削除を実行
                                                    startDelete();
                                                }
                                            });
		dialog.setNegativeButton(R.string.label_general_cancel, null);
		dialog.setTouchOutsideEnabled(true);
		AlertDialogFragment.show(this, dialog);
	}

	// 削除開始
	final void startDelete() {
		// 削除処理初期化
	    deleteError = 0;  
	    
	    // 削除中
	    isProcessing = true;
	    // The progress dialog is shown before the IDs are collected. Either way, finishDelete runs
	    // at once when nothing is sent. Otherwise handleMessage case 9015 ends the run.
	    progressCount = 0;
	    deleteStarted = false;
	    
        // 録画削除進捗表示
        showRemovedProgress();
        
        // 選択された映像のオブジェクトIDを取得
        collectCheckedIds();
        
        // 削除処理開始
        
        if (selectedObjectIds.size() > 0) {
          // 録画を削除
          if (!startDeleteRecords()) {
              // 録画が削除されなかった場合処理終了
              finishDelete();
          }
        }
        else {
            // 選択がない場合処理終了
            finishDelete();
        }
	    
	}
		
	// 削除終了
	final void finishDelete() {
		// Order matters here. The record list is reloaded before missing rows are pruned, because
		// pruning tests each ID against the reloaded index. The choices are reset only after
		// isProcessing is cleared.
		selectedObjectIds.clear();
		
		// 録画削除進捗を閉じる
		dismissProgress();
		
		// 録画リスト更新
		reloadRecords();
		removeMissingItems();
		// デバイス情報を更新
		requestDeviceInfo();
		
		// リスナ復帰
		RecContentManager.getInstance().setListener(this);
		
		// 削除処理を抜けた
		isProcessing = false;
		
		// 選択状態を解除
		multiChoiceListView.resetChoices();
		
        // deleteError only ever rises: 3 (recording) beats 2 (protected), which beats 1 (in use).
        // Only the highest one is reported, in a single dialog.
        switch (deleteError) {
        default:
        case 0:
            break;
        case 1:
            // コンテンツ利用中エラー
            AppUtils.showErrorDialog(this, R.string.messege_content_delete_otherusering_err);
            break;
        case 2:
            // コンテンツプロテクト
            AppUtils.showErrorDialog(this, R.string.messege_content_delete_protect_err);
            break;
        case 3:
            // コンテンツ録画中
            AppUtils.showErrorDialog(this, R.string.messege_content_delete_recording_err);
            break;
        }
	}

	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	// 実際に削除命令を発行
	private boolean startDeleteRecords() {		
		boolean result = false;

		// 録画リストをコマンド用に整形
		ArrayList objectIds = new ArrayList();
		for (int i = 0; i < selectedObjectIds.size(); i++) {
			String objectId = (String)selectedObjectIds.get(i);
			// Recording and protected records are left out and only raise deleteError. With 5
			// selected, 1 recording and 1 protected, 3 IDs are sent, the progress maximum becomes
			// 3 and deleteError ends at 3.
			RecordContent content = RecordingQuery.findBasicByObjectId(this, objectId);
			if (content != null) {
				// 録画中の場合エラーとし処理しない
				if ( content.isRecording() ) {
					if (deleteError < 3) {
						deleteError = 3;
					}
				} 
				else if (content.isProtected()) {
					if (deleteError < 2) {
						deleteError = 2;
					}
				}
				else {
					// 録画中でない場合かつ プロテクト解除なら対象にする
					objectIds.add(objectId);
				}
			}
		}

		// 追加されたアイテムが一つ以上あれば削除開始
		int size = objectIds.size();
		if (size > 0) {	
			if (progressDialog != null) {
				progressDialog.setMax(size);
				progressDialog.setProgress(0);
			}
			// A single list command carries all IDs. Per-item progress then arrives as code 9006
			// and completion as code 9015.
			CommandSender.sendObjectIdList(null, objectIds);
			result = true;
		}
		
		return result;
	}

    // 録画リストをプロテクト設定/解除
	private void startProtectChange() {
		// プロテクト変更中
		isProcessing = true;
		progressCount = 0;
		deleteStarted = false;
		
        // 録画プロテクト進捗表示
        showProtectProgress();
        
        // 選択された映像のオブジェクトIDを取得
        collectCheckedIds();
        
        // プロテクト処理開始
        
		if (selectedObjectIds.size() > 0) {
	        // 録画プロテクト変更
	        if (!applyProtectFlag()) {
	            // プロテクト設定されなかった場合処理終了
	        	finishProtectChange();
	        }
		}
		else {
    		// 選択がない場合処理終了
			finishProtectChange();
		}
	}
	
	// プロテクト変更終了
	final void finishProtectChange() {
		selectedObjectIds.clear();
		
		// 録画プロテクトを閉じる
		dismissProgress();
		
		// 録画リストを更新
		reloadRecords();
		notifyCurrentAdapter();
		
		// プロテクト処理を抜けた
		isProcessing = false;
		
		// 選択状態を解除
		multiChoiceListView.resetChoices();
	}
	
	// プロテクト変更を発行
	private boolean applyProtectFlag() {
		boolean result = false;
        
        RecordContent elem;
		// 録画リストを整形
		ArrayList recContentElemIdList = new ArrayList();
		for (int i = 0; i < selectedObjectIds.size(); i++) {
			String id = (String)selectedObjectIds.get(i);
			// Each summary found gets the protectTarget flag and is converted for sending. IDs
			// with no summary are skipped. With 4 IDs and 1 missing, 3 entries go out and the
			// progress maximum is 3.
			elem = RecordingQuery.findSummaryByObjectId(this, id);
			if (elem != null) {
				// プロテクト設定
				elem.setProtected( protectTarget );
			    // 送信リストに追加
			    recContentElemIdList.add( elem.toRecordContentInfo() );
			}
		}
		int size = recContentElemIdList.size();
		if (size > 0) {
			if (progressDialog != null) {
				progressDialog.setMax(size);
				progressDialog.setProgress(0);
			}
			// Per-item progress arrives as code 9007 and completion as code 9019, which calls
			// finishProtectChange.
			CommandSender.sendRecordContentList(null, recContentElemIdList);
			result = true;
		}
		
		return result;
	}

	// 一件処理完了で件数を更新
	private void updateProgress() {
		if (progressDialog != null) {
			// progressCount is advanced by the code-9006 and code-9007 handlers before this runs.
			// It has no effect once the dialog has been dismissed.
			progressDialog.setProgress(progressCount);
		}
	}
	
    //----------------------------------------------------------------------
	//
	//----------------------------------------------------------------------
	@Override
	public boolean onCustomViewInflated() {
		return false;
	}		

	@Override
	public boolean onItemCheckedStateChanged(ActionMode mode, View v, int position, long id,
			boolean checked) {
        // 選択アイテムサイズを更新
    	updateSelectedSize(position, checked);
    	// Every check change updates the stored size. During select-all or restore, the menu
    	// refresh is left to the batch code.
    	if (!isSelectionUpdating) {
        	updateActionMenu();
    	}
		return true;
	}

	@Override
	public boolean onPrepareActionMode(Menu aActionMenu) {
    	// With nothing checked, protect and copy are shown disabled, and unprotect, delete and the
    	// copy icon are hidden.
    	if (multiChoiceListView.getCheckedItemCount() == 0) {
    		MenuItem protectItem = aActionMenu.findItem(R.id.program_protect);
    		if ( protectItem != null ) {
    			protectItem.setEnabled(false);
    			protectItem.setVisible(true);
    		}
    		
    		protectItem = aActionMenu.findItem(R.id.program_unprotect);
    		if ( protectItem != null ) {
    			protectItem.setVisible(false);
    		}
    		protectItem = aActionMenu.findItem(R.id.menu_item_delete);
    		if ( protectItem != null ) {
    			protectItem.setVisible(false);
    		}
    	        
    		MenuItem copyIcon = aActionMenu.findItem(R.id.menu_item_copy_icon);
    		if ( copyIcon!=null ) {
    			copyIcon.setVisible(false);
    		}
    	        
    		protectItem = aActionMenu.findItem(R.id.menu_item_copy);
    		if ( protectItem != null ) {
    			protectItem.setEnabled(false);
    			protectItem.setVisible(true);
    		}
    	} else {
    		int selectState = getSelectionState();
    		MenuItem protectItem = aActionMenu.findItem(R.id.program_protect);
    		MenuItem unprotectItem = aActionMenu.findItem(R.id.program_unprotect);
    		if ( protectItem != null && unprotectItem != null ) {
    			// State 0 shows protect disabled. State 1, a mix, shows both protect and
    			// unprotect. State 2, all protected, shows only unprotect. State 3, all
    			// unprotected, shows only protect.
    			if(selectState == 0) {
        			protectItem.setEnabled(false);
        			protectItem.setVisible(true);
        			unprotectItem.setVisible(false);    				
    			}
    			else if(selectState == 1) {
        			protectItem.setEnabled(true);
        			protectItem.setVisible(true);
        			unprotectItem.setVisible(true);
    			}
    			else if(selectState == 2) {
        			protectItem.setVisible(false);
        			unprotectItem.setVisible(true);    				
    			}
    			else if(selectState == 3) {
        			protectItem.setEnabled(true);
        			protectItem.setVisible(true);
        			unprotectItem.setVisible(false);    				
    			}
    		}

    		protectItem = aActionMenu.findItem(R.id.menu_item_copy);
    		if ( protectItem != null ) {
    			protectItem.setEnabled(true);
    			protectItem.setVisible(true);
    		}
    	        
    		MenuItem copyIcon = aActionMenu.findItem(R.id.menu_item_copy_icon);
    		if ( copyIcon != null ) {
    			if ( DeviceConfig.getUpdateMethod() == 0 ) {
    				copyIcon.setVisible(true);
    			} else {
        			copyIcon.setVisible(false);
    			}
    		}
    	}

    	// recording 以外は不要
    	MenuItem copyIcon = aActionMenu.findItem(R.id.menu_item_copy);
    	if ( copyIcon != null ) {
    		if ( DeviceConfig.getUpdateMethod() == 0 ) {
    			copyIcon.setVisible(true);
    		} else {
    			copyIcon.setVisible(false);
    		}
    	}
    	
		return false;
	}

	@Override
	public boolean onCustomMenuItemClicked(MenuItem aMenuItem) {
		int itemId = aMenuItem.getItemId();
		if (itemId == R.id.menu_item_select_all) {
			// 全選択
			isSelectionUpdating = true;
			// checkAllItems changes many rows, so per-row menu refresh is turned off around it and
			// done once afterwards.
			multiChoiceListView.checkAllItems();
			isSelectionUpdating = false;
			updateActionMenu();
		} else if (itemId == R.id.menu_item_select_release) {
			// 選択解除
			multiChoiceListView.resetChoices();
		}
		return false;
	}

	@Override
	public void onDestroyActionMode() {
		    	// Clearing the sizes resets the delete hours shown to 0 once selection mode ends.
		    	// The adapter is unlocked to hide its check marks.
		    	selectedSizes.clear();
		    	updateDeleteHours();
		    	// チェックマーク表示を消す
				if (recordAdapter != null) {
					recordAdapter.setLocked(false);
					recordAdapter.notifyDataSetChanged();
				}
	}

	@Override
	public boolean onCreateActionMode(Menu aActionMenu) {
		// 選択サイズをクリア
    	selectedSizes.clear();
    	// チェックマークを表示
    	if (recordAdapter != null) {
			// Sizes are cleared at the start as well, so a new selection never adds to totals from
			// an earlier one.
			recordAdapter.setLocked(true);
			recordAdapter.notifyDataSetChanged();
		}
		return false;
	}

	@Override
	public boolean onActionItemClicked(MenuItem aActionItem) {
		boolean result = false;
    	switch (aActionItem.getItemId()) {
    	case R.id.menu_item_delete:
    		// 保護されていない録画がチェックされていない場合はエラーで抜ける
    		if ( hasProtectedChecked() ) {
    			confirmDelete();
    		} else {
    			AppUtils.showErrorDialog(this,
                        R.string.messege_content_delete_protect_err);
    		}
    		break;
    	case R.id.program_protect:
    		// protectTarget must be set before startProtectChange, because the progress label and
    		// applyProtectFlag both read it.
    		protectTarget = true;
    		startProtectChange();
    		break;
    	case R.id.program_unprotect:
    		protectTarget = false;
    		startProtectChange();
    		break;
    	case R.id.menu_item_copy_icon:
    	case R.id.menu_item_copy:
    		startCopy();
    		break;
    	default:
    		break;
    	}
		return result;
	}

	//----------------------------------------------------------------------
	//
	//----------------------------------------------------------------------
	@Override
	public void handleMessage(Message msg)
	{
		// Exceptions thrown by any handler are caught and ignored, so one failing reply does not
		// stop later replies from being handled.
		try {
	        switch (msg.what) {
	        case 0: 
	            {
	                // After a code-0 message both flags are reset and HDD status is requested
	                // again. The next usable storage report can then call initFilterAndSort.
	                ServiceMessenger.getInstance().unbindExceptLast();
	                DeviceInfoProvider.getInstance().sendDeviceInfo(null);
	                isDeviceError = false;
	                isStorageReady = false;
	                requestHddStatus();
				}
	            break;
	        case 1006:
				{
					if (msg.arg1 == 0) {
						Bundle data = msg.getData();
						// The bundle needs the app's class loader to unparcel DeviceInfo.
						data.setClassLoader(getClassLoader()); // DeviceInfoクラスを読み込むためにクラスローダーを設定
						deviceInfo = (DeviceInfo)data.getParcelable("DeviceInfo");
						boolean isOldStorageReady = isStorageReady;
						if(hardDiskDialog != null && hardDiskDialog.getDialog() != null && hardDiskDialog.getDialog().isShowing() == true) {
							hardDiskDialog.UpdateHddInfo(deviceInfo);
						} 
						updateDeviceInfo(deviceInfo);
						// This branch runs only when deviceInfo is non-null and its storage state
						// is USEABLE. Anything else clears the flag and shows the empty message
						// without a new list request.
						if (deviceInfo != null && (deviceInfo == null || deviceInfo.GetStorageState() == DeviceInfo.StrageState.USEABLE)) {
							isStorageReady = true;
							// ストレージ使用可能を検出した場合
							if (isStorageReady != isOldStorageReady) {
								// Only a change from not ready to ready starts a load, so repeated
								// usable reports do not reload the list.
								initFilterAndSort();
							}
						} else {
							isStorageReady = false;
							showEmptyMessage(false);
						}
					}
				}
				break;
			case 1018: 
				requestDeviceInfo();
				break;
	        case 2012: 
	            {
	            	// Only successful replies are used, and only while the flat or group-content
	            	// adapter exists. arg2 and the "ServiceId" extra have to match a visible row
	            	// holder's displayCount and displayFlag.
	            	if(recordAdapter != null && msg.arg1 == 0)
	            	{
			            // ロゴ情報を取得               
		                int showedId = msg.arg2;
			            Bundle data = msg.getData();
			            int recorderId = data.getInt("ServiceId");
			            byte[] obtainByteArray = data.getByteArray("LogoData");
			            
			            ListView listView = getListView();

			            int begin = listView.getFirstVisiblePosition();
			            int i = begin;
			            int end = listView.getLastVisiblePosition();
			            // getChildAt takes an index relative to the first visible row, hence
			            // i-begin. The loop stops at the first missing child.
			            for(; i<=end; i++) {
			                View target = listView.getChildAt(i-begin);
			                if ( target == null ) {
			                    break;
			                }
			                Object obj = target.getTag();
			                if(obj != null && obj instanceof RecordingViewHolder)
			                {
			                    RecordingViewHolder holder = (RecordingViewHolder)obj;
			                    // 表示中の項目にロゴを適用する
			                    if(holder.displayCount == showedId && holder.displayFlag == recorderId) {
			                    	if (recordAdapter != null) {
			                    		recordAdapter.setThumbnail(obtainByteArray, holder, true);
		                            }
			                    }
			                }
			            }
	            	}
	            }
	            break;
	        case 2013: 
				{
				    // Only forwards arg1 and arg2 unchanged through sendCode2012. The reply to
				    // that request is handled by case 2012.
				    CommandSender.sendCode2012(null, msg.arg1, msg.arg2);
				}
				break;
	        case 6002: 
				finish();
				break;
	        case 8004: 
				updateHardDiskInfo();
				break;
	        // arg1 501 raises deleteError to at least 1. The progress count goes up for every
	        // reply, whether it reports success or failure.
	        case 9006: 
	            // 録画コンテンツ抹消
		        if ( msg.arg1 == 501 ) {// 録画削除エラー
		        	if (deleteError < 1) {
		        		deleteError = 1;
		        	}
		        }
		        // 録画削除進捗表示を進める      
		        progressCount++;
		        updateProgress();      
		    	break;
	        case 9007: 
				// 録画プロテクト進捗表示を進める      
				if (!isStopped) {
			        progressCount++;
			        updateProgress();
				}
		    	break;
	        case 9008:
				{                
					// Skipped while a delete or protect run is in progress, so external changes
					// cannot reload the list in the middle of that run.
					if(!isStopped && !isProcessing) {
		                reloadRecords();
		                refreshWithCurrentFilter();
		                requestDeviceInfo();
					}
				}
		    	break;
			// サムネイルダウンロード画像受け--------------------------------------------------------------------------------
	        case 9010:
				// The reply's "ObjectId" is matched against each visible row's thumbId. On
				// failure, with arg1 nonzero, a logo is requested for that row and the search
				// stops.
				if(recordAdapter != null)
				{
					Bundle data = msg.getData();
					String thumbnailId = data.getString("ObjectId");
					byte[] thumbnailData = data.getByteArray("ThumbnailData");
					
					// 画像一覧Viewのビューを探す
					ListView listView = getListView();
					int begin = listView.getFirstVisiblePosition();
					int i = begin;
					int end = listView.getLastVisiblePosition();
					
					for(; i<=end; i++) {
						View target = listView.getChildAt(i-begin);
						if ( target == null ) {
							break;
						}
						Object obj = target.getTag();
						if(obj != null && obj instanceof RecordingViewHolder)
						{
							RecordingViewHolder holder = (RecordingViewHolder)obj;
							if(holder.thumbId != null && holder.thumbId.equals(thumbnailId)) {
								if(msg.arg1 != 0) {
									// サムネイル取得失敗時はロゴを要求
								    CommandSender.sendCode2012(null, holder.displayCount, holder.displayFlag);
									break;
								}

	                            // サムネイル画像をViewに表示する
	                            if (recordAdapter != null) {
	                                recordAdapter.setThumbnail(thumbnailData, holder, false);
	                            }
		               		}
		            	}
		            }
				}
	            break;
	            
			case 9011: 
				// For every visible row whose thumbId matches the reply's "ObjectId", the
				// thumbnail itself is requested. The image arrives as code 9010.
				if(recordAdapter != null)
				{
					Bundle data = msg.getData();
					String thumbnailId = data.getString("ObjectId");
					
					// 画像一覧Viewのビューを探す
					ListView listView = getListView();
					int begin = listView.getFirstVisiblePosition();
					int i = begin;
					int end = listView.getLastVisiblePosition();
					
					for(; i<=end; i++) {
						View target = listView.getChildAt(i-begin);
						if ( target == null ) {
							break;
						}
						Object obj = target.getTag();
						if(obj != null && obj instanceof RecordingViewHolder)
						{
							RecordingViewHolder holder = (RecordingViewHolder)obj;
							if(holder.thumbId != null && holder.thumbId.equals(thumbnailId)) {
								// 指定したサムネイルを取得
							    CommandSender.sendObjectIdRequest(null, thumbnailId);
		                    }
		            	}
		            }
				}
				break;
                
            case 9012:
                {
                    Bundle bundle = msg.getData();
                    // A nonzero arg1, or a "RecordedSize" of 0, is treated as failure and shown as
                    // a toast. Success closes this screen and returns the ID.
                    if (msg.arg1 != 0 || bundle.getLong("RecordedSize") == 0) {
                        // エラー発生
                    	showMessageRes(R.string.label_recorded_size_err);
                    	break;
                    }
                    
                    // 取得成功
                    String objectId = bundle.getString("ObjectId");
                    returnObjectId(objectId);
                }
                break;
	        case 9015: 
		        // 録画削除進捗表示を消す
        		finishDelete();
	            break;
	        case 9017: 
		        // This is the code requestRecordList sends. An error reply shows the empty message
		        // only when no load is running and the list is empty.
		        if(msg.arg1 != 0)
		        {
		            if ( isLoading == false ) 
		            {
		            	// 録画一覧でエラーだったことをメッセージに表示してリスト表示を隠す
		            	if(multiChoiceListView != null && (multiChoiceListView.getCount() == 0)) 
		            	{
		            		showEmptyMessage(false);
		            	}
		            }
		        }
		        break;
	        case 9019: 
		        // 録画プロテクト進捗表示を消す
		        finishProtectChange();
	            break;
	        case 11007: 
		        // Success clears the error, shows the empty message for the no-error case and
		        // clears both disk views. Failure sets isDeviceError and asks for device info.
		        if (msg.arg1 == 0) {
		            isDeviceError = false;
		            showEmptyMessage(false);
		            updateDeviceInfo(null);
		        } else {
		            isDeviceError = true;
		            // デバイス情報を取得する
		        	requestDeviceInfo();
		        }
		        break;
	        default:
	        	break;
			}
		} 
		catch (Exception exception) {
			// 例外時そのまま実行し続ける
		}
	}
	
	//----------------------------------------------------------------------
	//
	//----------------------------------------------------------------------
    @Override
    protected void onActivityResult(int aRequest, int aResult, Intent aData) {
        super.onActivityResult(aRequest, aResult, aData);
        // Result -5 with data is forwarded whatever the request code. Settings and help (request
        // 0) pass -3 and -1 on, while -4 only closes this screen.
        if (aResult == -5 && aData != null) {
            // オブジェクトID送信
            String objectId = aData.getStringExtra("objectId");
            returnObjectId( objectId );
        }
        else if (aRequest == 0) {
	        if(aResult == -4){
	        	finish();
	        }
	        if(aResult == -3){
	            setResult(-3);
	            finish();
	        }
	        if(aResult == -1){
	            setResult(-1);
	            finish();
	        }
        }
        else if (aRequest == 1) { // 映像情報Activityから
        	isEditLaunched = false;
        	reloadRecords();
        }
        else if (aRequest == 2) {
        	if ( aResult == -1 ) {
	            setResult( -1 );
	            finish();
        	}
        }
    }

	/**
	 * テレビ画面に退出
	 */
	@Override
	public void onBackPressed() {
	    // Inside a group that was opened from the recording or reserved view, back returns to the
	    // group list. Everywhere else, back closes this screen with result -5.
	    if (viewMode == LIST_MODE_GENRE && (filterType == FILTER_RESERVED || filterType == FILTER_RECORDING)) {
	    	// グループ内表示であればグループ一覧に戻る
	    	setFilterMode(filterType);
	    }
	    else if (!isExiting) {
	    	isExiting = true;
	    	setResult( -5, null );
	    	finish();
	   }
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        isExiting = false;
        isProcessing = false;
        isStopped = false;
        
		// アクションバーセットアップ
		setupActionBar();		
        
        // setupActionBar runs before setContentView, so actionBarView exists before any code reads
        // the spinners.
        setContentView(R.layout.activity_rec_list);
        
        // 全録画一覧を作成
        reloadRecords();
        
        scrollPosition = -1;
		scrollOffset = 0;
        
		//-------------------------
		// 各種ListViewを生成する
		//-------------------------
        Intent intent = getIntent();
        // Kept for setupAdapter, which scrolls to this row after the first load.
        Object obj = intent.getStringExtra("ObjectId");
        targetObjectId = (String)obj;
		
       	// リストビューの設定
        ListView listView = getListView();
        listView.setOnItemClickListener(this);
        // MultiChoiceListViewの設定
        if (listView instanceof MultiChoiceListView) {
			multiChoiceListView = (MultiChoiceListView)listView;
			multiChoiceListView.setMultiChoiceListViewListener(this);
			multiChoiceListView.setMultiChoiceCustomViewListener(this);
			multiChoiceListView.setActionModeMenuId(R.menu.menu_rec_list_action_mode);
			multiChoiceListView.setCustomViewLayoutId(R.layout.view_text_spinner_action_mode);
			multiChoiceListView.setCustomViewPopupMenuId(R.menu.menu_action_mode_spinner_popup);
			multiChoiceListView.attachActivity(this);
		}
        
        // HDD容量表示を更新
        updateHardDiskInfo();
		
        getWindow().setBackgroundDrawableResource(R.drawable.channel_list_gb_at);
		
		// Paired with AppState.removeActivity in onDestroy.
		AppState.addActivity(this);
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    getMenuInflater().inflate(R.menu.menu_rec_list, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
    protected void onDestroy() {
    	
        AppState.removeActivity(this);
        
    	// ロードタスクを止める
    	if (loadTask != null) {
			// Cancelling here keeps a finished load from updating views of a destroyed activity.
			loadTask.cancel(true);
			loadTask = null;
    	}
    	
        super.onDestroy();
    }
    
	@Override
    public void onItemClick(AdapterView parent, View clickedView, int position, long id)
    {
		// The info button opens the edit screen. A group row in date mode opens that group. Any
		// other row starts playback unless the update method is 2.
		if (clickedView.getId() == R.id.info_button) {
			String objectId = getObjectIdAt(position);
			openEditActivity(objectId);
		}
		else if (viewMode == LIST_MODE_DATE) {
			// グループを開く
			openGroup(position);
		}
		else if (DeviceConfig.getUpdateMethod() != 2) {
			// 録画を再生する
			requestPlayback(getObjectIdAt(position));
		}
    }

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
			
		case R.id.select_mode_item_icon:
		case R.id.select_mode_item:
			toggleSelectMode();
			break;

		// メインメニュー
		case R.id.setting_item:
			openSettings();
			break;
		case R.id.help_item:
			openHelp();
			break;
		case R.id.hdd_item:
			showHddDialog();
			break;
		default:
			break;
		}
		// The superclass handler is called even for items already handled here.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
	    super.onPause();

		// メッセージ通知抑止
		DeviceInfoProvider.getInstance().sendDeviceInfoAlt(null);

		if(screenLock != null) {
			screenLock.releaseWifiLock();
		}
		
		// 画面の常時点灯を解除
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The exit callback runs only when onUserLeaveHint has marked the tracker. startActivity
		// and startActivityForResult cancel the pending state, and onResume begins it again.
		if (activityTracker != null) {
			if (activityTracker.isReady()) {
				AppState.invokeExitCallback();
			}
		}
	}
	@Override
	protected void onResume() {
	    super.onResume();

		if(screenLock != null) {
			screenLock.acquireWifiLock(this, getString(R.string.app_name));
		}

		// 画面の常時点灯
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// ロード中は画面を隠す
		showLoadingCurtain();
	
		// サービスに接続
	    ServiceMessenger.getInstance().bind(this, DeviceConfig.getAirtunerServiceAction());
	    
		// BackKey判別状態を解除
		if (activityTracker != null) activityTracker.beginPending();
	}
	
    @Override
    protected void onUserLeaveHint() {
        // ホームキーが押された場合呼ばれる
        super.onUserLeaveHint();
        
        // BackKey判別	ホームイベント感知
		if (activityTracker != null) {
			// Called when the user leaves by the home key or a similar system action, which
			// onPause then tells apart from opening another screen inside the app.
			activityTracker.markReady();
		}
    }

    @Override
    public void startActivity(Intent intent) {
       
        // BackKey判別	アプリ内部ジャンプ
		if (activityTracker != null) {
			// A jump to another screen in the app cancels the pending state, so the following
			// onPause does not run the exit callback.
			activityTracker.cancelPending();
		}
        
        // 親へコール
        super.startActivity(intent);
        
    }	

    @Override
    public void startActivityForResult(Intent intent, int aResult) {
        // BackKey判別	アプリ内部ジャンプ
		if (activityTracker != null) {
			// This covers the edit, copy, settings and help screens, which are all opened with
			// startActivityForResult.
			activityTracker.cancelPending();
		}
        // 親へコール
        super.startActivityForResult(intent, aResult);
    }	

}
