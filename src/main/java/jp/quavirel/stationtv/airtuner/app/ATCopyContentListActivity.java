/*
 * Shows copied recordings stored either on primary shared storage or on an external card, and lets
 * the user pick one to open, view its details, or multi-select rows to delete them or change their
 * protection. onResume calls reloadRecords, which loads contentList and rebuilds indexById. It
 * then calls refreshList and reloadData, which start a LoadContentTask with {filter, sort, mode,
 * group}. applyAdapter later copies the pending collections into bodyIds, groupedIds or sdIds and
 * installs the matching adapter. Delete and protect requests go to a bound service through
 * ServiceMessenger, and handleMessage counts the replies into a progress dialog until a finishing
 * message arrives. mode, tabMode, selectedGroup and the static sortIndex are shared by every step,
 * so a load always uses the values current when it starts.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.StatFs;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.quavirel.dbaccess.LocalContentsHandler;
import jp.quavirel.stationtv.airtuner.app.settings.SettingsPreferences;
import jp.quavirel.stationtv.airtuner.app.settings.SettingsPreferencesTab;
import jp.quavirel.stationtv.common.AlertDialogFragment;
import jp.quavirel.stationtv.common.AppUtils;
import jp.quavirel.stationtv.common.CommandSender;
import jp.quavirel.stationtv.common.CustomViewCallback;
import jp.quavirel.stationtv.common.DialogBuilder;
import jp.quavirel.stationtv.common.MessageHandler;
import jp.quavirel.stationtv.common.MultiChoiceCustomViewListener;
import jp.quavirel.stationtv.common.MultiChoiceListView;
import jp.quavirel.stationtv.common.ScreenUtils;
import jp.quavirel.stationtv.common.ServiceMessenger;
import jp.quavirel.stationtv.common.WeakHandler;
import jp.quavirel.stationtv.util.StorageDetector;

/**
 * Acts as the list's click listener, the multi-choice callback target and the service message
 * handler at once, so list taps, action-mode events and service replies all land on this one
 * object and share its fields.
 */
public class ATCopyContentListActivity extends ListActivity implements AdapterView.OnItemClickListener, MessageHandler, MultiChoiceCustomViewListener, CustomViewCallback
{
	/**
	 * MODE_BODY shows the flat bodyIds list and MODE_GROUP shows one row per groupedIds key.
	 * MODE_SDCARD is what openGroup switches to: it shows the members of one group, copied into
	 * sdIds.
	 */
	private final static int MODE_BODY = 0;
	private final static int MODE_GROUP = 1;
	private final static int MODE_SDCARD = 2;

	/**
	 * Error codes are ranked; each setter only raises errorCode, so the highest one seen during a
	 * delete is the one toasted. For example, a protected item sets 2 before sending, and a later
	 * 501 reply leaves it at 2 because 2 is not below 1.
	 */
	private static final int ERROR_OTHER_USERING = 1;
	private static final int ERROR_PROTECTED = 2;
	private static final int ERROR_RECORDING = 3;

	/**
	 * Results of getSelectionState, which onPrepareActionMode maps to the protect and unprotect
	 * menu items.
	 */
	private static final int SELECTION_STATE_NONE = 0;
	private static final int SELECTION_STATE_MIXED = 1;
	private static final int SELECTION_STATE_PROTECTED = 2;
	private static final int SELECTION_STATE_UNPROTECTED = 3;
	
	/**
	 * Static, so the chosen sort survives a new instance of this activity; resetSortIndex puts it
	 * back to 0.
	 */
	private static int sortIndex = 0;
	/**
	 * Set from the "IsFirst" extra in onCreate. When set, onDestroy unbinds every service
	 * connection and finishWithObject may open the screen activity directly.
	 */
	public static boolean firstLaunch = true;
	/**
	 * Lets onResume skip the reload on the very first resume of a first launch.
	 */
	private static boolean firstResume = true;
	
	protected View actionBarView = null;
	
	/**
	 * Records loaded by ContentQuery.loadItems; positions in this list are what indexById stores.
	 */
	private List contentList = new LinkedList();
	
	private MultiChoiceListView multiChoiceList = null;
	private ProgressDialog progressDialog = null;
	/**
	 * Object ids gathered by collectSelectedIds for the delete or protect run in progress; cleared
	 * when that run finishes.
	 */
	private ArrayList selectedIds = new ArrayList();
	/**
	 * Number of per-item progress replies received in the current run; set to 0 by startDelete and
	 * startProtect.
	 */
	private int progressCount = -1;
	/**
	 * Protection value that startRecordUpdate writes to every selected record: true for protect,
	 * false for unprotect.
	 */
	private boolean protectTarget = true;
	/**
	 * While true, message 13012 stops advancing the progress bar; cleared in onCreate.
	 */
	private boolean progressPaused = false;
	private int errorCode = 0;
	/**
	 * At most one load runs at a time: every new load cancels the previous task before replacing
	 * it.
	 */
	private LoadContentTask loadTask = null;
	
	/**
	 * Maps object id to its position in contentList. It must be rebuilt whenever contentList
	 * changes, or findRecordById returns the wrong record.
	 */
	LinkedHashMap indexById = new LinkedHashMap();
	/**
	 * Group name to member id list. Insertion order defines the group row positions that
	 * getGroupIds and getGroupNameAt walk.
	 */
	LinkedHashMap groupedIds = new LinkedHashMap();
	ArrayList bodyIds = new ArrayList();
	private ArrayList sdIds = new ArrayList();
	
	/**
	 * Cleared whenever action mode starts or ends.
	 */
	private LinkedHashMap selectionCache = new LinkedHashMap();
	/**
	 * List position to size in GiB of each checked row; updateDeleteSize sums the values for the
	 * size bar.
	 */
	private LinkedHashMap sizeByPosition = new LinkedHashMap();
	
	/**
	 * Acquired in onResume and released in onPause, so the lock is only held while this screen is
	 * in front.
	 */
	private WifiLockManager wakeLockHelper = new WifiLockManager();
	/**
	 * Armed in onResume, marked ready on a user-leave hint, and cancelled by each activity launch
	 * from here. Once ready, it makes onPause invoke the app exit callback.
	 */
	private PendingUpdateState backgroundMonitor = new PendingUpdateState();
	
	/**
	 * Last filter or tab index handed to reloadData; onBackPressed uses it to return from an
	 * opened group.
	 */
	private int tabMode = 0;
	/**
	 * Starts at -1 so the first refreshList forces MODE_BODY.
	 */
	int mode = -1;
	/**
	 * Index into groupedIds' insertion order of the opened group; setMode resets it to -1 for any
	 * mode other than MODE_SDCARD.
	 */
	private int selectedGroup = -1;
	private RecContentIndexAdapter itemAdapter = null;
	private GroupListAdapter groupAdapter = null;
	
	/**
	 * Stops back presses and leave hints from calling finish a second time.
	 */
	private boolean finishing = false;
	/**
	 * Blocks a second editor launch until the editor returns with request code 1.
	 */
	private boolean launchingEditor = false;
	/**
	 * While true, check-state callbacks skip the per-row size and menu work, so bulk checks can do
	 * it once afterwards.
	 */
	private boolean suppressSelection = false;
	/**
	 * Set when the editor opens, so that the next MODE_SDCARD load restores the group title.
	 */
	private boolean pendingGroupRestore = false;
	
	/**
	 * Ids (or group names in group mode) checked before a reload. Ids are kept instead of
	 * positions because positions can change; they are reapplied once and then discarded.
	 */
	private Set checkedIds = null;
	
	private int scrollPosition = -1;
	private int scrollOffset = 0;
	
	/**
	 * Filled before applyAdapter runs and copied into the live collections there; applyAdapter
	 * clears all three afterwards.
	 */
	LinkedHashMap pendingBodyGroups = new LinkedHashMap();
	ArrayList pendingBodyIds = new ArrayList();
	ArrayList pendingSdIds = new ArrayList();
	
	/**
	 * 0 selects the primary external storage directory and the body-storage flag; 1 selects the
	 * card path from StorageDetector.
	 */
	int storageType = 0;
	
	/**
	 * Reply-to messenger for service requests. Created in onResume around a WeakHandler and set to
	 * null in onPause.
	 */
	Messenger messenger = null;
	/**
	 * Set by the first back press in update method 3; a second press while it is still set exits.
	 */
	boolean exitRetryPending = false;
	/**
	 * Group name remembered on a group tap; applyAdapter uses it to reopen that group when
	 * restoreGroupPending is set.
	 */
	private String pendingGroupName = null;
	boolean restoreGroupPending = false;
	/**
	 * Set when the service sends message 0; startMonitoring clears it when a short timeout is
	 * requested.
	 */
	boolean serviceReady = false;
	private CountDownTimer timeoutTimer = null;
	
	/**
	 * Only created and registered when no app exit callback existed yet; onDestroy unregisters it
	 * only in that case.
	 */
	BroadcastReceiver screenOffReceiver = null;

	/**
	 * Object id from the "ObjectId" extra; applyAdapter scrolls to its row once and then clears
	 * it.
	 */
	private String targetObjectId = null;
	
	/**
	 * Registered in onCreate for media eject and mount broadcasts, unregistered in onDestroy.
	 */
	private BroadcastReceiver mediaReceiver = new MediaStateReceiver(this);

	/**
	 * Counts protected and unprotected records among the checked rows. A group row counts every
	 * member record, so one group holding both kinds already gives MIXED. Ids with no record are
	 * ignored.
	 */
	private int getSelectionState()
	{
		int state = 0;
		int protectState = 0;
		int unprotectState = 0;
		SparseBooleanArray selectedItems = multiChoiceList.getCheckedItemPositions();
		
		int itemCount = selectedItems.size();
		for (int index = 0; index < itemCount; index++)
		{
			if (selectedItems.valueAt(index))
			{
				int itemId = selectedItems.keyAt(index);
				if (mode == MODE_BODY || mode == MODE_SDCARD)
				{
					if (itemAdapter != null)
					{
						final ContentItem item = findRecordById((String)itemAdapter.getItem(itemId));
						if (item != null)
						{
							if (item.isProtected())
							{
								protectState++;
							}
							else
							{
								unprotectState++;
							}
						}
					}
				}
				else if (mode == MODE_GROUP)
				{
					final ArrayList objectIds = getGroupIds(itemId);
					if (objectIds != null)
					{
						for (final Object obj : objectIds)
						{
							final ContentItem item = findRecordById((String)obj);
							if (item != null)
							{
								if (item.isProtected())
								{
									protectState++;
								}
								else
								{
									unprotectState++;
								}
							}
						}
					}
				}
				// Once both counts are non-zero the answer can only be MIXED, so the rest of the
				// checked rows are not inspected.
				if (protectState != 0 && unprotectState != 0)
				{
					break;
				}
			}
		}
		
		// The counts are never negative, so exactly one branch matches; for example protectState 3
		// and unprotectState 0 gives SELECTION_STATE_PROTECTED.
		if (protectState == 0 && unprotectState == 0)
		{
			state = SELECTION_STATE_NONE;
		}
		else if (protectState != 0 && unprotectState != 0)
		{
			state = SELECTION_STATE_MIXED;
		}
		else if (protectState != 0 && unprotectState == 0)
		{
			state = SELECTION_STATE_PROTECTED;
		}
		else if (protectState == 0 && unprotectState != 0)
		{
			state = SELECTION_STATE_UNPROTECTED;
		}
		
		return state;
	}
	
	/**
	 * Drops the item adapter reference along with hiding the list. Every message handler checks
	 * itemAdapter for null, so thumbnail replies are ignored until applyAdapter installs a new
	 * adapter.
	 */
	final void showProgressCurtain()
	{
		if (itemAdapter != null)
		{
			itemAdapter = null;
		}
		
		getListView().setVisibility(View.INVISIBLE);
		findViewById(R.id.status_text).setVisibility(View.GONE);
		findViewById(R.id.progress_curtain).setVisibility(View.VISIBLE);
		findViewById(R.id.message_text).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Ends any open selection first, so no action mode stays active over a list that is now
	 * hidden.
	 */
	private void showEmptyStatus()
	{
		if (multiChoiceList != null && multiChoiceList.isActionModeActive())
		{
			multiChoiceList.resetChoices();
		}
		
		getListView().setVisibility(View.INVISIBLE);
		findViewById(R.id.progress_curtain).setVisibility(View.GONE);
		findViewById(R.id.message_text).setVisibility(View.GONE);
		
		final TextView statusText = (TextView)findViewById(R.id.status_text);
		statusText.setText(R.string.label_no_copy_contents);
		statusText.setVisibility(View.VISIBLE);
	}
	
	private void showContentList()
	{
		findViewById(R.id.progress_curtain).setVisibility(View.GONE);
		findViewById(R.id.message_text).setVisibility(View.GONE);
		((TextView)findViewById(R.id.status_text)).setVisibility(View.GONE);
		getListView().setVisibility(View.VISIBLE);
	}
	
	/**
	 * Holds the same monitor as findRecordById, so lookups cannot read indexById while it is half
	 * rebuilt. The boolean tells ContentQuery which storage to load from.
	 */
	final void reloadRecords()
	{
		synchronized(this)
		{
			if (storageType == 0)
			{
				ContentQuery.loadItems(this, contentList, true);
			}
			else
			{
				ContentQuery.loadItems(this, contentList, false);
			}
			
			rebuildIndex();
		}
	}
	
	/**
	 * On the first call mode is -1, so the view is forced to the body list. Later calls take the
	 * tab mode from the filter spinner's position, and both paths reread the sort spinner before
	 * reloading with the scroll position kept.
	 */
	final void refreshList()
	{
		if (mode == -1)
		{
			setMode(MODE_BODY);
			tabMode = MODE_BODY;
			sortIndex = getSortSelection();
		}
		else
		{
			tabMode = getFilterSelection();
			sortIndex = getSortSelection();
		}
		
		reloadData(tabMode, true);
	}
	
	/**
	 * Only saves checks while action mode is active; otherwise checkedIds stays as it was.
	 */
	final void saveCheckedIds()
	{
		if (multiChoiceList != null && multiChoiceList.isActionModeActive())
		{
			captureCheckedIds();
		}
	}
	
	/**
	 * Hides the sort controls in group mode with INVISIBLE, not GONE, so the header layout keeps
	 * its space.
	 */
	private void updateSortVisibility()
	{
		boolean show = true;
		if (mode == MODE_GROUP)
		{
			show = false;
		}
		
		Spinner spinner = (Spinner)findViewById(R.id.sort_spinner);
		if (spinner != null)
		{
			spinner.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		}
		
		ImageView imageView = (ImageView)findViewById(R.id.sort_spinner_image);
		if (imageView != null)
		{
			imageView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		}
	}
	
	private void updateFilterVisibility()
	{
		if (mode == MODE_SDCARD)
		{
			hideFilterBar();
		}
		else
		{
			showFilterBar();
		}
	}
	
	private int getFilterSelection()
	{
		Spinner spinner = (Spinner)findViewById(R.id.filter_spinner);
		return spinner.getSelectedItemPosition();
	}
	
	private int getSortSelection()
	{
		Spinner spinner = (Spinner)findViewById(R.id.sort_spinner);
		return spinner.getSelectedItemPosition();
	}
	
	/**
	 * Called after records are reloaded. It drops ids from the current mode's list that no longer
	 * resolve to a record, so the adapters never show deleted items.
	 */
	private void notifyModeChanged()
	{
		if (mode == MODE_BODY)
		{
			pruneBodyIds();
		}
		else if (mode == MODE_GROUP)
		{
			pruneGroupIds();
		}
		else if (mode == MODE_SDCARD)
		{
			pruneSdIds();
		}
	}
	
	/**
	 * Refreshes the adapter the switch chooses for the current mode after a protection change;
	 * null adapters are skipped.
	 */
	private void notifyAdapterChanged()
	{
		switch (mode)
		{
		case MODE_BODY:
		case MODE_GROUP:
			if (itemAdapter != null)
			{
				itemAdapter.notifyDataSetChanged();
			}
			break;
		case MODE_SDCARD:
			if (groupAdapter != null)
			{
				groupAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
	
	/**
	 * Walks backwards so remove(i) only shifts entries that were already checked. For example,
	 * removing index 3 of 5 leaves indices 0 to 2 still to visit, unchanged.
	 */
	private void pruneBodyIds()
	{
		for (int i = bodyIds.size() - 1; i >= 0; i--)
		{
			if (findRecordById((String)bodyIds.get(i)) == null)
			{
				bodyIds.remove(i);
			}
		}
		
		if (itemAdapter != null)
		{
			itemAdapter.notifyDataSetChanged();
		}
	}
	
	private void pruneSdIds()
	{
		if (sdIds != null)
		{
			for (int i = sdIds.size() - 1; i >= 0; i--)
			{
				if (findRecordById((String)sdIds.get(i)) == null)
				{
					sdIds.remove(i);
				}
			}
		}
		
		if (itemAdapter != null)
		{
			itemAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Besides dropping stale ids, removes any group that becomes empty. The removal goes through
	 * the iterator, which is the only way to remove during a LinkedHashMap entry iteration without
	 * a ConcurrentModificationException.
	 */
	private void pruneGroupIds()
	{
		final Iterator entryIter = groupedIds.entrySet().iterator();
		while (entryIter.hasNext())
		{
			final Map.Entry entry = (Map.Entry)entryIter.next();
			final ArrayList ids = (ArrayList)entry.getValue();
			if (ids != null)
			{
				for (int i = ids.size() - 1; i >= 0; i--)
				{
					if (findRecordById((String)ids.get(i)) == null)
					{
						ids.remove(i);
					}
				}
				
				if (ids.size() == 0)
				{
					entryIter.remove();
				}
			}
		}
		if (groupAdapter != null)
		{
			groupAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * A null item still uses up its position, so the stored indices always equal real contentList
	 * positions. If two items share an object id, the later position wins.
	 */
	private void rebuildIndex()
	{
		indexById.clear();
		
		if (contentList != null)
		{
			for (int index = 0; index < contentList.size(); index++)
			{
				final ContentItem item = (ContentItem)contentList.get(index);
				if (item != null)
				{
					String key = item.getObjectId();
					indexById.put(key, index);
				}
			}
		}
	}
	
	/**
	 * Stores ids rather than positions, because the reload that follows may reorder or remove
	 * rows. In group mode the group name is the key.
	 */
	private void captureCheckedIds()
	{
		if (multiChoiceList != null)
		{
			final SparseBooleanArray selectedItems = multiChoiceList.getCheckedItemPositions();
			checkedIds = new HashSet();
			for (int index = 0, count = selectedItems.size(); index < count; index++)
			{
				if (selectedItems.valueAt(index))
				{
					final int itemId = selectedItems.keyAt(index);
					if (mode == MODE_BODY || mode == MODE_SDCARD)
					{
						if (itemAdapter != null)
						{
							String id = (String)itemAdapter.getItem(itemId);
							if (id != null)
							{
								checkedIds.add(id);
							}
						}
					}
					else if (mode == MODE_GROUP)
					{
						if (groupAdapter != null)
						{
							String name = groupAdapter.getGroupName(itemId);
							if (name != null)
							{
								checkedIds.add(name);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Clears and re-checks every row by id with callbacks suppressed, so per-row size updates are
	 * skipped, then refreshes the delete menu once. Ids that vanished in the reload simply stay
	 * unchecked.
	 */
	private void restoreCheckedIds()
	{
		if (multiChoiceList != null && checkedIds != null)
		{
			suppressSelection = true;
			multiChoiceList.clearChoices();
			multiChoiceList.startSelectMode();
			
			for (int index = 0; index < multiChoiceList.getCount(); index++)
			{
				boolean itemChecked = false;
				if (mode == MODE_BODY || mode == MODE_SDCARD)
				{
					if (itemAdapter != null)
					{
						final String id = (String)itemAdapter.getItem(index);
						if (checkedIds.contains(id))
						{
							itemChecked = true;
						}
					}
				}
				else if (mode == MODE_GROUP)
				{
					if (groupAdapter != null)
					{
						final String id = groupAdapter.getGroupName(index);
						if (checkedIds.contains(id))
						{
							itemChecked = true;
						}
					}
				}
				multiChoiceList.setItemChecked(index, itemChecked);
			}
			
			suppressSelection = false;
			updateDeleteMenu();
		}
	}
	
	/**
	 * Shows the free space of the current storage with a storage-name prefix chosen by
	 * storageType. Any other storageType gets an empty prefix.
	 */
	final void updateStorageInfo()
	{
		double freeSpace = getFreeSpaceGb();
		final TextView textViewStorageInfo = (TextView)findViewById(R.id.text_view_storage_info);
		if (textViewStorageInfo != null)
		{
			String prefix = "";
			if (storageType == 0)
			{
				prefix = "本体";
			}
			else if (storageType == 1)
			{
				prefix = "SDカード";
			}
			// label_copy_directory_size is used as a format string with the free space in GiB as
			// its single argument.
			textViewStorageInfo.setText(prefix + String.format(this.getString(R.string.label_copy_directory_size), freeSpace));
		}
		final CopyContentsDirectorySizeView barViewCopySize = (CopyContentsDirectorySizeView)findViewById(R.id.bar_copy_size);
		if (barViewCopySize != null)
		{
			// The bar is only told which storage it shows; the 0.0 argument is passed as it
			// stands.
			barViewCopySize.updateStorage((storageType == 0), 0.0);
		}
	}
	
	/**
	 * Returns free space in GiB, or 0.0 when no path is found, for example storageType 1 with no
	 * card. From API 18 the long getters are used, because the int getters can overflow on large
	 * volumes.
	 */
	@SuppressLint("NewApi")
	private double getFreeSpaceGb()
	{
		double freeSize = 0.0;
		String path = null;
		if (storageType == 0)
		{
			path = Environment.getExternalStorageDirectory().getPath();
		}
		else if (storageType == 1)
		{
			path = StorageDetector.findExternalStorage();
		}
		if (path !=  null)
		{
			StatFs stat = new StatFs(path);
			
			long freeBlockCount = 0;
			long blockSize = 0;
			final int sdk_version = Build.VERSION.SDK_INT;
			if (sdk_version >= 18)
			{
				freeBlockCount = stat.getAvailableBlocksLong();
				blockSize = stat.getBlockSizeLong();
			}
			else
			{
				freeBlockCount = stat.getAvailableBlocks();
				blockSize = stat.getBlockSize();
			}
			// For example, blockSize 4096 times 2,621,440 free blocks is 10,737,418,240 bytes,
			// which divides by 1024 three times to 10.0.
			freeSize = (double)blockSize * (double)freeBlockCount / 1024.0 / 1024.0 / 1024.0;
		}
		
		return freeSize;
	}
	
	/**
	 * Used after select-all: rebuilds sizeByPosition for every row of the current list at once
	 * instead of row by row. Each id's size is the total of the files in the contents directory
	 * whose names start with the id's last path segment.
	 */
	private void computeDirectorySizes()
	{
		final List directorySizes = new ArrayList();
		
		final String contentsPath = LocalContentsHandler.getLocalContentsDir(this, storageType == 0);
		final File contentsDir = new File(contentsPath);
		String[] fileList = contentsDir.list();
		
		final List list;
		// Only MODE_SDCARD uses sdIds; every other mode, group mode included, measures bodyIds.
		if (mode == MODE_SDCARD)
		{
			list = sdIds;
		}
		else
		{
			list = bodyIds;
		}
		
		for (int index = 0; index < list.size(); index++)
		{
			long fileSize = 0L;
			final String id = (String)list.get(index);
			// For an id ending in "/X", every file whose name begins with "X" is counted, so one
			// recording's several files add up.
			final String name = id.substring(id.lastIndexOf('/') + 1);
			for (final String fileName : fileList)
			{
				if (fileName.startsWith(name))
				{
					final String filePath = contentsPath + "/" + fileName;
					final File file = new File(filePath);
					fileSize += file.length();
				}
			}
			directorySizes.add(fileSize);
		}
		
		sizeByPosition.clear();
		
		// Keys are 0..n-1, matching list positions, which is how updateSizeAt and
		// onItemCheckedStateChanged address the same entries.
		for (int index = 0; index < directorySizes.size(); index++)
		{
			final double size = (Long)directorySizes.get(index) / 1024.0 / 1024.0 / 1024.0;
			sizeByPosition.put(index, size);
		}
	}
	
	/**
	 * Puts the UI back on the first tab and on storage 0; used when SD card permission is refused.
	 * Records are only reloaded once the service has answered.
	 */
	final void resetToBodyTab()
	{
		final TabHost tabHost = (TabHost)actionBarView.findViewById(R.id.tabhost);
		tabHost.setCurrentTab(0);

		storageType = 0;

		if (serviceReady)
		{
			reloadRecords();
			refreshList();
		}

		updateStorageInfo();
	}
	
	/**
	 * Starts with a maximum of 100, which startFileDeletion or startRecordUpdate replace with the
	 * real item count before any progress arrives. It can only be closed through its cancel
	 * button, because it is not cancelable and ignores outside touches.
	 */
	private ProgressDialog showProgressDialog(final String title, final String message, final DialogInterface.OnClickListener cancelListener)
	{
		final ProgressDialog progressDialog = new ProgressDialog(this);
		if (title != null)
		{
			progressDialog.setTitle(title);
		}
		progressDialog.setMessage(message);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.label_general_cancel), cancelListener);
		progressDialog.setMax(100);
		progressDialog.setProgress(0);
		progressDialog.show();
		return progressDialog;
	}
	
	/**
	 * Returns null in group mode, where rows are groups rather than items.
	 */
	private String getIdAt(int index)
	{
		String objectId = null;
		if (mode == MODE_BODY)
		{
			objectId = (String)bodyIds.get(index);
		}
		else if (mode == MODE_SDCARD)
		{
			objectId = (String)sdIds.get(index);
		}
		
		return objectId;
	}

	/**
	 * Returns full paths for one object. The id's directory prefix is joined to each file name
	 * that starts with the id's last segment. For example, "/d/x/abc" with file "abc.dat" gives
	 * "/d/x/abc.dat". A null id gives a null list, not an empty one.
	 */
	private ArrayList findMatchingFiles(String objectId, String[] fileList)
	{
		ArrayList filePaths = null;
		
		if (objectId != null)
		{
			filePaths = new ArrayList();
			final int dirLen = objectId.lastIndexOf('/') + 1;
			final String dir = objectId.substring(0, dirLen);
			final String name = objectId.substring(dirLen);
			for (final String fileName : fileList)
			{
				if (fileName.startsWith(name))
				{
					filePaths.add(dir + fileName);
				}
			}
		}
		
		return filePaths;
	}
	
	/**
	 * The size check covers an index built for a longer list, so a stale position yields null
	 * instead of an IndexOutOfBoundsException.
	 */
	ContentItem findRecordById(final String key)
	{
		synchronized(this)
		{
			if (contentList != null)
			{
				final Integer position = (Integer)indexById.get(key);
				if (position != null && position.intValue() < contentList.size())
				{
					return (ContentItem)contentList.get(position);
				}
			}
			
			return null;
		}
	}
	
	/**
	 * id is the filter or tab index, and -1 keeps the current tabMode. restorePosition keeps the
	 * current scroll position, while false makes the new list start at the top.
	 */
	private void reloadData(int id, boolean restorePosition)
	{
		int sortIndex = ATCopyContentListActivity.sortIndex;
		// Group mode with filter 1 or 2 loads without a sort index (-1), because sorting is hidden
		// there.
		if ((id == 1 || id == 2) && mode == MODE_GROUP)
		{
			sortIndex = -1;
		}
		final int groupIndex = selectedGroup;

		if (loadTask != null)
		{
			loadTask.cancel(true);
			loadTask = null;
		}

		if (id != -1)
		{
			tabMode = id;
		}
		
		if (restorePosition)
		{
			if (multiChoiceList != null)
			{
				if (multiChoiceList.getCount() > 0)
				{
					// Records the first visible row and its pixel offset, so setSelectionFromTop
					// in applyAdapter can put the list back exactly.
					final View v = multiChoiceList.getChildAt(0);
					if (v != null)
					{
						scrollPosition = multiChoiceList.getFirstVisiblePosition();
						scrollOffset = v.getTop();
					}
				}
				else
				{
					scrollOffset = 0;
				}
			}
		}
		else
		{
			scrollPosition = -1;
		}
		
		// filter, sort, mode, group
		Integer[] params = new Integer[]{id, sortIndex, mode, groupIndex};
		loadTask = new LoadContentTask(this, this);
		loadTask.execute(params);
	}
	
	/**
	 * Installs the result of a load for the current mode. It copies the pending collections into
	 * the live ones, swaps adapters, picks list or empty view, then restores scroll, checks and an
	 * opened group. Every branch drops the other adapter so the message handlers only touch the
	 * one on screen.
	 */
	@SuppressWarnings("unchecked")
	void applyAdapter(Integer result)
	{
		if (mode == MODE_GROUP)
		{
			// The copy gives each group a new list, so later pruning of groupedIds cannot change
			// the pending data.
			copyGroupMap(pendingBodyGroups, groupedIds);
			groupAdapter = new GroupListAdapter(this, this, groupedIds);
			groupAdapter.setListView(getListView());
			setListAdapter(groupAdapter);
			if (itemAdapter != null)
			{
				itemAdapter = null;
			}
			
			int count = groupAdapter.getCount();
			if (count > 0)
			{
				showContentList();
			}
			else
			{
				showEmptyStatus();
			}
			
			pendingGroupRestore = false;
		}
		else if (mode == MODE_BODY)
		{
			copyList(pendingBodyIds, bodyIds);
			itemAdapter = new RecContentIndexAdapter(this, R.layout.adapter_rec_list_activity_item, bodyIds, indexById, contentList, messenger, true);
			itemAdapter.setListView(getListView());
			itemAdapter.setShortDates(false);
			itemAdapter.setStatusVisibility(4);
			setListAdapter(itemAdapter);
			if (groupAdapter != null)
			{
				groupAdapter = null;
			}
			
			int count = itemAdapter.getCount();
			if (count > 0)
			{
				showContentList();
			}
			else
			{
				showEmptyStatus();
			}
			
			pendingGroupRestore = false;
		}
		else if (mode == MODE_SDCARD)
		{
			// Set by openEditActivity; after the editor returns, the opened group's name is shown
			// again as the header.
			if (pendingGroupRestore)
			{
				pendingGroupRestore = false;
				setHeaderTitle(getGroupNameAt(selectedGroup));
			}
			
			copyList(pendingSdIds, sdIds);
			itemAdapter = new RecContentIndexAdapter(this, R.layout.adapter_rec_list_activity_item, sdIds, indexById, contentList, messenger, true);
			itemAdapter.setListView(getListView());
			itemAdapter.setShortDates(false);
			itemAdapter.setStatusVisibility(4);
			setListAdapter(itemAdapter);
			if (groupAdapter != null)
			{
				groupAdapter = null;
			}
			
			int count = itemAdapter.getCount();
			if (count > 0)
			{
				showContentList();
			}
			else
			{
				showEmptyStatus();
			}
		}
		
		pendingBodyGroups.clear();
		pendingBodyIds.clear();
		pendingSdIds.clear();

		// Every row is scanned and the last match wins; the target is then cleared so later
		// reloads keep their own scroll position.
		if (targetObjectId != null)
		{
			if (itemAdapter != null)
			{
				for (int index = 0; index < itemAdapter.getCount(); index++)
				{
					String id = (String)itemAdapter.getItem(index);
					if (id.equals(targetObjectId))
					{
						scrollPosition = index;
					}
				}
			}
			targetObjectId = null;
		}
		
		if (multiChoiceList != null)
		{
			if (scrollPosition != -1)
			{
				multiChoiceList.setSelectionFromTop(scrollPosition, scrollOffset);
			}
		}
		
		// Checks are only reapplied while action mode is still open; either way the saved set is
		// then released.
		if (multiChoiceList != null && multiChoiceList.isActionModeActive())
		{
			restoreCheckedIds();
		}

		if (checkedIds != null)
		{
			checkedIds.clear();
			checkedIds = null;
		}

		// Reopens the group whose name was remembered. If that name is gone, keySet.size() is
		// passed, an index past the last group, for which getGroupIds gives null and
		// getGroupNameAt an empty string.
		if (pendingGroupName != null && groupedIds != null && restoreGroupPending)
		{
			restoreGroupPending = false;
			boolean matched = false;
			Set keySet = groupedIds.keySet();
			if (keySet.size() > 0)
			{
				Object[] array = keySet.toArray();
				for (int index = 0; index < array.length; index++)
				{
					String id = (String)array[index];
					if (id.equals(pendingGroupName))
					{
						openGroup(index);
						matched = true;
						break;
					}
				}
			}
			
			if (!matched)
			{
				openGroup(keySet.size());
			}
		}
	}

	void copyList(final ArrayList src, final ArrayList dst)
	{
		dst.clear();
		dst.addAll(src);
	}
	
	/**
	 * Copies each member list into a new ArrayList, so the destination never shares lists with the
	 * source.
	 */
	@SuppressWarnings("unchecked")
	void copyGroupMap(final LinkedHashMap src, final LinkedHashMap dst)
	{
		dst.clear();
		
		for (Map.Entry<String, ArrayList> entry : ((LinkedHashMap<String, ArrayList>)src).entrySet())
		{
			final ArrayList<String> ids = new ArrayList<String>(entry.getValue());
			dst.put(entry.getKey(), ids);
		}
	}
	
	/**
	 * Any earlier timer is cancelled first. When shortTimeout is set, serviceReady is cleared and
	 * a TimeoutTimer runs for 5000 ms with a 5000 ms tick, while the service bind is in progress.
	 */
	private void startMonitoring(boolean shortTimeout)
	{
		stopMonitoring();
		
		ServiceMessenger.getInstance().bind(this, DeviceConfig.getAirtunerServiceAction());
		
		if (shortTimeout)
		{
			serviceReady = false;
			timeoutTimer = new TimeoutTimer(this, 5000, 5000, this);
			timeoutTimer.start();
		}
	}
	
	/**
	 * Maps a tab id to a mode constant and switches only when that differs from tabMode; an
	 * unknown id keeps tabMode, so nothing switches.
	 */
	void selectTab(final int id)
	{
		int mode = tabMode;
		
		switch (id)
		{
			case 0:
				mode = MODE_BODY;
				break;
			case 1:
				mode = MODE_GROUP;
				break;
			case 2:
				mode = MODE_SDCARD;
				break;
			default:
				break;
		}
		
		if (tabMode != mode)
		{
			switchTab(mode);
		}
	}
	
	/**
	 * Keeps sizeByPosition in step with one row's check state. Unchecking removes the entry.
	 * Checking stores the row's file total in GiB, summing every member of a group in group mode.
	 * A null id or missing group returns without adding an entry.
	 */
	private void updateSizeAt(int position, boolean selected)
	{
		if (!selected)
		{
			sizeByPosition.remove(position);
		}
		else
		{
			final String contentsPath = LocalContentsHandler.getLocalContentsDir(this, storageType == 0);
			final File contentsDir = new File(contentsPath);
			final String[] fileList = contentsDir.list();
			
			long byteCount = 0;
			if (mode == MODE_BODY)
			{
				final String objectId = (String)bodyIds.get(position);
				if (objectId == null)
				{
					return;
				}
				final ArrayList filePaths = findMatchingFiles(objectId, fileList);
				
				for (final Object obj : filePaths)
				{
					String path = (String)obj;
					final File file = new File(path);
					byteCount += file.length();
				}
			}
			else if (mode == MODE_GROUP)
			{
				ArrayList objectIds = getGroupIds(position);
				if (objectIds == null)
				{
					return;
				}
				for (final Object obj : objectIds)
				{
					final String objectId = (String)obj;
					if (objectId != null)
					{
						final ArrayList filePaths = findMatchingFiles(objectId, fileList);
						
						for (final Object obj2 : filePaths)
						{
							String path = (String)obj2;
							final File file = new File(path);
							byteCount += file.length();
						}
					}
				}
			}
			else if (mode == MODE_SDCARD)
			{
				final String objectId = (String)sdIds.get(position);
				if (objectId == null)
				{
					return;
				}
				final ArrayList filePaths = findMatchingFiles(objectId, fileList);
				
				for (final Object obj : filePaths)
				{
					String path = (String)obj;
					final File file = new File(path);
					byteCount += file.length();
				}
			}
			// For example, 1,610,612,736 bytes divided by 1024 three times is 1.5 GiB.
			final double size = byteCount / 1024.0 / 1024.0 / 1024.0;
			sizeByPosition.put(position, size);
		}
	}
	
	/**
	 * With update method 3 on a first launch, the screen activity is started directly with the id,
	 * once only, because firstLaunch is cleared. Otherwise the id goes back to the caller in the
	 * result Intent under "objectId". Both paths finish.
	 */
	private void finishWithObject(String objectId)
	{
		int updateMethod = DeviceConfig.getUpdateMethod();
		if (updateMethod == 3 && firstLaunch)
		{
			firstLaunch = false;
			final Intent intent = new Intent(this, ATScreenActivity.class);
			intent.putExtra("objectId", objectId);
			startActivity(intent);
		}
		else
		{
			Intent intent = new Intent();
			intent.putExtra("objectId", objectId);
			setResult(0xfffffff8, intent);
		}
		finish();
	}
	
	private boolean hasUnprotectedSelection()
	{
		return hasItemWithState(false);
	}
	
	/**
	 * Returns at the first checked record whose protection equals protectedFlag. Group rows are
	 * checked member by member, so one unprotected member makes a group deletable.
	 */
	private boolean hasItemWithState(boolean protectedFlag)
	{
		final SparseBooleanArray selectedItems = multiChoiceList.getCheckedItemPositions();
		int itemCount = selectedItems.size();
		for (int index = 0; index < itemCount; index++)
		{
			if (selectedItems.valueAt(index))
			{
				int itemId = selectedItems.keyAt(index);
				if (mode == MODE_BODY || mode == MODE_SDCARD)
				{
					if (itemAdapter != null)
					{
						final ContentItem item = findRecordById((String)itemAdapter.getItem(itemId));
						if (item != null)
						{
							if (item.isProtected() == protectedFlag)
							{
								return true;
							}
						}
					}
				}
				else if (mode == MODE_GROUP)
				{
					final ArrayList objectIds = getGroupIds(itemId);
					if (objectIds != null)
					{
						for (final Object obj : objectIds)
						{
							final ContentItem item = findRecordById((String)obj);
							if (item != null)
							{
								if (item.isProtected() == protectedFlag)
								{
									return true;
								}
							}
						}
					}
				}
			}
		}
		
		return false;
	}
	
	public static void resetSortIndex()
	{
		sortIndex = 0;
	}
	
	/**
	 * Tab 0 gives the body list, and tabs 1 and 2 the group list. Any other value also falls back
	 * to the body list. Scroll position is not kept across a tab change.
	 */
	private void switchTab(final int tabIndex)
	{
		int mode = MODE_BODY;
		
		switch (tabIndex)
		{
			case 0:
				mode = MODE_BODY;
				break;
			case 1:
			case 2:
				mode = MODE_GROUP;
				break;
			default:
				mode = MODE_BODY;
				break;
		}
		
		setMode(mode);
		
		reloadData(tabIndex, false);
	}
	
	/**
	 * Looks up the record's copy details and opens the editor with request code 1. Nothing happens
	 * if no details are found or an editor is already pending.
	 */
	private void openEditActivity(final String objectId)
	{
		RecordContent contentData = ContentQuery.findCopyDetail(this, objectId);
		
		if (contentData != null)
		{
			Intent intent = new Intent(this, ATCopyContentEditActivity.class);
			intent.putExtra("REC_CONTENT_KEY", contentData);
			
			if (!launchingEditor)
			{
				launchingEditor = true;
				pendingGroupRestore = true;
				startActivityForResult(intent, 1);
			}
		}
	}
	
	/**
	 * Only cancels; the timer field keeps its reference.
	 */
	private void stopMonitoring()
	{
		if (timeoutTimer != null)
		{
			timeoutTimer.cancel();
		}
	}
	
	/**
	 * Leaving MODE_SDCARD forgets the opened group and restores the plain title and filter bar.
	 * Entering it enables the home-up button, which routes through onBackPressed back to the group
	 * list. With update method 3, home-up is turned off outside MODE_SDCARD.
	 */
	private void setMode(int newMode)
	{
		mode = newMode;
		
		if (mode != MODE_SDCARD)
		{
			selectedGroup = -1;
			
			TabHost tabBar = (TabHost)actionBarView.findViewById(R.id.tabhost);
			boolean tabVisible = tabBar != null && tabBar.getVisibility() == View.VISIBLE;
			TextView titleText = (TextView)actionBarView.findViewById(R.id.actionbar_title);
			if (titleText != null)
			{
				if (!tabVisible)
				{
					titleText.setVisibility(View.VISIBLE);
				}
				titleText.setText(R.string.label_copy_contents);
			}
			
			TextView filterNameText = (TextView)findViewById(R.id.filter_name_text);
			if (filterNameText != null)
			{
				filterNameText.setVisibility(View.GONE);
			}
			
			View filterBar = findViewById(R.id.filter_root);
			if (filterBar != null)
			{
				filterBar.setVisibility(View.VISIBLE);
			}
			
			final int updateMethod = DeviceConfig.getUpdateMethod();
			if (updateMethod == 3)
			{
				final ActionBar actionBar = getActionBar();
				actionBar.setDisplayHomeAsUpEnabled(false);
				actionBar.setHomeButtonEnabled(false);
			}
		}
		else
		{
			final ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			
			View barView = findViewById(R.id.filter_root);
			if (barView != null)
			{
				barView.setVisibility(View.GONE);
			}
		}
		
		updateSortVisibility();
		updateFilterVisibility();
	}
	
	/**
	 * When the tab bar is visible the name goes in the filter-name text under it; otherwise it
	 * replaces the action bar title. Both views get the text either way, so switching layouts
	 * later shows the right name.
	 */
	private void setHeaderTitle(String title)
	{
		setTitle(title);
		TabHost tabBar = (TabHost)actionBarView.findViewById(R.id.tabhost);
		boolean tabVisible = tabBar != null && tabBar.getVisibility() == View.VISIBLE;
		TextView filterNameText = (TextView)findViewById(R.id.filter_name_text);
		TextView titleText = (TextView)actionBarView.findViewById(R.id.actionbar_title);
		View filterBar = findViewById(R.id.filter_root);
		if (tabVisible)
		{
			if (filterNameText != null)
			{
				filterNameText.setVisibility(View.VISIBLE);
				filterNameText.setText(title);
			}
			if (titleText != null)
			{
				titleText.setVisibility(View.GONE);
				titleText.setText(title);
			}
			if (filterBar != null)
			{
				filterBar.setVisibility(View.GONE);
			}
		}
		else
		{
			if (filterNameText != null)
			{
				filterNameText.setVisibility(View.GONE);
				filterNameText.setText(title);
			}
			if (titleText != null)
			{
				titleText.setVisibility(View.VISIBLE);
				titleText.setText(title);
			}
			if (filterBar != null)
			{
				filterBar.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Only reloads when the sort really changes. Filter -1 keeps tabMode, and scroll resets
	 * because the row order changes.
	 */
	final void setSortIndex(final int sort)
	{
		int oldSort = sortIndex;
		if (sortIndex != sort)
		{
			if (loadTask != null)
			{
				loadTask.cancel(true);
				loadTask = null;
			}
			
			scrollPosition = -1;
			sortIndex = sort;
			
			Integer[] params = new Integer[] {-1, sortIndex, mode, selectedGroup};
			loadTask = new LoadContentTask(this, this);
			loadTask.execute(params);
		}
	}
	
	private void notifyAllAdapters()
	{
		if (itemAdapter != null)
		{
			itemAdapter.notifyDataSetChanged();
		}
		if (groupAdapter != null)
		{
			groupAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * setMode runs first, because for any other mode it would reset selectedGroup. An exception
	 * from groupAdapter.getItem for an out-of-range index is swallowed, leaving the title
	 * unchanged, and the load still starts for that index.
	 */
	void openGroup(int index)
	{
		setMode(MODE_SDCARD);
		
		selectedGroup = index;
		
		if (groupAdapter != null)
		{
			try
			{
				String group = (String)groupAdapter.getItem(index);
				setHeaderTitle(group);
			}
			catch (Exception e)
			{
				
			}
		}
		
		if (loadTask != null)
		{
			loadTask.cancel(true);
			loadTask = null;
		}
		
		scrollPosition = -1;
		
		Integer[] params = new Integer[] {-1, sortIndex, mode, selectedGroup};
		loadTask = new LoadContentTask(this, this);
		loadTask.execute(params);
	}

	/**
	 * Walks the map in insertion order to the index-th entry, so the cost grows with the index. An
	 * index past the end gives null.
	 */
	final ArrayList getGroupIds(int index)
	{
		int pos = 0;
		final Iterator iter = groupedIds.entrySet().iterator();
		while (iter.hasNext())
		{
			final Map.Entry entry = (Map.Entry)iter.next();
			if (index == pos)
			{
				final ArrayList list = (ArrayList)entry.getValue();
				return list;
			}
			pos++;
		}
		
		return null;
	}

	/**
	 * Sums the GiB values of the checked rows; for example entries 0.5 and 1.25 give 1.75 on the
	 * bar.
	 */
	private void updateDeleteSize()
	{
		final CopyContentsDirectorySizeView barView = (CopyContentsDirectorySizeView)findViewById(R.id.bar_copy_size);
		if (barView != null)
		{
			double size = 0.0;
			for (final Integer integer : (Set<Integer>)sizeByPosition.keySet())
			{
				int key = integer;
				size += (Double)sizeByPosition.get(key);
			}
			barView.setCopyContentDeleteSize(size);
		}
	}

	/**
	 * Returns an empty string, not null, for an index past the last group.
	 */
	private String getGroupNameAt(int index)
	{
		String seq = "";
		if (groupedIds != null)
		{
			Set keySet = groupedIds.keySet();
			if (keySet.size() > 0)
			{
				Object[] array = keySet.toArray();
				if (index < array.length)
				{
					seq = (String)array[index];
				}
			}
		}
		return seq;
	}

	/**
	 * Only ever makes the delete item visible; hiding it when nothing is checked is left to
	 * onPrepareActionMode.
	 */
	private void updateDeleteMenu()
	{
		notifyAllAdapters();

		if (multiChoiceList.getCheckedItemCount() > 0)
		{
			Menu menu = multiChoiceList.getActionModeMenu();
			if (menu != null)
			{
				final MenuItem itemDelete = menu.findItem(R.id.menu_item_delete);
				if (itemDelete != null)
				{
					itemDelete.setVisible(true);
				}
			}
		}
	}
	
	private void toggleSelectMode()
	{
		multiChoiceList.startSelectMode();
	}
	
	/**
	 * Builds a custom action bar with two storage tabs whose changes go to TabChangeListener. When
	 * StorageDetector finds no external storage the tabs are hidden and the plain title shown
	 * instead. Home-up is enabled here except for update method 3.
	 */
	private void setupActionBar()
	{
		final ActionBar actionBar = getActionBar();
		if (actionBar != null)
		{
			final int updateMethod = DeviceConfig.getUpdateMethod();
			if (updateMethod != 3)
			{
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setHomeButtonEnabled(true);
			}
			
			setTitle("");
			actionBarView = LayoutInflater.from(this).inflate(R.layout.view_copy_list_actionbar, null);
			final ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			layout.gravity = Gravity.END;
			final TabHost tabHost = (TabHost)actionBarView.findViewById(R.id.tabhost);
			tabHost.setup();
			final TabHost.TabSpec tabBody = tabHost.newTabSpec("TAB_BODY").setIndicator("本体").setContent(R.id.tab1);
			final TabHost.TabSpec tabSD = tabHost.newTabSpec("TAB_SD").setIndicator("SDカード").setContent(R.id.tab2);
			tabHost.addTab(tabBody);
			tabHost.addTab(tabSD);
			TextView tabText = (TextView)tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
			tabText.setTextColor(Color.WHITE);
			tabText.setTextSize(16.0f);
			TextView tabText2 = (TextView)tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
			tabText2.setTextColor(Color.WHITE);
			tabText2.setTextSize(16.0f);
			tabHost.setOnTabChangedListener(new TabChangeListener(this));
			
			final View actionTitle = actionBarView.findViewById(R.id.actionbar_title);
			actionTitle.setVisibility(View.GONE);
			
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setCustomView(actionBarView, layout);
			
			String sdCard = StorageDetector.findExternalStorage();
			if (sdCard == null)
			{
				tabHost.setVisibility(View.GONE);
				actionTitle.setVisibility(View.VISIBLE);
			}
			
			Spinner spinner = (Spinner)findViewById(R.id.filter_spinner);
			if (spinner != null)
			{
				ArrayAdapter adapter = ArrayAdapter.createFromResource(this, R.array.array_copy_list_filter, android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(adapter);
				spinner.setOnItemSelectedListener(new ListSelectListener(this));
			}
			
			Spinner spinner2 = (Spinner)findViewById(R.id.sort_spinner);
			if (spinner2 != null)
			{
				spinner2.setSelection(sortIndex);
				spinner2.setOnItemSelectedListener(new ItemSelectListener(this));
			}
		}
	}
	
	private void hideFilterBar()
	{
		View filterBar = findViewById(R.id.filter_root);
		if (filterBar != null)
		{
			filterBar.setVisibility(View.INVISIBLE);
		}
	}
	
	private void showFilterBar()
	{
		View filterBar = findViewById(R.id.filter_root);
		if (filterBar != null)
		{
			filterBar.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Clears channelChanged before opening settings. Large screens that are not landscape devices
	 * get the tabbed settings. Rotation (-1 when no display) and orientation are passed along, and
	 * request code 0 routes the result to the settings branch of onActivityResult.
	 */
	private void openSettings()
	{
		SettingsPreferences.channelChanged = false;
		
		Intent intent;
		
		if (ScreenUtils.isLargeScreen(this) && !DeviceConfig.isLandscapeDevice())
		{
			intent = new Intent(this, SettingsPreferencesTab.class);
		}
		else
		{
			intent = new Intent(this, SettingsPreferences.class);
		}
		
		final Display display = getWindowManager().getDefaultDisplay();
		
		int rotation = -1;
		if (display != null)
		{
			rotation = display.getRotation();
		}
		intent.putExtra("Rotation", rotation);
		
		int orientation = getResources().getConfiguration().orientation;
		intent.putExtra("Orientation", orientation);
		
		startActivityForResult(intent, 0);
	}
	
	/**
	 * Uses request code 0 like settings, so the help screen's result codes are handled the same
	 * way.
	 */
	private void openHelp()
	{
		Intent intent = new Intent(this, ATHelpActivity.class);
		startActivityForResult(intent, 0);
	}

	/**
	 * An object-id result (0xfffffffb with data) from any request ends this screen through
	 * finishWithObject. Request 0 finishes on three codes, forwarding two of them. Request 1
	 * re-enables the editor and refreshes storage info. Request 2 handles the document-tree
	 * picker.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 0xfffffffb && data != null)
		{
			String objectId = data.getStringExtra("objectId");
			finishWithObject(objectId);
		}
		else if (requestCode == 0)
		{
			if (resultCode == 0xfffffffc)
			{
				finish();
			}
			
			if (resultCode == 0xfffffffd)
			{
				setResult(0xfffffffd);
				finish();
			}
			
			if (resultCode == -1)
			{
				setResult(-1);
				finish();
			}
		}
		else if (requestCode == 1)
		{
			launchingEditor = false;
			updateStorageInfo();
		}
		else if (requestCode == 2)
		{
			if (resultCode == RESULT_OK)
			{
				UriPermissionHelper.takePersistablePermission(this, data);
			}
			
			// If permission is still missing after the picker, the dialog is shown again; the
			// refreshing flag set by the dialog is cleared in both cases.
			if (!UriPermissionHelper.hasPersistablePermission(this))
			{
				final SdcardPermissionDialog dialog = new SdcardPermissionDialog();
				dialog.show(getFragmentManager(), "StationTV");
			}
			
			AppState.setRefreshing(false);
		}
	}

	/**
	 * Inside an opened group, back returns to the group tab. With update method 3, the first press
	 * shows a toast and a second press while exitRetryPending is set exits; a ClearBusyRunnable is
	 * posted after 20000 ms. Otherwise the activity finishes once with its result code.
	 */
	@Override
	public void onBackPressed()
	{
		if (mode == MODE_SDCARD && (tabMode == 1 || tabMode == 2))
		{
			switchTab(tabMode);
		}
		else if (DeviceConfig.getUpdateMethod() == 3)
		{
			if (exitRetryPending)
			{
				setResult(-1, null);
				finish();
			}
			else
			{
				AppUtils.showShortToast(this, R.string.label_confirm_app_close_retry);
				exitRetryPending = true;
				final Handler handler = new Handler();
				handler.postDelayed(new ClearBusyRunnable(this), 20000);
			}
		}
		else if (!finishing)
		{
			finishing = true;
			setResult(0xfffffff8, null);
			finish();
		}
	}
	
	/**
	 * Sets up the window, list and receivers, then binds the service. FLAG_SECURE stops the window
	 * content from appearing in screenshots or on non-secure displays.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		finishing = false;
		progressPaused = false;
		setupActionBar();
		setContentView(R.layout.activity_copy_list);
		
		Spinner spinner = (Spinner)findViewById(R.id.filter_spinner);
		if (spinner != null)
		{
			spinner.setOnItemSelectedListener(new ListSelectListener(this));
		}
		
		Spinner spinner2 = (Spinner)findViewById(R.id.sort_spinner);
		if (spinner2 != null)
		{
			spinner2.setSelection(sortIndex);
			// Replaces the listener setupActionBar attached, so sort changes go through
			// SpinnerItemListener.
			spinner2.setOnItemSelectedListener(new SpinnerItemListener(this));
		}

		scrollPosition = -1;
		scrollOffset = 0;
		
		final ListView listView = getListView();
		listView.setOnItemClickListener(this);
		
		// Multi-select, the action-mode menu and the select-all popup only work when the layout's
		// list is a MultiChoiceListView. Methods that use multiChoiceList directly assume this.
		if (listView instanceof MultiChoiceListView)
		{
			multiChoiceList = (MultiChoiceListView)listView;
			multiChoiceList.setMultiChoiceListViewListener(this);
			multiChoiceList.setMultiChoiceCustomViewListener(this);
			multiChoiceList.setActionModeMenuId(R.menu.menu_rec_list_action_mode);
			multiChoiceList.setCustomViewLayoutId(R.layout.view_text_spinner_action_mode);
			multiChoiceList.setCustomViewPopupMenuId(R.menu.menu_action_mode_spinner_popup);
			multiChoiceList.attachActivity(this);
		}
		
		final Window window = getWindow();
		window.setBackgroundDrawableResource(R.drawable.channel_list_gb_at);
		
		AppState.addActivity(this);
		screenOffReceiver = null;
		
		updateStorageInfo();
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.MEDIA_EJECT");
		intentFilter.addAction("android.intent.action.MEDIA_MOUNTED");
		// Media broadcasts carry file: URIs, so without this data scheme the filter would not
		// match them.
		intentFilter.addDataScheme("file");
		registerReceiver(mediaReceiver, intentFilter);
		
		firstLaunch = getIntent().getBooleanExtra("IsFirst", false);
		firstResume = true;
		targetObjectId = getIntent().getStringExtra("ObjectId");
		if (targetObjectId == null)
		{
		}
		
		ServiceMessenger.getInstance().setContext(getApplicationContext());
		startMonitoring(firstLaunch);
		
		// Only the first instance that finds no exit callback installs one and listens for
		// screen-off.
		if (AppState.getExitCallback() == null)
		{
			AppState.setExitCallback(new ExitCallbackImpl(this));
			screenOffReceiver = new ScreenOffReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			registerReceiver(screenOffReceiver, filter);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_copy_list, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Sends device info, unbinds every service connection only on a first launch, then stops the
	 * load task and timer and unregisters receivers. unregisterReceiver for screenOffReceiver is
	 * only called when onCreate registered it.
	 */
	@Override
	protected void onDestroy()
	{
		DeviceInfoProvider.getInstance().sendDeviceInfoAlt(messenger);
		
		if (firstLaunch)
		{
			ServiceMessenger.getInstance().unbindAll();
		}
		
		AppState.removeActivity(this);
		
		if (loadTask != null)
		{
			loadTask.cancel(true);
			loadTask = null;
		}
		
		stopMonitoring();
		
		unregisterReceiver(mediaReceiver);
		
		if (screenOffReceiver != null)
		{
			unregisterReceiver(screenOffReceiver);
		}
		
		super.onDestroy();
	}

	/**
	 * The info button opens the editor. A group row remembers its name and opens the group. An
	 * item row returns its id unless update method 2 is active, in which case the tap does
	 * nothing.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		if (view.getId() == R.id.info_button)
		{
			String objectId = getIdAt(position);
			openEditActivity(objectId);
		}
		else
		{
			if (mode == MODE_GROUP)
			{
				pendingGroupName = getGroupNameAt(position);
				openGroup(position);
			}
			else
			{
				final int updateMethod = DeviceConfig.getUpdateMethod();
				if (updateMethod != 2)
				{
					String objectId = getIdAt(position);
					finishWithObject(objectId);
				}
			}
		}
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.select_mode_item:
				toggleSelectMode();
				break;
			case R.id.setting_item:
				openSettings();
				break;
			case R.id.help_item:
				openHelp();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Releases what onResume took and tells the service with message 13024. It clears messenger so
	 * no reply targets this paused screen, and runs the app exit callback if the user left the
	 * app.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();

		final WifiLockManager helper = wakeLockHelper;
		if (helper != null)
		{
			helper.releaseWifiLock();
		}
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		ServiceMessenger.getInstance().sendWithParcelable((Messenger)null, 13024, 0, 0, (Object)null, (String)null, (Parcelable)null);
		messenger = null;
		
		if (backgroundMonitor != null)
		{
			if (backgroundMonitor.isReady())
			{
				AppState.invokeExitCallback();
			}
		}
	}
	
	/**
	 * Shows the loading curtain and reloads unless this is the first resume of a first launch.
	 * beginPending then arms the leave detection again for this visible period.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		
		final WifiLockManager helper = wakeLockHelper;
		if (helper != null)
		{
			helper.acquireWifiLock(this, getString(R.string.app_name));
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if (messenger == null)
		{
			messenger = new Messenger(new WeakHandler(this));
		}
		
		showProgressCurtain();
		
		if (!firstLaunch || !firstResume)
		{
			reloadRecords();
			refreshList();
		}
		
		firstResume = false;
		
		if (backgroundMonitor != null)
		{
			backgroundMonitor.beginPending();
		}
	}

	/**
	 * A leave hint marks the monitor ready, and if it reports ready the activity finishes once
	 * with its normal result.
	 */
	@Override
	protected void onUserLeaveHint()
	{
		super.onUserLeaveHint();
		
		if (backgroundMonitor != null)
		{
			backgroundMonitor.markReady();
		}
		
		if (!finishing)
		{
			if (backgroundMonitor != null)
			{
				if (backgroundMonitor.isReady())
				{
					finishing = true;
					setResult(0xfffffff8, null);
					finish();
				}
			}
		}
	}

	/**
	 * Cancels the monitor's pending state before every launch from this activity;
	 * startActivityForResult below does the same.
	 */
	@Override
	public void startActivity(Intent intent)
	{
		if (backgroundMonitor != null)
		{
			backgroundMonitor.cancelPending();
		}
		
		super.startActivity(intent);
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode)
	{
		if (backgroundMonitor != null)
		{
			backgroundMonitor.cancelPending();
		}
		
		super.startActivityForResult(intent, requestCode);
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean onCustomViewInflated()
	{
		return false;
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean onItemCheckedStateChanged(ActionMode actionMode, View itemView, int position, long id, boolean checked)
	{
		// Always returns true. When not suppressed, each check change updates that row's size, the
		// size bar and the delete menu.
		if (!suppressSelection)
		{
			updateSizeAt(position, checked);
			updateDeleteSize();
			updateDeleteMenu();
		}
		return true;
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean onPrepareActionMode(Menu menu)
	{
		// With nothing checked, protect is shown but disabled and the other actions are hidden.
		// Otherwise the selection state picks the items: mixed shows both, protected-only shows
		// unprotect. The copy actions are hidden in every case.
		if (multiChoiceList.getCheckedItemCount() == 0)
		{
			MenuItem item = menu.findItem(R.id.program_protect);
			if (item != null)
			{
				item.setEnabled(false);
				item.setVisible(true);
			}
			item = menu.findItem(R.id.program_unprotect);
			if (item != null)
			{
				item.setVisible(false);
			}
			
			item = menu.findItem(R.id.menu_item_delete);
			if (item != null)
			{
				item.setVisible(false);
			}
		}
		else
		{
			final int selectionState = getSelectionState();
			
			final MenuItem itemProtect = menu.findItem(R.id.program_protect);
			final MenuItem itemUnprotect = menu.findItem(R.id.program_unprotect);
			
			if (itemProtect != null && itemUnprotect != null)
			{
				if (selectionState == SELECTION_STATE_NONE)
				{
					itemProtect.setEnabled(false);
					itemProtect.setVisible(true);
					itemUnprotect.setVisible(false);
				}
				else if (selectionState == SELECTION_STATE_MIXED)
				{
					itemProtect.setEnabled(true);
					itemProtect.setVisible(true);
					itemUnprotect.setVisible(true);
				}
				else if (selectionState == SELECTION_STATE_PROTECTED)
				{
					itemProtect.setVisible(false);
					itemUnprotect.setVisible(true);
				}
				else if (selectionState == SELECTION_STATE_UNPROTECTED)
				{
					itemProtect.setEnabled(true);
					itemProtect.setVisible(true);
					itemUnprotect.setVisible(false);
				}
			}
		}
		
		final MenuItem itemCopy = menu.findItem(R.id.menu_item_copy);
		if (itemCopy != null)
		{
			itemCopy.setVisible(false);
		}
		
		final MenuItem itemCopyIcon = menu.findItem(R.id.menu_item_copy_icon);
		if (itemCopyIcon != null)
		{
			itemCopyIcon.setVisible(false);
		}
		return false;
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean onCustomMenuItemClicked(MenuItem item)
	{
		// Select-all suppresses per-row callbacks, then measures every row at once through
		// computeDirectorySizes.
		final int itemId = item.getItemId();
		if (itemId == R.id.menu_item_select_all)
		{
			suppressSelection = true;
			multiChoiceList.checkAllItems();
			suppressSelection = false;
			computeDirectorySizes();
			updateDeleteSize();
			updateDeleteMenu();
		}
		else if (itemId == R.id.menu_item_select_release)
		{
			multiChoiceList.resetChoices();
		}
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public void onDestroyActionMode()
	{
		// Ending action mode forgets all sizes and unlocks the adapter's rows.
		selectionCache.clear();
		sizeByPosition.clear();
		updateDeleteSize();
		
		if (itemAdapter != null)
		{
			itemAdapter.setLocked(false);
			itemAdapter.notifyDataSetChanged();
		}
	}

	/** {@inheritDoc} */
	@Override
	public boolean onCreateActionMode(Menu menu)
	{
		// Starting action mode clears sizes and locks the adapter's rows while selection is on.
		selectionCache.clear();
		sizeByPosition.clear();
		updateDeleteSize();
		if (itemAdapter != null)
		{
			itemAdapter.setLocked(true);
			itemAdapter.notifyDataSetChanged();
		}
		return false;
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean onActionItemClicked(MenuItem item)
	{
		// Deleting needs at least one unprotected record among the checked rows; otherwise only a
		// toast appears. Protect and unprotect set protectTarget before starting.
		switch (item.getItemId())
		{
			case R.id.menu_item_delete:
				if (hasUnprotectedSelection())
				{
					confirmDelete();
				}
				else
				{
					AppUtils.showShortToast(this, R.string.messege_content_delete_protect_err);
				}
				break;
			case R.id.program_protect:
				protectTarget = true;
				startProtect();
				break;
			case R.id.program_unprotect:
				protectTarget = false;
				startProtect();
				break;
		}
		return false;
	}

	//
	// MessageHandler
	//

	/** {@inheritDoc} */
	@Override
	public void handleMessage(Message message)
	{
		// Any exception is printed, so a malformed reply cannot crash the activity. The image
		// cases scan only the visible rows and match them by the holder's thumbId or display keys.
		try
		{
			switch (message.what)
			{
			case 0:
				// The service has answered, so serviceReady lets resetToBodyTab reload. Older
				// bindings are released and device info is sent back through messenger.
				serviceReady = true;
				ServiceMessenger.getInstance().unbindExceptLast();
				DeviceInfoProvider.getInstance().setContext(this);
				DeviceInfoProvider.getInstance().sendDeviceInfo(messenger);
				break;
				
			case 6002:
				// Finishes unless a refresh is running, which the SD card permission flow sets
				// while its picker is open.
				if (!AppState.isRefreshing())
				{
					finish();
				}
				break;
				
			case 9010:
				if (itemAdapter != null)
				{
					final String objectId = message.getData().getString("ObjectId");
					final byte[] thumbnailBytes = message.getData().getByteArray("ThumbnailData");
					final ListView listView = getListView();
					int firstPosition = listView.getFirstVisiblePosition();
					int index = firstPosition;
					for (; index <= listView.getLastVisiblePosition(); index++)
					{
						// index - firstPosition turns a list position into a child index; visible
						// child 0 is the first visible row.
						final View child = listView.getChildAt(index - firstPosition);
						if (child == null)
						{
							break;
						}
						final Object tag = child.getTag();
						if (tag != null)
						{
							if (tag instanceof RecordingViewHolder)
							{
								RecordingViewHolder holder = (RecordingViewHolder)tag;
								if (holder.thumbId != null && holder.thumbId.equals(objectId))
								{
									// A non-zero arg1 means no image for that id, so a 13016
									// request is sent instead with the holder's display keys, and
									// the scan stops.
									if (message.arg1 != 0)
									{
										ServiceMessenger.getInstance().sendWithParcelable(messenger, 13016, holder.displayCount, holder.displayFlag, (Object)null,
											(String)null, (Parcelable)null);
										break;
									}
									if (itemAdapter != null)
									{
										itemAdapter.setThumbnail(thumbnailBytes, holder, false);
									}
								}
							}
						}
					}
				}
				break;
				
			case 9011:
				if (itemAdapter != null)
				{
					final String objectId = message.getData().getString("ObjectId");
					final ListView listView = getListView();
					int firstPosition = listView.getFirstVisiblePosition();
					int index = firstPosition;
					for (; index <= listView.getLastVisiblePosition(); index++)
					{
						final View child = listView.getChildAt(index - firstPosition);
						if (child == null)
						{
							break;
						}
						final Object tag = child.getTag();
						if (tag != null)
						{
							if (tag instanceof RecordingViewHolder)
							{
								RecordingViewHolder holder = (RecordingViewHolder)tag;
								if (holder.thumbId != null && holder.thumbId.equals(objectId))
								{
									CommandSender.sendObjectIdRequest(messenger, objectId);
								}
							}
						}
					}
				}
				break;
					
			case 13003:
				// Each delete reply advances the bar by one; arg1 501 records ERROR_OTHER_USERING
				// unless a higher error is already set.
				if (message.arg1 == 501)
				{
					if (errorCode < ERROR_OTHER_USERING)
					{
						errorCode = ERROR_OTHER_USERING;
					}
				}
				progressCount++;
				updateProgress();
				break;
				
			case 13004:
				finishDelete();
				break;
				
			case 13012:
				if (!progressPaused)
				{
					progressCount++;
					updateProgress();
				}
				break;
				
			case 13013:
				finishProtect();
				break;
				
			// Images in this reply are matched by the holder's displayCount and displayFlag, not
			// by id, and applied with the last argument true.
			case 13016:
				if (itemAdapter != null && message.arg1 == 0)
				{
					int count = message.arg2;
					int logoFlag = message.getData().getInt("ServiceId");
					final byte[] logoData = message.getData().getByteArray("LogoData");
					final ListView listView = getListView();
					int firstPosition = listView.getFirstVisiblePosition();
					int index = firstPosition;
					for (; index <= listView.getLastVisiblePosition(); index++)
					{
						final View child = listView.getChildAt(index - firstPosition);
						if (child == null)
						{
							break;
						}
						final Object tag = child.getTag();
						if (tag != null)
						{
							if (tag instanceof RecordingViewHolder)
							{
								RecordingViewHolder holder = (RecordingViewHolder)tag;
								if (holder.displayCount == count && holder.displayFlag == logoFlag)
								{
									if (itemAdapter != null)
									{
										itemAdapter.setThumbnail(logoData, holder, true);
									}
								}
							}
						}
					}
				}
				break;
				
			case 13017:
				if (itemAdapter != null)
				{
					String id = message.getData().getString("ObjectId");
					if (id != null)
					{
						final ListView listView = getListView();
						int firstPosition = listView.getFirstVisiblePosition();
						int index = firstPosition;
						for (; index <= listView.getLastVisiblePosition(); index++)
						{
							final View child = listView.getChildAt(index - firstPosition);
							if (child == null)
							{
								break;
							}
							final Object tag = child.getTag();
							if (tag != null)
							{
								if (tag instanceof RecordingViewHolder)
								{
									RecordingViewHolder holder = (RecordingViewHolder)tag;
									if (holder.thumbId != null && holder.thumbId.equals(id))
									{
										// Asks the service for this id's image; the answer comes
										// back as message 13018.
										ServiceMessenger.getInstance().sendWithIntExtras(messenger, 13018, 0, 0, null, null, 0, "ObjectId", id);
									}
								}
							}
						}
					}
				}
				break;
				
			case 13018:
				if (itemAdapter != null)
				{
					String id = message.getData().getString("ObjectId");
					byte[] thumbnailBytes = message.getData().getByteArray("ThumbnailData");
					if (id != null)
					{
						final ListView listView = getListView();
						int firstPosition = listView.getFirstVisiblePosition();
						int index = firstPosition;
						for (; index <= listView.getLastVisiblePosition(); index++)
						{
							final View child = listView.getChildAt(index - firstPosition);
							if (child == null)
							{
								break;
							}
							final Object tag = child.getTag();
							if (tag != null)
							{
								if (tag instanceof RecordingViewHolder)
								{
									RecordingViewHolder holder = (RecordingViewHolder)tag;
									if (holder.thumbId != null && holder.thumbId.equals(id))
									{
										if (message.arg1 != 0)
										{
											ServiceMessenger.getInstance().sendWithParcelable(messenger, 13016, holder.displayCount, holder.displayFlag, (Object)null,
												(String)null, (Parcelable)null);
											break;
										}
										if (itemAdapter != null)
										{
											itemAdapter.setThumbnail(thumbnailBytes, holder, false);
										}
									}
								}
							}
						}
					}
				}
				break;
				
			case 13022:
				// Reloads records and list, keeping the current tab, sort and scroll position.
				reloadRecords();
				refreshList();
				break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The progress dialog is shown before anything is collected. finishDelete still runs when
	 * nothing is selected or nothing could be sent, so the dialog always closes.
	 */
	final void startDelete()
	{
		errorCode = 0;
		progressCount = 0;
		showDeleteProgress();
		
		collectSelectedIds();
		
		if (selectedIds.size() > 0)
		{
			if (!startFileDeletion())
			{
				finishDelete();
			}
		}
		else
		{
			finishDelete();
		}
	}

	/**
	 * Records are reloaded before pruning, so the id lists are checked against the new index.
	 * Contents are saved, storage info refreshed and selection ended. A toast then shows the
	 * highest error recorded in the run.
	 */
	final void finishDelete()
	{
		selectedIds.clear();
		dismissProgress();
		reloadRecords();
		notifyModeChanged();
		RecContentManager.getInstance().saveContents(this);
		updateStorageInfo();
		multiChoiceList.resetChoices();

		switch (errorCode)
		{
			case ERROR_OTHER_USERING:
				AppUtils.showShortToast(this, R.string.messege_content_delete_otherusering_err);
				break;
			case ERROR_PROTECTED:
				AppUtils.showShortToast(this, R.string.messege_content_delete_protect_err);
				break;
			case ERROR_RECORDING:
				AppUtils.showShortToast(this, R.string.messege_content_delete_recording_err);
				break;
		}
	}

	private void dismissProgress()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Rechecks protection against the stored record state instead of the list. Protected ids raise
	 * ERROR_PROTECTED, and ids without a stored record are skipped silently. Returns false when
	 * nothing remains to send, so startDelete can finish at once.
	 */
	private boolean startFileDeletion()
	{
		boolean started = false;
		
		final ArrayList filePaths = new ArrayList();
		
		for (int i = 0; i < selectedIds.size(); i++)
		{
			final String objectId = (String)selectedIds.get(i);
			final RecordContent contentItem = ContentQuery.findResumeState(this, objectId);
			if (contentItem != null)
			{
				if (!contentItem.isProtected())
				{
					filePaths.add(objectId);
				}
				else
				{
					if (errorCode < ERROR_PROTECTED)
					{
						errorCode = ERROR_PROTECTED;
					}
				}
			}
		}
		
		final int size = filePaths.size();
		if (size > 0)
		{
			if (progressDialog != null)
			{
				// The bar's maximum becomes the number of ids sent, so one reply per id fills it.
				progressDialog.setMax(size);
				progressDialog.setProgress(0);
			}
			ServiceMessenger.getInstance().sendWithStringArray(messenger, 13004, 0, 0, null, "FilePathList", filePaths);
			started = true;
		}
		
		return started;
	}

	private void startProtect()
	{
		progressCount = 0;
		showProtectProgress();
		
		collectSelectedIds();
		
		if (selectedIds.size() > 0)
		{
			if (!startRecordUpdate())
			{
				finishProtect();
			}
		}
		else
		{
			finishProtect();
		}
	}
	
	final void finishProtect()
	{
		selectedIds.clear();
		dismissProgress();
		reloadRecords();
		notifyAdapterChanged();
		multiChoiceList.resetChoices();
	}

	/**
	 * Writes protectTarget into each stored record found and sends them all as one 13015 request.
	 * It returns false when no record was found, in which case no reply would ever come.
	 */
	private boolean startRecordUpdate()
	{
		boolean started = false;
		
		final ArrayList recordList = new ArrayList();
		for (int i = 0; i < selectedIds.size(); i++)
		{
			String objectId = (String)selectedIds.get(i);
			final RecordContent contentItem = ContentQuery.findResumeState(this, objectId);
			if (contentItem != null)
			{
				contentItem.setProtected(protectTarget);
				recordList.add(contentItem.toRecordContentInfo());
			}
		}
		
		final int size = recordList.size();
		if (size > 0)
		{
			if (progressDialog != null)
			{
				progressDialog.setMax(size);
				progressDialog.setProgress(0);
			}
			ServiceMessenger.getInstance().sendWithArrayList(messenger, 13015, 0, 0, null, "RecordContentList", recordList);
			started = true;
		}
		
		return started;
	}
	
	private void updateProgress()
	{
		if (progressDialog != null)
		{
			progressDialog.setProgress(progressCount);
		}
	}

	/**
	 * Any earlier dialog is dismissed first, so progressDialog always refers to the one on screen.
	 */
	private void showDeleteProgress()
	{
		dismissProgress();
		
		progressDialog = showProgressDialog(
				null,
				this.getString(R.string.label_removed_copy_content_progress),
				new CancelDialogListener(this));
	}

	private void showProtectProgress()
	{
		dismissProgress();
		
		progressDialog = showProgressDialog(
				null,
				protectTarget ? this.getString(R.string.label_protect_copy_content_progress) : this.getString(R.string.label_unprotect_copy_content_progress),
				new ConfirmDialogListener(this));
	}

	/**
	 * Rebuilds selectedIds from the checked rows. A group row adds every member id, and rows are
	 * skipped when the item adapter is null.
	 */
	private void collectSelectedIds()
	{
		final SparseBooleanArray selectedItems = multiChoiceList.getCheckedItemPositions();
		selectedIds.clear();
		for (int index = 0, count = selectedItems.size(); index < count; index++)
		{
			if (selectedItems.valueAt(index))
			{
				final int itemId = selectedItems.keyAt(index);
				if (mode == MODE_BODY || mode == MODE_SDCARD)
				{
					if (itemAdapter != null)
					{
						String id = (String)itemAdapter.getItem(itemId);
						selectedIds.add(id);
					}
				}
				else if (mode == MODE_GROUP)
				{
					final ArrayList objectIds = getGroupIds(itemId);
					if (objectIds != null)
					{
						for (final Object obj : objectIds)
						{
							final String id = (String)obj;
							selectedIds.add(id);
						}
					}
				}
			}
		}
	}
	
	/**
	 * The positive button runs CancelClickListener on this activity; the negative button only
	 * closes the dialog.
	 */
	private void confirmDelete()
	{
		final DialogBuilder builder = new DialogBuilder(this);
		builder.setMessage(R.string.label_confirm_delete_record_item);
		builder.setPositiveButton(R.string.label_favoritepage_delete_yes, new CancelClickListener(this));
		builder.setNegativeButton(R.string.label_general_cancel, null);
		builder.setShown(true);
		
		AlertDialogFragment.show(this, builder);
	}

	/**
	 * Asks for SD card folder access. Setting opens the system folder picker with request code 2,
	 * and cancel or back returns to the body tab. TargetApi 21 matches ACTION_OPEN_DOCUMENT_TREE,
	 * which exists only from API 21.
	 */
	@TargetApi(21)
	public static final class SdcardPermissionDialog extends DialogFragment implements DialogInterface.OnClickListener, DialogInterface.OnKeyListener
	{
		private void resetTab()
		{
			Activity activity = getActivity();
			// The dialog may be detached or hosted by another activity, so the tab is only reset
			// on this activity type.
			if (activity != null && activity instanceof ATCopyContentListActivity)
			{
				((ATCopyContentListActivity)activity).resetToBodyTab();
			}
		}

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			if (which == DialogInterface.BUTTON_POSITIVE)
			{
				dismiss();
				
				// Stops a running search before the picker opens and sets the refreshing flag, so
				// the 6002 message does not finish the list while the picker is in front.
				if (DeviceConfig.isEnabled())
				{
					StationSettings.stopSearch((Messenger)null);
				}
				
				AppState.setRefreshing(true);
				
				Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
				intent.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
				getActivity().startActivityForResult(intent, 2);
			}
			else
			{
				dismiss();
				resetTab();
			}
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState)
		{
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			View contentView = inflater.inflate(R.layout.view_sdcard_permission, null);
			
			AlertDialog dialog = new AlertDialog.Builder(getActivity())
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(R.string.label_sdcard_permission)
			.setView(contentView)
			.setPositiveButton(R.string.label_setting_title, this)
			.setNegativeButton(R.string.label_general_cancel, this)
			.create();
			
			// Outside touches are ignored, so only the buttons or back close the dialog.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(this);
			
			return dialog;
		}

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
		{
			// Acts only on the key-up of back, so one press dismisses once. Returning true
			// consumes every key, so the default back handling never also cancels the dialog.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_UP)
			{
				dismiss();
				resetTab();
			}
			return true;
		}
	}
}
