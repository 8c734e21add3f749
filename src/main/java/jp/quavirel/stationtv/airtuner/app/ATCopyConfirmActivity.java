/*
 * Lets the user pick recorded items from a list, choose a quality and a destination, and copy them
 * one at a time through a service reached by Messenger messages, whose replies all arrive in
 * handleMessage. onCreate sends 13023, and its reply starts loading through startCopyThread,
 * either through a 9020 reply or directly with a CopyLoadTask. Each selection change recomputes
 * size and time. startCopy builds the queue in selectedItems, startCopyItem sends MoveParams, and
 * 13002 progress replies advance currentIndex until Complete. Failures pass through onCopyFailed
 * to Retry or Complete_Retry, and screenState decides what the views, buttons, back key and taps
 * do.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.StatFs;
import android.text.Html;
import android.view.ActionMode;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import jp.co.quavirel.AirTunerService.LocalContentsParams;
import jp.co.quavirel.AirTunerService.Message.CopyCountInfo;
import jp.co.quavirel.AirTunerService.Message.DeviceInfo;
import jp.co.quavirel.AirTunerService.Message.DeviceInfo.StrageState;
import jp.co.quavirel.AirTunerService.MoveParams;
import jp.quavirel.stationtv.App;
import jp.quavirel.stationtv.airtuner.app.settings.SettingsPreferences;
import jp.quavirel.stationtv.airtuner.app.settings.SettingsPreferencesTab;
import jp.quavirel.stationtv.common.CopyLogEvent;
import jp.quavirel.stationtv.common.CopyLogEntry;
import jp.quavirel.stationtv.common.CopyLogManager;
import jp.quavirel.stationtv.common.ScreenUtils;
import jp.quavirel.stationtv.common.CommandSender;
import jp.quavirel.stationtv.common.MultiChoiceCustomViewListener;
import jp.quavirel.stationtv.common.MultiChoiceListView;
import jp.quavirel.stationtv.common.CustomViewCallback;
import jp.quavirel.stationtv.common.AppUtils;
import jp.quavirel.stationtv.common.ServiceMessenger;
import jp.quavirel.stationtv.common.WeakHandler;
import jp.quavirel.stationtv.common.MessageHandler;
import jp.quavirel.stationtv.util.StorageDetector;
import jp.quavirel.dbaccess.LocalContentsHandler;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.annotation.TargetApi;

/**
 * Acts as its own list click listener, service message sink and multi-choice action-mode callback
 * target. The nested dialogs reach it through getActivity() with an instanceof check, so they do
 * nothing when hosted elsewhere.
 */
public class ATCopyConfirmActivity extends ListActivity implements AdapterView.OnItemClickListener,
        MessageHandler, CustomViewCallback, MultiChoiceCustomViewListener {
    /**
     * Current phase of the screen. Change it only through setScreenState, which also swaps the
     * visible views and action bar buttons. onBackPressed, onItemClick, startCopy and the 9020
     * reply all branch on it.
     */
    CopyState screenState = CopyState.Confirm;
    /**
     * Static, so the chosen sort order outlives this activity instance. onCreate overwrites it
     * from the KEY_SORT_TYPE extra, or with -1 when that extra is absent.
     */
    static int sortType = 0;
    protected View actionBarView = null;

    /**
     * Item list that buildObjectIdMap indexes by position; onDestroy clears it.
     */
    List allItems = new LinkedList();
    MultiChoiceListView multiChoiceList = null;
    /**
     * Snapshot of the queue that prepareCopy takes before it rebuilds the adapter.
     */
    List copiedItems = new ArrayList();
    /**
     * Copy queue. checkCopyCapacity and onItemCheckedStateChanged refill it from the adapter's
     * selected items, prepareCopy trims it, and currentIndex indexes it during a copy.
     * getSelectedItems returns a new list each time, so these assignments replace the object
     * instead of filling the old one.
     */
    List selectedItems = new ArrayList();

    /**
     * Index in selectedItems of the last failed item, or -1 when there is none. prepareCopy uses
     * it to drop the items before it, and onPause logs ErrorComplete while it is set.
     */
    private int errorIndex = -1;
    private boolean loadStarted = false;
    boolean loadFinished = false;

    /**
     * Maps an object ID to its position in allItems and is rebuilt by buildObjectIdMap. Being a
     * LinkedHashMap, it keeps first-insertion order.
     */
    LinkedHashMap itemIndexByObjectId = new LinkedHashMap();
    ArrayList objectIds = new ArrayList();
    private LinkedHashMap pendingIndexMap = new LinkedHashMap();

    private WifiLockManager wifiLockManager = new WifiLockManager();
    private PendingUpdateState pendingUpdateState = new PendingUpdateState();
    ContentListAdapter copyAdapter = null;
    private boolean hasRecords = false;
    private boolean dialogShown = false;

    private boolean hasStarted = false;
    private boolean selectionUpdating = false;
    boolean contentLoaded = false;
    boolean exitPending = false;
    /**
     * Position in selectedItems of the item being copied. startCopyItem, updateProgress,
     * onCopyFailed and setCopyResult all read the item at this index, so it must stay inside the
     * list while a copy runs.
     */
    int currentIndex = 0;

    /**
     * Tick timer started when the service accepts a move (a 13000 reply with arg1 0). It is
     * cancelled on completion, failure, user cancel and pause.
     */
    private CountDownTimer copyTimer;
    /**
     * Countdown for the Retry state. prepareCopy and onPause cancel it, and onResume starts it
     * again while the state is still Retry.
     */
    CountDownTimer retryTimer;
    /**
     * Last completion-time text; updateSizeAndTime and updateProgress both overwrite it.
     */
    private String completeTimeText = "";
    /**
     * Set as a side effect of calculateCopySize from the quality spinner's item id. startCopyItem
     * uses whatever value the last size calculation left. bitrateForQuality and buildCopyUrl treat
     * any value other than 1 or 2 as the top quality.
     */
    private int copyQuality = 0;
    private PowerManager.WakeLock wakeLock = null;
    DeviceInfo deviceInfo = null;

    /**
     * Outcome to log for the current item. setCopyResult maps a numeric code to it, and the 11007,
     * 1006 and 9021 replies refine it while it is ErrorComplete.
     */
    private CopyLogEvent copyResult = CopyLogEvent.SuccessComplete;
    /**
     * These codes match cases in setCopyResult. The 13002 handler does not log 21, 27 or 34 at
     * once, because their outcome is logged after further service replies.
     */
    private final int noStorageSpaceCode = 7;
    private final int noSdCardCode = 8;
    private final int userCancelCode = 9;
    private final int keyDownloadFailedCode = 20;
    private final int errorCompleteCode = 21;
    private final int tunerConnectionFailedCode = 25;
    /**
     * Set together with errorObjectId by code 27 and cleared by code 21. The 1006 reply needs both
     * before it asks the service about that object with 9021.
     */
    private boolean hasErrorObject = false;
    private String errorObjectId = null;
    private final int errorCompleteWithObjectCode = 27;
    /**
     * Outcome that the 9021 reply logs when its arg1 is 0. Code 27 sets it to ErrorCancel and code
     * 34 sets it to ErrorotherUsing.
     */
    private CopyLogEvent errorResult = CopyLogEvent.ErrorCancel;
    private final int errorOtherUsingCode = 34;
    /**
     * Limit on the item count at the destination, counting items already there plus the new
     * selection.
     */
    private final int maxCopyItems = 500;

    CopyItemErrorDialog itemErrorDialog = null;

    /**
     * Read and then cleared in onItemErrorDialogDismissed, where true starts an automatic retry.
     * startRetryTimer resets it to false.
     */
    boolean autoRetry = false;
    /**
     * Each prepareCopy(true) increments it. onCopyFailed offers the automatic Retry state only
     * while it is below 2.
     */
    private int retryCount = 0;
    Spinner qualitySpinner = null;
    Spinner sortSpinner = null;
    boolean hasSelection = false;
    /**
     * Destination of the last started item. When this is true and no external storage is found,
     * prepareCopy fails a retry at once.
     */
    private boolean destIsSdCard = false;
    /**
     * Destination choice the list is loaded for. The 13023 reply passes true to startCopyThread
     * when this is 0, and resetDestSpinner sets it back to 0.
     */
    int pendingSpinnerSelection = 0;
    /**
     * Background loader. Every start first cancels and joins any earlier loader; onPause joins it
     * and drops the reference.
     */
    private CopyLoadTask copyThread = null;
    /**
     * Lock taken by getSelectedItems while it reads the adapter, which the loader thread also
     * uses.
     */
    Object copyLock = new Object();
    private boolean inSdCard = true;

    /**
     * Reply address sent with requests whose answers come back here, such as 13023 and 9020.
     * onCreate creates it once around a WeakHandler, and onDestroy clears it.
     */
    Messenger serviceMessenger = null;
    String storageId = null;
    /**
     * When this list is empty, startCopyThread asks the service with 9020 and lets the reply start
     * the loader. Otherwise it starts the loader itself with no copy count list.
     */
    List pendingObjects = new ArrayList();
    /**
     * Registered in onResume and unregistered in onPause, so the two calls stay paired across
     * every pause.
     */
    private BroadcastReceiver mediaReceiver = new MediaMountReceiver(this);
    Handler uiHandler = new ListUpdateHandler(this);

    /**
     * Estimates the copy size for durationSeconds, rounded up to one decimal. At quality 0, 3600 s
     * gives 3600*5000/8e6 = 2.25, shown as 2.3. Quality 1 gives 0.99, shown as 1.0. Quality 2
     * gives 0.63, shown as 0.7. A quality id outside 0 to 2 yields 0.0.
     */
    private double calculateCopySize(long durationSeconds) {
        // Reads the quality spinner on every call and stores its id in copyQuality, so the spinner
        // must exist in the layout.
        Spinner qualityPicker = (Spinner) findViewById(R.id.quality_spinner);
        copyQuality = (int) qualityPicker.getSelectedItemId();

        // size in GB from the bit rate in kbps
        double sizeGb = 0;
        if (copyQuality == 0) {
            sizeGb = durationSeconds * 5000.0F / 8E06F;
        } else if (copyQuality == 1) {
            sizeGb = durationSeconds * 2200.0F / 8E06F;
        } else if (copyQuality == 2) {
            sizeGb = durationSeconds * 1400.0F / 8E06F;
        }
        // Rounding up keeps the estimate from undershooting: 2.21 becomes ceil(22.1)/10 = 2.3.
        return Math.ceil(sizeGb * 10.0) / 10.0;
    }

    /**
     * Any quality other than 1 or 2 uses 5000 kbps. For example, quality 0 for 3600 s gives
     * 5000*3600*1000/8 = 2,250,000,000 bytes. The product is computed in float before the cast to
     * long, so large results carry float rounding.
     */
    private long bitrateForQuality(int quality, int durationSeconds) {
        float kbps = 5000;
        if (quality == 1) {
            kbps = 2200;
        } else if (quality == 2) {
            kbps = 1400;
        }
        // expected size in bytes from the bit rate in kbps
        return (long) (kbps * (long) durationSeconds * 1000.0F / 8.0F);
    }

    /**
     * Appends the resolution and a list of four video bit rates for the quality directly after
     * baseUrl, joined with '&'. For example, quality 1 yields baseUrl +
     * "&resolution=720x480&videoBitrate=1500,1500,1200,1000". Any value besides 1 or 2 gets the
     * 1280x720 set.
     */
    private String buildCopyUrl(String baseUrl, int quality) {
        String resolution = "1280x720";
        String videoBitrate = "4000,4000,3500,3000";
        if (quality == 1) {
            resolution = "720x480";
            videoBitrate = "1500,1500,1200,1000";
        } else if (quality == 2) {
            resolution = "320x240";
            videoBitrate = "800,800,400,300";
        }
        return String.format("%s&resolution=%s&videoBitrate=%s", baseUrl, resolution, videoBitrate);
    }

    /**
     * Result code -5 carries the chosen object ID back to the caller. onActivityResult relays the
     * same code from a child activity through this method.
     */
    private void finishWithObjectId(String objectId) {
        Intent result = new Intent();
        result.putExtra("objectId", objectId);
        setResult(-5, result);
        finish();
    }

    /**
     * Changes screenState and, in the same pass, the visibility of the four content views and the
     * action bar buttons, so nothing from the previous state stays visible. actionBarView and
     * multiChoiceList are used without checks, so this must run after setupActionBar found an
     * action bar and after onCreate set up the list.
     */
    private void setScreenState(CopyState state) {
        screenState = state;

        ActionBar actionBar = getActionBar();
        View confirmView = findViewById(R.id.view_copy_confirm);
        View excuteView = findViewById(R.id.view_copy_excute);
        View completeView = findViewById(R.id.view_copy_complete);
        View retryView = findViewById(R.id.view_copy_retry);

        Button startCopyButton = (Button) actionBarView.findViewById(R.id.button_start_copy);
        View sortRoot = (View) actionBarView.findViewById(R.id.sort_root);

        Button cancelCopyButton = (Button) actionBarView.findViewById(R.id.button_cancel_copy);
        Button retryCopyButton = (Button) actionBarView.findViewById(R.id.button_retry_copy);
        Button finishButton = (Button) actionBarView.findViewById(R.id.button_finish_application);

        // Confirm and Confirm_Retry show the start button and sort picker, allow modal
        // multi-select and enable the up button. Excute shows only the cancel button, Complete
        // only finish, and Complete_Retry and Retry show both retry and finish.
        switch (state) {
            case Confirm:
            case Confirm_Retry:
                multiChoiceList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
                if (confirmView != null) {
                    confirmView.setVisibility(View.VISIBLE);
                }
                if (excuteView != null) {
                    excuteView.setVisibility(View.GONE);
                }
                if (completeView != null) {
                    completeView.setVisibility(View.GONE);
                }
                if (retryView != null) {
                    retryView.setVisibility(View.GONE);
                }
                if (startCopyButton != null) {
                    startCopyButton.setVisibility(View.VISIBLE);
                }
                if (sortRoot != null) {
                    sortRoot.setVisibility(View.VISIBLE);
                }
                if (cancelCopyButton != null) {
                    cancelCopyButton.setVisibility(View.GONE);
                }
                if (retryCopyButton != null) {
                    retryCopyButton.setVisibility(View.GONE);
                }
                if (finishButton != null) {
                    finishButton.setVisibility(View.GONE);
                }
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setHomeButtonEnabled(true);
                }
                // Entering a confirm state preselects every row, which also recomputes size and
                // time.
                selectAllItems();
                break;
            case Excute:
                multiChoiceList.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
                if (confirmView != null) {
                    confirmView.setVisibility(View.GONE);
                }
                if (excuteView != null) {
                    excuteView.setVisibility(View.VISIBLE);
                }
                if (completeView != null) {
                    completeView.setVisibility(View.GONE);
                }
                if (retryView != null) {
                    retryView.setVisibility(View.GONE);
                }
                if (startCopyButton != null) {
                    startCopyButton.setVisibility(View.GONE);
                }
                if (sortRoot != null) {
                    sortRoot.setVisibility(View.GONE);
                }
                if (cancelCopyButton != null) {
                    cancelCopyButton.setVisibility(View.VISIBLE);
                }
                if (retryCopyButton != null) {
                    retryCopyButton.setVisibility(View.GONE);
                }
                if (finishButton != null) {
                    finishButton.setVisibility(View.GONE);
                }
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(false);
                    actionBar.setHomeButtonEnabled(false);
                }
                break;
            case Complete:
                multiChoiceList.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
                if (confirmView != null) {
                    confirmView.setVisibility(View.GONE);
                }
                if (excuteView != null) {
                    excuteView.setVisibility(View.GONE);
                }
                if (completeView != null) {
                    completeView.setVisibility(View.VISIBLE);
                }
                if (retryView != null) {
                    retryView.setVisibility(View.GONE);
                }
                if (startCopyButton != null) {
                    startCopyButton.setVisibility(View.GONE);
                }
                if (sortRoot != null) {
                    sortRoot.setVisibility(View.GONE);
                }
                if (cancelCopyButton != null) {
                    cancelCopyButton.setVisibility(View.GONE);
                }
                if (retryCopyButton != null) {
                    retryCopyButton.setVisibility(View.GONE);
                }
                if (finishButton != null) {
                    finishButton.setVisibility(View.VISIBLE);
                }
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(false);
                    actionBar.setHomeButtonEnabled(false);
                }
                break;
            case Complete_Retry:
                multiChoiceList.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
                if (confirmView != null) {
                    confirmView.setVisibility(View.GONE);
                }
                if (excuteView != null) {
                    excuteView.setVisibility(View.GONE);
                }
                if (completeView != null) {
                    completeView.setVisibility(View.VISIBLE);
                }
                if (retryView != null) {
                    retryView.setVisibility(View.GONE);
                }
                if (startCopyButton != null) {
                    startCopyButton.setVisibility(View.GONE);
                }
                if (sortRoot != null) {
                    sortRoot.setVisibility(View.GONE);
                }
                if (cancelCopyButton != null) {
                    cancelCopyButton.setVisibility(View.GONE);
                }
                if (retryCopyButton != null) {
                    retryCopyButton.setVisibility(View.VISIBLE);
                }
                if (finishButton != null) {
                    finishButton.setVisibility(View.VISIBLE);
                }
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(false);
                    actionBar.setHomeButtonEnabled(false);
                }
                // Clears every selection so the list shows only result icons and the totals drop
                // to zero.
                this.deselectAllItems();
                break;
            case Retry:
                multiChoiceList.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
                if (confirmView != null) {
                    confirmView.setVisibility(View.GONE);
                }
                if (excuteView != null) {
                    excuteView.setVisibility(View.GONE);
                }
                if (completeView != null) {
                    completeView.setVisibility(View.GONE);
                }
                if (retryView != null) {
                    retryView.setVisibility(View.VISIBLE);
                }
                if (startCopyButton != null) {
                    startCopyButton.setVisibility(View.GONE);
                }
                if (sortRoot != null) {
                    sortRoot.setVisibility(View.GONE);
                }
                if (cancelCopyButton != null) {
                    cancelCopyButton.setVisibility(View.GONE);
                }
                if (retryCopyButton != null) {
                    retryCopyButton.setVisibility(View.VISIBLE);
                }
                if (finishButton != null) {
                    finishButton.setVisibility(View.VISIBLE);
                }
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(false);
                    actionBar.setHomeButtonEnabled(false);
                }
                break;
        }
    }

    /**
     * Marks the item at currentIndex with the error icon and records its index for prepareCopy. A
     * failure the user did not cause goes to Retry with the countdown while retryCount is 0 or 1.
     * The third such failure, or any user cancel, goes to Complete_Retry, where only a manual
     * retry or finishing remain.
     */
    private void onCopyFailed(boolean canceled) {
        ContentItem item = (ContentItem) selectedItems.get(currentIndex);
        if (item != null) {
            item.setIconKind(IconKind.ErrorIcon);
            errorIndex = currentIndex;
            copyAdapter.notifyDataSetChanged();
            copyAdapter.notifyDataSetInvalidated();
        }
        if (retryCount < 2 && !canceled) {
            setScreenState(CopyState.Retry);
            startRetryTimer();
        } else {
            setScreenState(CopyState.Complete_Retry);
        }
    }

    /**
     * Looks up an object ID by list position; the position must lie inside objectIds, or get
     * throws.
     */
    private String getObjectIdAt(int position) {
        return (String) objectIds.get(position);
    }

    /**
     * Picks the message for an empty list. With no records reported (hasRecords false) it shows
     * the not-found label. With records and isKeyError set it shows the error view instead, and
     * otherwise the no-recorded-contents label.
     */
    private void showEmptyState(boolean isKeyError) {
        int stringId = -1;
        if (!hasRecords) {
            stringId = R.string.label_searching_not_find;
        } else {
            if (isKeyError) {
                showErrorState();
                return;
            }
            stringId = R.string.label_no_recorded_contents;
        }
        getListView().setVisibility(View.INVISIBLE);
        findViewById(R.id.progress_curtain).setVisibility(View.GONE);
        findViewById(R.id.message_text).setVisibility(View.GONE);
        TextView statusText = (TextView) findViewById(R.id.status_text);
        statusText.setText(stringId);
        statusText.setVisibility(View.VISIBLE);
    }

    /**
     * Maps 0 to newest first, 1 to oldest first and 2 to title order. Any other value sorts
     * nothing but is still stored in the static sortType.
     */
    void sortItems(int sortType) {
        if (copyAdapter != null) {
            switch (sortType) {
                case 0:
                    copyAdapter.sortBy(SortOrder.SORT_BY_DATETIME_DESC);
                    break;
                case 1:
                    copyAdapter.sortBy(SortOrder.SORT_BY_DATETIME_ASC);
                    break;
                case 2:
                    copyAdapter.sortBy(SortOrder.SORT_BY_TITLE_ASC);
                    break;
            }
            this.sortType = sortType;
            copyAdapter.notifyDataSetChanged();
            copyAdapter.notifyDataSetInvalidated();

            // Sorting moves items to new positions, so while action mode is active each position's
            // checked state is set again from its item's selected flag. selectionUpdating keeps
            // onItemCheckedStateChanged from treating these calls as user taps.
            selectionUpdating = true;
            if(multiChoiceList.isActionModeActive() == true) {
                List<Integer> checkedPositions = new ArrayList<Integer>();
                List<Integer> clearedPositions = new ArrayList<Integer>();

                for (int j = 0; j < copyAdapter.getCount(); j++) {
                    ContentItem item = copyAdapter.getRecording(j);
                    if (item.isSelected()) {
                        checkedPositions.add(j);
                    }
                    else {
                        clearedPositions.add(j);
                    }
                }
                for (int pos : checkedPositions) {
                    multiChoiceList.setItemChecked(pos, true);
                }
                for (int pos : clearedPositions) {
                    multiChoiceList.setItemChecked(pos, false);
                }
            }
            selectionUpdating = false;
        }
    }

    /**
     * Stores the flag in inSdCard for the loader and for a later 9020 reply. The curtain covers
     * the list and the adapter is emptied before any reload, so old rows never show during
     * loading.
     */
    private void startCopyThread(boolean sdCardFlag) {
        inSdCard = sdCardFlag;

        View curtainView = findViewById(R.id.progress_curtain);
        if (curtainView != null) {
            curtainView.setVisibility(View.VISIBLE);
        }
        if (copyAdapter != null) {
            copyAdapter.clear();
            copyAdapter.notifyDataSetChanged();
        }

        // With no pending objects, the 9020 reply starts the loader instead and hands it the
        // service's copy count list.
        if (pendingObjects.size() == 0) {
            ServiceMessenger.getInstance().sendWithParcelable(serviceMessenger, 9020, 0, 0, (Object) null, (String) null,
                    (Parcelable) null);
        } else {
            // Only one loader may run: the previous one is cancelled and joined before the new one
            // starts, so this call waits on the UI thread until that loader ends.
            if (copyThread != null) {
                try {
                    copyThread.cancel();
                    copyThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            copyThread = new CopyLoadTask(this, inSdCard, null);
            copyThread.start();
        }
    }

    private void toggleSelectMode() {
        multiChoiceList.startSelectMode();
    }

    private void showToast(int textResId) {
        AppUtils.showShortToast(this, textResId);
    }

    /**
     * Rebuilds the queue after a failure. With retry true (the automatic path) copying restarts at
     * once. With false the screen returns to Confirm_Retry so the user can change the selection.
     */
    void prepareCopy(boolean retry) {
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }

        // Drops items already copied. With five queued items and a failure at index 2, items 2, 3
        // and 4 remain, and errorIndex goes back to -1.
        if (errorIndex >= 0) {
            List tempList = new ArrayList();
            for (int i = errorIndex; i < selectedItems.size(); i++) {
                tempList.add(selectedItems.get(i));
            }
            errorIndex = -1;
            selectedItems.clear();
            selectedItems.addAll(tempList);
        }

        copiedItems.clear();
        copiedItems.addAll(selectedItems);

        // The adapter now holds only the queued items, each unselected, so the list matches what
        // will be copied.
        copyAdapter.clear();
        Iterator it = selectedItems.iterator();
        while (it.hasNext()) {
            ContentItem item = (ContentItem) it.next();
            item.setSelected(false);
            copyAdapter.add(item.getObjectId());
        }
        copyAdapter.notifyDataSetChanged();
        copyAdapter.notifyDataSetInvalidated();

        // Each automatic retry counts toward the limit in onCopyFailed and hides the previous
        // result icons.
        if (retry) {
            retryCount++;
            for (int i = 0; i < copyAdapter.getCount(); i++) {
                ContentItem item = copyAdapter.getRecording(i);
                item.setIconKind(IconKind.Invisible);
            }
            copyAdapter.notifyDataSetChanged();

            currentIndex = 0;
            // If the last item targeted the SD card and the card is gone, the retry fails at once
            // with code 8, logged as NoSdCard, and no request is sent.
            if (StorageDetector.findExternalStorage() == null && destIsSdCard) {
                setCopyResult(8);
                CopyLogManager.addCopyLog(getApplicationContext(), copyResult);
                onCopyFailed(false);
            } else {
                startCopyItem(currentIndex);
            }
        } else {
            setScreenState(CopyState.Confirm_Retry);
        }
    }

    /**
     * Installs the custom action bar view and wires its buttons. setScreenState and cancelCopy use
     * actionBarView without checks, so they rely on this method having found an action bar.
     */
    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);

            actionBarView = LayoutInflater.from(this).inflate(R.layout.view_copy_confirm_actionbar, null);
            ActionBar.LayoutParams actionBarParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);
            actionBarParams.gravity = Gravity.END;
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(actionBarView, actionBarParams);

            sortSpinner = (Spinner) actionBarView.findViewById(R.id.sort_spinner);
            if (sortSpinner != null) {
                // The sort picker starts at the static sortType taken from the launching intent.
                sortSpinner.setSelection(sortType);
                sortSpinner.setOnItemSelectedListener(new PrimarySpinnerListener(this));
            }
            Button startCopyButton = (Button) actionBarView.findViewById(R.id.button_start_copy);
            if (startCopyButton != null) {
                startCopyButton.setOnClickListener(new StartCopyButtonListener(this));
            }
            Button cancelCopyButton = (Button) actionBarView.findViewById(R.id.button_cancel_copy);
            if (cancelCopyButton != null) {
                cancelCopyButton.setOnClickListener(new CopyCancelClickListener(this));
            }
            Button retryCopyButton = (Button) actionBarView.findViewById(R.id.button_retry_copy);
            if (retryCopyButton != null) {
                retryCopyButton.setOnClickListener(new CopyResetClickListener(this));
            }
            Button finishButton = (Button) actionBarView.findViewById(R.id.button_finish_application);
            if (finishButton != null) {
                finishButton.setOnClickListener(new CopyCompleteClickListener(this));
            }
        }
    }

    /**
     * Starts copying selectedItems[index]. Every caller passes currentIndex, and updateProgress
     * reads the item at currentIndex, so the two must match. The request goes out as message 13000
     * with a MoveParams parcel. The service's 13000 acceptance reply and 13002 progress replies
     * are handled in handleMessage.
     */
    final void startCopyItem(int index) {
        setScreenState(CopyState.Excute);
        updateProgress(0);

        TextView titleLabel = (TextView) findViewById(R.id.text_copy_content_title);
        if (titleLabel != null) {
            titleLabel.setText(((ContentItem) selectedItems.get(index)).getTitle());
        }

        ContentItem item = (ContentItem) selectedItems.get(index);
        MoveParams moveParams = new MoveParams();
        RecordContent content = RecordingQuery.findByObjectId(getApplicationContext(), item.getObjectId());
        // Content no longer in the database, or an item with no stream, fails the item with code
        // 27, which records its object ID.
        List dtcpUrls = RecordingQuery.findDtcpUrls(getApplicationContext(), item.getObjectId());
        if (content == null || dtcpUrls.isEmpty()) {
            setCopyResult(errorCompleteWithObjectCode);
            onCopyFailed(false);
        } else {
            LocalContentsParams localParams = moveParams.getLocalContentsParams();
            localParams.setTitle(content.getTitle());
            // Only the first stream of the item is used.
            DtcpStream stream = (DtcpStream) dtcpUrls.get(0);
            // The URL and the supposed move size both use copyQuality as the last
            // calculateCopySize left it. The size takes the duration in seconds, while setDuration
            // below receives milliseconds.
            localParams.setUrl(buildCopyUrl(stream.url, copyQuality));
            localParams.setSupposedMoveSize(String.valueOf(bitrateForQuality(copyQuality, content.getDuration())));
            localParams.setServiceID(content.getServiceId());
            // The server ID is filled only when the launching intent supplied a DeviceInfo.
            if (deviceInfo != null) {
                localParams.setServerID(deviceInfo.GetUDN());
            }
            localParams.setBroadcastType(0);
            localParams.setGenreCodes(new int[] {content.getGenre()});
            localParams.setDlnaObjectID(content.getObjectId());
            localParams.setChannelName(content.getChannelName());
            localParams.setChannelNumber(String.valueOf(content.getChannelNr()));
            localParams.setChannelTableID(content.getChannelTableId());
            localParams.setDescription(content.getDescription());
            localParams.setLongDescription(content.getLongDescription());
            localParams.setRating(content.getRating());
            localParams.setCaProgramInfo(content.getCaProgramInfo());
            localParams.setCopyQuality(copyQuality);
            localParams.setOffset((int) content.getStartOffset());
            localParams.setCreationTime(content.getCreationTime());
            localParams.setDuration(content.getDuration() * 1000);
            // The SD card is used only when external storage is detected, the destination picker
            // exists and its position is 1. Every other case falls back to internal storage, and
            // destIsSdCard records the choice for prepareCopy.
            Spinner destPicker = (Spinner) findViewById(R.id.dest_spinner);
            String destDir = null;
            if (StorageDetector.findExternalStorage() == null || destPicker == null || destPicker.getSelectedItemPosition() != 1) {
                destIsSdCard = false;
                destDir = LocalContentsHandler.getLocalContentsDir(this, true);
            } else {
                destIsSdCard = true;
                destDir = LocalContentsHandler.getLocalContentsDir(this, false);
            }
            moveParams.setContentsSavePath(destDir);
            // Required free space sent to the service is 104857600 bytes, that is 100 × 1024 ×
            // 1024.
            moveParams.setRequiredFreeDiskSpace(104857600L);
            localParams.setDlnaObjectID(content.getObjectId());
            ServiceMessenger.getInstance().sendWithParcelable(null, 13000, 0, 0, null, "MoveParams", moveParams);
        }
    }

    /**
     * Enters select mode, then checks and selects every adapter row and refreshes the totals once.
     * selectionUpdating suppresses the per-row callback, so selectedItems is not rebuilt for each
     * row.
     */
    final void selectAllItems() {
        selectionUpdating = true;
        multiChoiceList.startSelectMode();
        multiChoiceList.checkAllItems();
        for (int i = 0; i < copyAdapter.getCount(); i++) {
            multiChoiceList.setItemChecked(i, true);
            ContentItem item = copyAdapter.getRecording(i);
            item.setSelected(true);
        }
        copyAdapter.notifyDataSetChanged();
        copyAdapter.notifyDataSetInvalidated();
        updateSizeAndTime();
        selectionUpdating = false;
    }

    /**
     * Sets the progress bar and both time labels for a progress value from 0 to 100. The item read
     * is the one at currentIndex.
     */
    private void updateProgress(int progress) {
        double remainingSeconds;
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_copy);
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }

        TextView remainingTimeLabel = (TextView) findViewById(R.id.text_copy_remain_time);
        if (remainingTimeLabel != null) {
            // remaining time of the current item, rounded up to whole minutes
            remainingSeconds = Math.ceil((((long) ((ContentItem) selectedItems.get(currentIndex)).getDuration() * (100 - progress)) / 100 / 60.0)) * 60.0;
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            // The span is formatted as milliseconds from the epoch in GMT, so HH:mm shows the span
            // itself: 2280 s becomes 00:38. Spans of 24 hours or more wrap around.
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            Calendar timeCal = Calendar.getInstance();
            timeCal.setTimeInMillis((long) (1000.0 * remainingSeconds));
            remainingTimeLabel.setText(String.format(getString(R.string.label_copy_remain_time), dateFormat.format(timeCal.getTime())));
        } else {
            remainingSeconds = 0;
        }

        TextView completionTimeLabel = (TextView) findViewById(R.id.text_copy_complete_time_excute);
        if (completionTimeLabel != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("M/d HH:mm");
            Calendar timeCal = Calendar.getInstance();
            timeCal.setTimeInMillis(System.currentTimeMillis());
            long totalDuration = 0;
            // Completion time is now plus the remaining seconds of this item plus the full
            // durations of the items after it; field 13 is Calendar.SECOND. With 2280 s left and
            // two more items of 1800 s each, 5880 s are added.
            for (int i = currentIndex + 1; i < selectedItems.size(); i++) {
                totalDuration += (long) ((ContentItem) selectedItems.get(i)).getDuration();
            }
            timeCal.add(13, (int) (long) (remainingSeconds + totalDuration));
            completeTimeText = String.format(getString(R.string.label_copy_complete_time), dateFormat.format(timeCal.getTime()));
            completionTimeLabel.setText(Html.fromHtml(completeTimeText));
        }
    }

    /**
     * Clears every item's selected flag before resetting the list's choices. selectionUpdating is
     * set so that any check-state callbacks do not rebuild selectedItems, and the totals then drop
     * to zero.
     */
    private void deselectAllItems() {
        selectionUpdating = true;
        for (int i = 0; i < copyAdapter.getCount(); i++) {
            ContentItem item = copyAdapter.getRecording(i);
            item.setSelected(false);
        }
        multiChoiceList.resetChoices();
        copyAdapter.notifyDataSetChanged();
        copyAdapter.notifyDataSetInvalidated();
        updateSizeAndTime();
        selectionUpdating = false;
    }

    /**
     * Maps an exclusion reason to a message. Reasons 1 and 5 share one message, 2 and 6 another,
     * and 3, 7 and 9 to 15 a third; 4 and 8 each have their own. Any other reason shows an empty
     * message.
     */
    final void showExcludeDialog(int reason) {
        CopyExcludeDialog dialog = new CopyExcludeDialog();
        String message = "";
        switch (reason) {
            case 1:
            case 5:
                message = getString(R.string.move_exclude_moved_dialog_message);
                break;
            case 2:
            case 6:
                message = getString(R.string.move_exclude_recording_dialog_message);
                break;
            case 3:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                message = getString(R.string.move_exclude_multi_dialog_message);
                break;
            case 4:
                message = getString(R.string.move_exclude_copynever_dialog_message);
                break;
            case 8:
                message = getString(R.string.move_exclude_copycount_one_protection_dialog_message);
                break;
        }

        Bundle args = new Bundle();
        args.putString("Message", message);
        dialog.setArguments(args);
        dialog.show(getFragmentManager(), "StationTV");
    }

    /**
     * Replaces any running countdown with a new one of 300000 ms (five minutes) that ticks every
     * 1000 ms, and clears autoRetry before it starts.
     */
    private void startRetryTimer() {
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }
        autoRetry = false;
        retryTimer = new RetryCountdownTimer(this, 300000L, 1000L);
        retryTimer.start();
    }

    /**
     * Opens the tabbed settings screen on large screens unless the device is of the landscape
     * type. It passes the display rotation (-1 when there is no display) and the orientation, and
     * uses request code 0, whose results onActivityResult handles.
     */
    private void openSettings() {
        SettingsPreferences.channelChanged = false;
        Intent intent;
        if (ScreenUtils.isLargeScreen(this) && !DeviceConfig.isLandscapeDevice()) {
            intent = new Intent(this, SettingsPreferencesTab.class);
        } else {
            intent = new Intent(this, SettingsPreferences.class);
        }
        Display display = getWindowManager().getDefaultDisplay();
        int rotation = display != null ? display.getRotation() : -1;
        intent.putExtra("Rotation", rotation);
        intent.putExtra("Orientation", getResources().getConfiguration().orientation);
        startActivityForResult(intent, 0);
    }

    private void openHelp() {
        Intent intent = new Intent(this, ATHelpActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Drops the adapter reference, so code that checks copyAdapter for null (sortItems and the
     * 2012, 9010 and 9011 replies) stops touching rows. The list is then replaced by the curtain
     * and the message text.
     */
    private void showErrorState() {
        if (copyAdapter != null) {
            copyAdapter = null;
        }
        getListView().setVisibility(View.INVISIBLE);
        findViewById(R.id.status_text).setVisibility(View.GONE);
        findViewById(R.id.progress_curtain).setVisibility(View.VISIBLE);
        findViewById(R.id.message_text).setVisibility(View.VISIBLE);
    }

    /**
     * Maps each enabled item's object ID to its position in allItems and skips disabled and null
     * items. A repeated ID keeps the later position but stays in its first insertion slot.
     */
    final void buildObjectIdMap() {
        itemIndexByObjectId.clear();
        if (allItems != null) {
            for (int i = 0; i < allItems.size(); i++) {
                ContentItem item = (ContentItem) allItems.get(i);
                if (item != null && item.isEnabled()) {
                    String objectId = item.getObjectId();
                    itemIndexByObjectId.put(objectId, i);
                }
            }
        }
    }

    /**
     * Returns an empty list while contentLoaded is false. The adapter is read under copyLock
     * because the loader thread also uses it.
     */
    final List getSelectedItems() {
        List selected = new ArrayList();
        if (contentLoaded) {
            synchronized (copyLock) {
                for (int i = 0; i < copyAdapter.getCount(); i++) {
                    ContentItem item = copyAdapter.getRecording(i);
                    if (item != null && item.isSelected()) {
                        selected.add(item);
                    }
                }
            }
        }
        return selected;
    }

    /**
     * Sums the selected items' durations in seconds and derives both the completion estimate and
     * the size check from that total. An empty selection gives 0 s: the current time and a size of
     * 0.0.
     */
    final void updateSizeAndTime() {
        long totalDuration = 0;
        Iterator it = getSelectedItems().iterator();
        while (it.hasNext()) {
            ContentItem item = (ContentItem) it.next();
            totalDuration += item.getDuration();
        }

        TextView timeLabel = (TextView) findViewById(R.id.text_copy_complete_time);
        if (timeLabel != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("M/d HH:mm");
            Calendar timeCal = Calendar.getInstance();
            timeCal.setTimeInMillis(System.currentTimeMillis());
            timeCal.add(13, (int) totalDuration);
            // Above 50400 s (14 hours) the over-limit label is used, the same limit for which
            // checkCopyCapacity returns -2.
            if (totalDuration > 50400) {
                completeTimeText = String.format(getString(R.string.label_copy_complete_time_over), dateFormat.format(timeCal.getTime()));
            } else {
                completeTimeText = String.format(getString(R.string.label_copy_complete_time), dateFormat.format(timeCal.getTime()));
            }
            timeLabel.setText(Html.fromHtml(completeTimeText));
        }

        double requiredSize = calculateCopySize(totalDuration);
        double freeSize = getFreeSpace();

        TextView sizeLabel = (TextView) findViewById(R.id.text_copy_size);
        if (sizeLabel != null) {
            // The over label is chosen when the estimate exceeds the free space; both numbers are
            // passed to the format in that order.
            String sizeText = requiredSize > freeSize
                    ? String.format(getString(R.string.label_copy_size_over), requiredSize, freeSize)
                    : String.format(getString(R.string.label_copy_size), requiredSize, freeSize);
            sizeLabel.setText(Html.fromHtml(sizeText));
        }

        CopyContentsDirectorySizeView sizeView = (CopyContentsDirectorySizeView) findViewById(R.id.bar_copy_size);
        if (sizeView != null) {
            // The size bar treats destination id 0 as internal. This spinner is read without a
            // null check.
            boolean isInternal = ((Spinner) findViewById(R.id.dest_spinner)).getSelectedItemId() == 0;
            sizeView.updateStorage(isInternal, requiredSize);
        }
    }

    /**
     * Returns free space on the destination in 1024-based GB. Id 0 is the primary external storage
     * directory and id 1 the detected removable storage; any other id, or no path, gives 0. API 18
     * and later use the long block methods, older levels the int ones. For example, 1,000,000 free
     * blocks of 4096 bytes gives about 3.81.
     */
    @SuppressLint({"NewApi"})
    private double getFreeSpace() {
        double freeGb = 0;
        double availableBlocks = 0;
        Spinner destPicker = (Spinner) findViewById(R.id.dest_spinner);
        long selectionId = destPicker.getSelectedItemId();
        String path = null;
        if (selectionId == 0) {
            path = Environment.getExternalStorageDirectory().getPath();
        } else if (selectionId == 1) {
            path = StorageDetector.findExternalStorage();
        }
        if (path != null) {
            StatFs stat = new StatFs(path);
            if (Build.VERSION.SDK_INT >= 18) {
                availableBlocks = stat.getAvailableBlocksLong();
                freeGb = (availableBlocks * stat.getBlockSizeLong()) / 1024.0 / 1024.0 / 1024.0;
                return freeGb;
            }
            availableBlocks = (long) stat.getAvailableBlocks();
            freeGb = (availableBlocks * stat.getBlockSize()) / 1024.0 / 1024.0 / 1024.0;
        }
        return freeGb;
    }

    // Returns 0 when the copy can start, -4 when nothing is selected, the number of items over
    // the item limit, or -1 (size), -2 (duration), -3 (both) when a limit is exceeded.
    final int checkCopyCapacity() {
        int result = 0;
        long totalDuration = 0;
        // Replaces the queue with a new list of the adapter's currently selected items.
        selectedItems.clear();
        selectedItems = getSelectedItems();
        if (selectedItems.size() == 0) {
            result = -4;
        } else {
            Spinner destPicker = (Spinner) findViewById(R.id.dest_spinner);
            long selectionId = destPicker.getSelectedItemId();
            // Loads the items already at the chosen destination to count them; an id other than 0
            // or 1 loads nothing.
            List allRecords = new ArrayList();
            if (selectionId == 0) {
                ContentQuery.loadItems(getApplicationContext(), allRecords, true);
            } else if (selectionId == 1) {
                ContentQuery.loadItems(getApplicationContext(), allRecords, false);
            }
            // Example: 480 items already there plus 30 selected exceed 500 by 10, so 10 is
            // returned and the duration and size checks are skipped.
            if (allRecords.size() + selectedItems.size() > maxCopyItems) {
                result = allRecords.size() + selectedItems.size() - maxCopyItems;
            } else {
                for (ContentItem item : (List<ContentItem>) selectedItems) {
                    totalDuration += item.getDuration();
                }
                boolean sizeOk = true;
                boolean durationOk = true;
                // A selection of 54000 s (15 hours) that still fits on disk ends with -2.
                if (totalDuration > 50400) {
                    durationOk = false;
                }
                if (calculateCopySize(totalDuration) > getFreeSpace()) {
                    sizeOk = false;
                }
                if (!sizeOk || !durationOk) {
                    result = durationOk ? -1 : sizeOk ? -2 : -3;
                }
            }
        }
        return result;
    }

    /**
     * Puts the destination back at its first position and asks the service again with 13023. The
     * reply reloads the list for that choice through startCopyThread. The picker is used without a
     * null check.
     */
    final void resetDestSpinner() {
        Spinner destPicker = (Spinner) findViewById(R.id.dest_spinner);
        destPicker.setSelection(0);
        pendingSpinnerSelection = 0;
        ServiceMessenger.getInstance().sendWithParcelable(serviceMessenger, 13023, 0, 0, (Object) null, (String) null,
                (Parcelable) null);
        updateSizeAndTime();
    }

    /**
     * Does nothing for an empty queue. A start from Confirm logs Start and stores 1 in the
     * copy-process preference, which onPause sets back to 0. A start from Confirm_Retry logs
     * ManualRetry instead.
     */
    final void startCopy() {
        if (selectedItems.size() != 0) {
            if (screenState == CopyState.Confirm) {
                CopyLogManager.addCopyLog(getApplicationContext(), CopyLogEvent.Start);
                PreferenceNames.saveInt(getApplicationContext(), "preference_key_copy_process", 1);
            } else if (screenState == CopyState.Confirm_Retry) {
                CopyLogManager.addCopyLog(getApplicationContext(), CopyLogEvent.ManualRetry);
            }
            // Removes the keep-screen-on flag that onResume added.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // The adapter is cut down to the queued items, each unselected, and their result icons
            // are hidden before the first result arrives.
            copyAdapter.clear();
            Iterator it = selectedItems.iterator();
            while (it.hasNext()) {
                ContentItem item = (ContentItem) it.next();
                item.setSelected(false);
                copyAdapter.add(item.getObjectId());
            }

            multiChoiceList.resetChoices();
            copyAdapter.notifyDataSetChanged();
            copyAdapter.notifyDataSetInvalidated();
            updateSizeAndTime();

            for (int i = 0; i < copyAdapter.getCount(); i++) {
                ContentItem item = copyAdapter.getRecording(i);
                item.setIconKind(IconKind.Invisible);
            }
            copyAdapter.notifyDataSetChanged();

            // From Confirm_Retry the copy counts are fetched again with 9020. That reply starts
            // copying at index 0, or first shows MoveWarningDialog when some queued item has a
            // copy count of 1.
            if (screenState == CopyState.Confirm_Retry) {
                View curtainView = findViewById(R.id.progress_curtain);
                if (curtainView != null) {
                    curtainView.setVisibility(View.VISIBLE);
                }
                ServiceMessenger.getInstance().sendWithParcelable(serviceMessenger, 9020, 0, 0, (Object) null,
                        (String) null, (Parcelable) null);
            } else {
                currentIndex = 0;
                startCopyItem(currentIndex);
            }
        }
    }

    /**
     * Logs UserCancel, records code 9 and asks the service to stop with 13001. The service's 13001
     * reply calls onCopyFailed(true), which goes straight to Complete_Retry.
     */
    final void cancelCopy() {
        CopyLogManager.addCopyLog(getApplicationContext(), CopyLogEvent.UserCancel);
        setCopyResult(userCancelCode);
        ServiceMessenger.getInstance().sendWithParcelable((Messenger) null, 13001, 0, 0, (Object) null, (String) null,
                (Parcelable) null);
        if (copyTimer != null) {
            copyTimer.cancel();
            copyTimer = null;
        }
        // The button stays disabled until the 13001 reply enables it again, so the stop request
        // cannot be sent twice meanwhile.
        Button cancelButton = (Button) actionBarView.findViewById(R.id.button_cancel_copy);
        if (cancelButton != null) {
            cancelButton.setEnabled(false);
        }
    }

    /**
     * Runs when CopyItemErrorDialog is destroyed, so an automatic retry waits until the error
     * dialog has closed. autoRetry is false after every call.
     */
    final void onItemErrorDialogDismissed() {
        itemErrorDialog = null;
        if (autoRetry) {
            CopyLogManager.addCopyLog(getApplicationContext(), CopyLogEvent.AutoRetry);
            prepareCopy(true);
        }
        autoRetry = false;
    }

    /**
     * Maps a result code to copyResult. Codes without a case, such as the 500 used for failed
     * 13000 replies, become ErrorCancel. Codes 21, 27 and 34 also start a service query whose
     * reply decides the outcome finally logged.
     */
    void setCopyResult(int errorCode) {
        switch (errorCode) {
            case 0:
                copyResult = CopyLogEvent.SuccessComplete;
                break;
            case 7:
                copyResult = CopyLogEvent.NoStorageSpace;
                break;
            case 8:
                copyResult = CopyLogEvent.NoSdCard;
                break;
            case 9:
                copyResult = CopyLogEvent.UserCancel;
                break;
            case 20:
                copyResult = CopyLogEvent.KeyDownloadFailed;
                break;
            // Codes 21 and 27 send 11007. On arg1 0 its reply logs TunerConnectionFailed;
            // otherwise it sends 1006 to read the device's storage state.
            case 21:
                copyResult = CopyLogEvent.ErrorComplete;
                hasErrorObject = false;
                ServiceMessenger.getInstance().sendWithParcelable((Messenger) null, 11007, 0, 0, (Object) null,
                        (String) null, (Parcelable) null);
                break;
            case 25:
                copyResult = CopyLogEvent.TunerConnectionFailed;
                break;
            case 27:
                copyResult = CopyLogEvent.ErrorComplete;
                hasErrorObject = true;
                errorObjectId = null;
                // Code 27 keeps the object ID of the item at currentIndex so that the 1006 reply
                // can ask about it with 9021.
                ContentItem currentItem = (ContentItem) selectedItems.get(currentIndex);
                if (currentItem != null) {
                    errorObjectId = currentItem.getObjectId();
                }
                errorResult = CopyLogEvent.ErrorCancel;
                ServiceMessenger.getInstance().sendWithParcelable((Messenger) null, 11007, 0, 0, (Object) null,
                        (String) null, (Parcelable) null);
                break;
            // Code 34 asks about the current item with 9021 at once. Without an item the outcome
            // is NoRecordContent and no query is sent.
            case 34:
                copyResult = CopyLogEvent.ErrorComplete;
                errorResult = CopyLogEvent.ErrorotherUsing;
                ContentItem item = (ContentItem) selectedItems.get(currentIndex);
                if (item != null) {
                    String objectId = item.getObjectId();
                    ServiceMessenger.getInstance().sendWithIntExtras(null, 9021, 0, 0, null, null, 0, "ObjectId", objectId);
                } else {
                    copyResult = CopyLogEvent.NoRecordContent;
                }
                break;
            default:
                copyResult = CopyLogEvent.ErrorCancel;
                break;
        }
    }

    /**
     * Wires the start button inside the action mode's custom view to StartCopyClickListener.
     */
    @Override
    public boolean onCustomViewInflated() {
        Button startButton = (Button) multiChoiceList.getCustomView().findViewById(R.id.button_start_copy);
        if (startButton != null) {
            startButton.setOnClickListener(new StartCopyClickListener(this));
        }
        return false;
    }

    /**
     * Ignored while bulk changes set selectionUpdating. Otherwise it updates the tapped item's
     * flag, rebuilds selectedItems from the adapter and refreshes the totals.
     */
    @Override
    public boolean onItemCheckedStateChanged(ActionMode mode, View view, int pos, long id, boolean checked) {
        if (!selectionUpdating) {
            ContentItem item = copyAdapter.getRecording(pos);
            if (item != null) {
                item.setSelected(checked);
            }
            copyAdapter.notifyDataSetChanged();
            selectedItems.clear();
            selectedItems = getSelectedItems();
            updateSizeAndTime();
        }
        return false;
    }

    @Override
    public boolean onCreateActionMode(Menu menu) {
        // The spinner found under sort_spinner in the action mode view starts at the static
        // sortType, so it matches the action bar's sort picker.
        qualitySpinner = (Spinner) multiChoiceList.getCustomView().findViewById(R.id.sort_spinner);
        if (qualitySpinner != null) {
            qualitySpinner.setSelection(sortType);
            qualitySpinner.setOnItemSelectedListener(new SecondarySpinnerListener(this));
        }
        return false;
    }

    /**
     * Select-all does what selectAllItems does, minus starting select mode. Release only resets
     * the list's choices.
     */
    @Override
    public boolean onCustomMenuItemClicked(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_item_select_all) {
            selectionUpdating = true;
            multiChoiceList.checkAllItems();
            for (int i = 0; i < copyAdapter.getCount(); i++) {
                multiChoiceList.setItemChecked(i, true);
                ContentItem contentItem = copyAdapter.getRecording(i);
                contentItem.setSelected(true);
            }
            copyAdapter.notifyDataSetChanged();
            copyAdapter.notifyDataSetInvalidated();
            selectionUpdating = false;
            updateSizeAndTime();
        } else if (itemId == R.id.menu_item_select_release) {
            multiChoiceList.resetChoices();
        }
        return false;
    }

    /**
     * Leaving action mode clears every selected flag, so getSelectedItems returns an empty list
     * and the totals drop to zero.
     */
    @Override
    public void onDestroyActionMode() {
        for (int i = 0; i < copyAdapter.getCount(); i++) {
            ContentItem item = copyAdapter.getRecording(i);
            if (item != null) {
                item.setSelected(false);
            }
        }
        copyAdapter.notifyDataSetChanged();
        updateSizeAndTime();
    }

    @Override
    public boolean onPrepareActionMode(Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(MenuItem item) {
        return false;
    }

    /**
     * Handles service replies on the UI thread. An exception is logged, and during a copy it
     * fails the current item.
     */
    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                // Unbinds all service connections but the last, clears the device info, and marks
                // that no records are known, which showEmptyState reads.
                case 0:
                    ServiceMessenger.getInstance().unbindExceptLast();
                    DeviceInfoProvider.getInstance().sendDeviceInfo(null);
                    hasRecords = false;
                    break;
                // Acts only while copyResult is ErrorComplete: it first resets it to ErrorCancel,
                // then reads the DeviceInfo parcel when arg1 is 0. Storage NOT_CONNECTED becomes
                // HddConnectionFailed. USEABLE with a remembered error object goes back to
                // ErrorComplete and leaves the logging to the 9021 reply.
                case 1006:
                    if (CopyLogEvent.ErrorComplete == this.copyResult) {
                        this.copyResult = CopyLogEvent.ErrorCancel;
                        if (msg.arg1 == 0) {
                            Bundle data = msg.getData();
                            // The bundle needs the app's class loader before the DeviceInfo
                            // parcelable can be read from it.
                            data.setClassLoader(getClassLoader());
                            DeviceInfo deviceInfo = (DeviceInfo) data.getParcelable("DeviceInfo");
                            if (deviceInfo != null && DeviceInfo.StrageState.NOT_CONNECTED == deviceInfo.GetStorageState()) {
                                this.copyResult = CopyLogEvent.HddConnectionFailed;
                            }
                            if (deviceInfo != null && DeviceInfo.StrageState.USEABLE == deviceInfo.GetStorageState()) {
                                if (this.hasErrorObject && this.errorObjectId != null) {
                                    this.copyResult = CopyLogEvent.ErrorComplete;
                                    ServiceMessenger.getInstance().sendWithIntExtras(null, 9021, 0, 0, null, null, 0, "ObjectId", this.errorObjectId);
                                    break;
                                }
                            }
                        }
                        CopyLogManager.addCopyLog(getApplicationContext(), this.copyResult);
                        break;
                    }
                    break;
                // Logo reply. arg2 and ServiceId select which visible rows receive the bytes.
                // getChildAt takes a position relative to the first visible row, and a missing
                // child ends the scan.
                case 2012:
                    if (copyAdapter != null && msg.arg1 == 0) {
                        int profileVersion = msg.arg2;
                        int serviceId = msg.getData().getInt("ServiceId");
                        byte[] logoData = msg.getData().getByteArray("LogoData");
                        ListView listView = getListView();
                        int firstVisible = listView.getFirstVisiblePosition();
                        int lastVisible = listView.getLastVisiblePosition();
                        for (int i = firstVisible; i <= lastVisible; i++) {
                            View view = listView.getChildAt(i - firstVisible);
                            if (view == null) {
                                break;
                            }
                            Object tag = view.getTag();
                            if (tag != null && (tag instanceof RecordingViewHolder)) {
                                RecordingViewHolder holder = (RecordingViewHolder) tag;
                                if (holder.displayCount == profileVersion && holder.displayFlag == serviceId && copyAdapter != null) {
                                    copyAdapter.setThumbnail(logoData, holder, true);
                                }
                            }
                        }
                    }
                    break;
                case 2013:
                    // Passes arg1 and arg2 straight back to the service through sendCode2012.
                    CommandSender.sendCode2012(null, msg.arg1, msg.arg2);
                    break;
                case 6002:
                    // Ignored while AppState reports refreshing, which SdcardPermissionDialog sets
                    // before opening the document picker.
                    if (!AppState.isRefreshing()) {
                        finish();
                    }
                    break;
                // Thumbnail reply for an object ID. A failure (arg1 nonzero) falls back to
                // sendCode2012 with the row's displayCount and displayFlag and stops the scan;
                // success sets the image on each matching row.
                case 9010:
                    if (copyAdapter != null) {
                        String objectId = msg.getData().getString("ObjectId");
                        byte[] thumbnailData = msg.getData().getByteArray("ThumbnailData");
                        ListView recordingList = getListView();
                        int first = recordingList.getFirstVisiblePosition();
                        int last = recordingList.getLastVisiblePosition();
                        for (int i = first; i <= last; i++) {
                            View childView = recordingList.getChildAt(i - first);
                            if (childView == null) {
                                break;
                            }
                            Object tag = childView.getTag();
                            if (tag != null && (tag instanceof RecordingViewHolder)) {
                                RecordingViewHolder holder = (RecordingViewHolder) tag;
                                if (holder.thumbId != null && holder.thumbId.equals(objectId)) {
                                    if (msg.arg1 != 0) {
                                        CommandSender.sendCode2012(null, holder.displayCount, holder.displayFlag);
                                        break;
                                    } else if (copyAdapter != null) {
                                        copyAdapter.setThumbnail(thumbnailData, holder, false);
                                    }
                                }
                            }
                        }
                    }
                    break;
                // Sends the object ID request again for each visible row whose thumbId matches.
                case 9011:
                    if (copyAdapter != null) {
                        String objectId = msg.getData().getString("ObjectId");
                        ListView recordingListView = getListView();
                        int first = recordingListView.getFirstVisiblePosition();
                        int last = recordingListView.getLastVisiblePosition();
                        for (int i = first; i <= last; i++) {
                            View itemView = recordingListView.getChildAt(i - first);
                            if (itemView == null) {
                                break;
                            }
                            Object tag = itemView.getTag();
                            if (tag != null && (tag instanceof RecordingViewHolder)) {
                                RecordingViewHolder viewHolder = (RecordingViewHolder) tag;
                                if (viewHolder.thumbId != null && viewHolder.thumbId.equals(objectId)) {
                                    CommandSender.sendObjectIdRequest(null, objectId);
                                }
                            }
                        }
                    }
                    break;
                // A failed reply or a RecordedSize of 0 shows a toast. Otherwise the object ID is
                // returned to the caller with result -5.
                case 9012:
                    if (msg.arg1 != 0) {
                        showToast(R.string.label_recorded_size_err);
                        break;
                    } else {
                        Bundle data2 = msg.getData();
                        if (data2.getLong("RecordedSize") != 0) {
                            finishWithObjectId(data2.getString("ObjectId"));
                            break;
                        } else {
                            showToast(R.string.label_recorded_size_err);
                            break;
                        }
                    }
                case 9017:
                    // Shows the empty state only for a failed reply before any content loaded, and
                    // only while the list is empty.
                    if (msg.arg1 != 0 && !contentLoaded && multiChoiceList != null && multiChoiceList.getCount() == 0) {
                        showEmptyState(false);
                    }
                    break;
                // Copy count reply. In Confirm it restarts the loader with the list. In
                // Confirm_Retry it applies counts to queued items by object ID, first match only,
                // then starts copying, or shows MoveWarningDialog when any count is 1. Other
                // states ignore it.
                case 9020:
                    Bundle data3 = msg.getData();
                    data3.setClassLoader(getClassLoader());
                    ArrayList copyCountList = data3.getParcelableArrayList("CopyCountList");
                    if (this.screenState == CopyState.Confirm) {
                        // Same single-loader rule as in startCopyThread: cancel and join before
                        // starting the new one.
                        if (copyThread != null) {
                            try {
                                copyThread.cancel();
                                copyThread.join();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        copyThread = new CopyLoadTask(this, this.inSdCard, copyCountList);
                        copyThread.start();
                        break;
                    } else if (this.screenState == CopyState.Confirm_Retry) {
                        View progressBar = findViewById(R.id.progress_curtain);
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        boolean showMoveWarning = false;
                        if (copyCountList != null) {
                            Iterator itemIter = this.selectedItems.iterator();
                            while (itemIter.hasNext()) {
                                ContentItem item = (ContentItem) itemIter.next();
                                Iterator countIter = copyCountList.iterator();
                                while (countIter.hasNext()) {
                                    CopyCountInfo info = (CopyCountInfo) countIter.next();
                                    if (info.getObejctId().equals(item.getObjectId())) {
                                        item.setCopyCount(info.getCopyCount());
                                        if (info.getCopyCount() == 1) {
                                            showMoveWarning = true;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        // The adapter is notified so the new copy counts are displayed before
                        // copying begins.
                        this.copyAdapter.notifyDataSetChanged();
                        if (!showMoveWarning) {
                            this.currentIndex = 0;
                            startCopyItem(this.currentIndex);
                            break;
                        } else {
                            MoveWarningDialog moveDialog = new MoveWarningDialog();
                            Bundle moveArgs = new Bundle();
                            moveArgs.putInt("CopyExcludeFlag", 0);
                            moveArgs.putBoolean("StartCopyFlag", true);
                            moveDialog.setArguments(moveArgs);
                            moveDialog.show(getFragmentManager(), "StationTV");
                            break;
                        }
                    }
                    break;
                // Final step of the error chain, acting only while copyResult is ErrorComplete:
                // arg1 0 logs errorResult, anything else logs NoRecordContent.
                case 9021:
                    if (CopyLogEvent.ErrorComplete == this.copyResult) {
                        if (msg.arg1 == 0) {
                            this.copyResult = this.errorResult;
                        } else {
                            this.copyResult = CopyLogEvent.NoRecordContent;
                        }
                        CopyLogManager.addCopyLog(getApplicationContext(), this.copyResult);
                        break;
                    }
                    break;
                case 11007:
                    // Acts only while copyResult is ErrorComplete, so a later success or cancel is
                    // not overwritten.
                    if (CopyLogEvent.ErrorComplete == this.copyResult) {
                        if (msg.arg1 != 0) {
                            ServiceMessenger.getInstance().sendWithParcelable((Messenger) null, 1006, 0, 0, (Object) null,
                                    (String) null, (Parcelable) null);
                            break;
                        } else {
                            this.copyResult = CopyLogEvent.TunerConnectionFailed;
                            CopyLogManager.addCopyLog(getApplicationContext(), this.copyResult);
                            break;
                        }
                    }
                    break;
                // Acceptance reply for the move request; the old tick timer is cancelled either
                // way. On failure the item fails first, then arg1 -2 or -3 maps to code 20
                // (KeyDownloadFailed), anything else to 500 (ErrorCancel), and the outcome is
                // logged. On success a tick timer of 360000000 ms (100 hours) starts, ticking each
                // second.
                case 13000:
                    if (this.copyTimer != null) {
                        this.copyTimer.cancel();
                    }
                    if (msg.arg1 != 0) {
                        onCopyFailed(false);
                        if (msg.arg1 == -2 || msg.arg1 == -3) {
                            setCopyResult(this.keyDownloadFailedCode);
                        } else {
                            setCopyResult(500);
                        }
                        CopyLogManager.addCopyLog(getApplicationContext(), this.copyResult);
                        break;
                    } else {
                        this.copyTimer = new MessageTickTimer(this, 360000000L, 1000L);
                        this.copyTimer.start();
                        break;
                    }
                case 13001:
                    // Stop confirmed: the item fails as canceled, which leads to Complete_Retry,
                    // and the cancel button is enabled again for a later copy.
                    onCopyFailed(true);
                    Button cancelButton = (Button) this.actionBarView.findViewById(R.id.button_cancel_copy);
                    if (cancelButton != null) {
                        cancelButton.setEnabled(true);
                        break;
                    }
                    break;
                case 13002:
                    // Progress arrives in arg1; at 100 or more, arg2 is the result code. Code 0
                    // marks the item with a check and starts the next one, or, after the last,
                    // enters Complete and logs SuccessComplete. With three queued items, the third
                    // success moves currentIndex to 3 and completes.
                    int progress = msg.arg1;
                    updateProgress(progress);
                    if (progress >= 100) {
                        int errorCode = msg.arg2;
                        if (this.copyTimer != null) {
                            this.copyTimer.cancel();
                            this.copyTimer = null;
                        }
                        setCopyResult(msg.arg2);
                        if (errorCode == 0) {
                            ContentItem copiedItem = (ContentItem) this.selectedItems.get(this.currentIndex);
                            if (copiedItem != null) {
                                copiedItem.setSelected(false);
                                copiedItem.setIconKind(IconKind.CheckIcon);
                                this.copyAdapter.notifyDataSetChanged();
                                this.copyAdapter.notifyDataSetInvalidated();
                            }
                            this.currentIndex++;
                            if (this.currentIndex >= this.selectedItems.size()) {
                                setScreenState(CopyState.Complete);
                                CopyLogManager.addCopyLog(getApplicationContext(), CopyLogEvent.SuccessComplete);
                                break;
                            } else {
                                startCopyItem(this.currentIndex);
                                break;
                            }
                        } else {
                            // Codes 21, 27 and 34 are logged later by the 11007, 1006 or 9021
                            // replies, so logging them here would add a second entry.
                            if (msg.arg2 != 21 && msg.arg2 != errorCompleteWithObjectCode && msg.arg2 != errorOtherUsingCode) {
                                CopyLogManager.addCopyLog(getApplicationContext(), this.copyResult);
                            }
                            onCopyFailed(false);
                            break;
                        }
                    }
                    break;
                // Storage ID reply: stores the ID and loads the list for the pending destination.
                // A missing ID leaves everything unchanged.
                case 13023:
                    String key = msg.getData().getString("StorageId");
                    if (key != null) {
                        this.storageId = key;
                        startCopyThread(this.pendingSpinnerSelection == 0);
                        break;
                    }
                    break;
            }
        } catch (Exception e2) {
            // During Excute, any exception logs ErrorCancel and fails the current item, so the
            // screen leaves the execution state. In other states the exception is only printed.
            e2.printStackTrace();
            if (screenState == CopyState.Excute) {
                copyResult = CopyLogEvent.ErrorCancel;
                CopyLogManager.addCopyLog(getApplicationContext(), copyResult);
                onCopyFailed(false);
            }
        }
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result -5 with data relays the object ID. Request 0 (settings and help): -4 just
        // finishes, while -3 and -1 (RESULT_OK) are passed up before finishing. Request 2
        // (document tree) takes the persistable permission on RESULT_OK, shows the permission
        // dialog again if none is held, and clears the refreshing flag in every case.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -5 && data != null) {
            finishWithObjectId(data.getStringExtra("objectId"));
        } else if (requestCode == 0) {
            if (resultCode == -4) {
                finish();
            }
            if (resultCode == -3) {
                setResult(-3);
                finish();
            }
            if (resultCode == -1) {
                setResult(-1);
                finish();
            }
        } else if (requestCode == 2) {
            if (resultCode == -1) {
                UriPermissionHelper.takePersistablePermission(this, data);
            }
            if (!UriPermissionHelper.hasPersistablePermission(this)) {
                SdcardPermissionDialog dialog = new SdcardPermissionDialog();
                dialog.show(getFragmentManager(), "StationTV");
            }
            AppState.setRefreshing(false);
        }
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        // Back in Confirm returns -5 with no data, and in Confirm_Retry it goes to Complete_Retry.
        // The finished states need a second press while exitPending is set; ResetFlagRunnable is
        // posted 20000 ms later. Excute has no case, so back does nothing during a copy.
        switch (screenState) {
            case Confirm:
                setResult(-5, null);
                finish();
                break;
            case Confirm_Retry:
                setScreenState(CopyState.Complete_Retry);
                break;
            case Complete:
            case Complete_Retry:
            case Retry:
                if (exitPending) {
                    setResult(-1, null);
                    finish();
                    break;
                } else {
                    AppUtils.showLongToast(this, R.string.label_confirm_app_close_retry);
                    exitPending = true;
                    new Handler().postDelayed(new ResetFlagRunnable(this), 20000);
                    break;
                }
        }
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 8192 is WindowManager.LayoutParams.FLAG_SECURE, which keeps the window's content out of
        // screenshots and non-secure displays.
        getWindow().addFlags(8192);

        dialogShown = false;
        loadStarted = false;
        loadFinished = false;

        deviceInfo = (DeviceInfo) getIntent().getParcelableExtra("KEY_DEVICE_INFO");
        // -1 when the launching intent has no sort type.
        sortType = getIntent().getIntExtra("KEY_SORT_TYPE", -1);

        setupActionBar();
        setContentView(R.layout.activity_copy_confirm);
        getWindow().setBackgroundDrawableResource(R.drawable.channel_list_gb_at);
        AppState.addActivity(this);

        Spinner qualityPicker = (Spinner) findViewById(R.id.quality_spinner);
        if (qualityPicker != null) {
            qualityPicker.setOnItemSelectedListener(new SelectionRefreshListener(this));
        }
        Spinner destPicker = (Spinner) findViewById(R.id.dest_spinner);
        if (destPicker != null) {
            destPicker.setOnItemSelectedListener(new DestinationSpinnerListener(this));
        }

        multiChoiceList = (MultiChoiceListView) getListView();
        multiChoiceList.setOnItemClickListener(this);
        multiChoiceList.setMultiChoiceListViewListener(this);
        multiChoiceList.setMultiChoiceCustomViewListener(this);
        multiChoiceList.setCustomViewLayoutId(R.layout.view_copy_confirm_action_mode);
        multiChoiceList.setCustomViewPopupMenuId(R.menu.menu_action_mode_spinner_popup);
        multiChoiceList.attachActivity(this);
        multiChoiceList.applyCustomView();

        // The messenger wraps a WeakHandler around this activity. The 13023 request that follows
        // is what starts loading, through its reply.
        if (serviceMessenger == null) {
            serviceMessenger = new Messenger(new WeakHandler(this));
        }
        ServiceMessenger.getInstance().sendWithParcelable(serviceMessenger, 13023, 0, 0, (Object) null, (String) null,
                (Parcelable) null);
    }

    @Override // android.app.Activity
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        // Drops the handler, clears both lists and unregisters from AppState before the messenger
        // reference is released.
        uiHandler = null;
        pendingObjects.clear();
        if (allItems != null) {
            allItems.clear();
        }
        AppState.removeActivity(this);
        serviceMessenger = null;
        super.onDestroy();
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The view id is read so that a tap on a view with id error_info_button can be told apart
        // from a tap on a plain row.
        int viewId = view.getId();
        switch (screenState) {
            // In Confirm, the first tap opens select mode with the tapped row checked; later taps
            // are left to the list.
            case Confirm:
                if (!multiChoiceList.isActionModeActive()) {
                    multiChoiceList.startSelectMode();
                    multiChoiceList.setItemChecked(position, true);
                    updateSizeAndTime();
                    break;
                }
                break;
            case Confirm_Retry:
                // In Confirm_Retry, Retry and Complete_Retry, error_info_button opens
                // CopyItemErrorDialog for that row unless copyResult is SuccessComplete or
                // ErrorComplete. Its text id comes from CopyLogEntry.messageIds keyed by
                // copyResult. Excute and Complete ignore taps.
                if (viewId == R.id.error_info_button) {
                    getObjectIdAt(position);
                    ContentItem item = copyAdapter.getRecording(position);
                    if (copyResult != CopyLogEvent.SuccessComplete && copyResult != CopyLogEvent.ErrorComplete) {
                        Bundle args = new Bundle();
                        args.putString("Title", item.getTitle());
                        args.putString("ErrorMessage", getString(((Integer) CopyLogEntry.messageIds.get(copyResult)).intValue()));
                        itemErrorDialog = new CopyItemErrorDialog();
                        itemErrorDialog.setArguments(args);
                        itemErrorDialog.show(getFragmentManager(), "StationTV");
                        break;
                    }
                } else if (!multiChoiceList.isActionModeActive()) {
                    multiChoiceList.startSelectMode();
                    multiChoiceList.setItemChecked(position, true);
                    updateSizeAndTime();
                    break;
                }
                break;
            case Complete_Retry:
            case Retry:
                if (viewId == R.id.error_info_button) {
                    getObjectIdAt(position);
                    ContentItem item2 = copyAdapter.getRecording(position);
                    if (copyResult != CopyLogEvent.SuccessComplete && copyResult != CopyLogEvent.ErrorComplete) {
                        Bundle args2 = new Bundle();
                        args2.putString("Title", item2.getTitle());
                        args2.putString("ErrorMessage", getString(((Integer) CopyLogEntry.messageIds.get(copyResult)).intValue()));
                        itemErrorDialog = new CopyItemErrorDialog();
                        itemErrorDialog.setArguments(args2);
                        itemErrorDialog.show(getFragmentManager(), "StationTV");
                        break;
                    }
                }
                break;
        }
    }

    @Override // android.app.Activity
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // 16908332 is android.R.id.home, the up button that confirm states enable, and it is
            // routed through onBackPressed. Every item is also passed on to super.
            case 16908332:
                onBackPressed();
                break;
            case R.id.help_item:
                openHelp();
                break;
            case R.id.select_mode_item:
                toggleSelectMode();
                break;
            case R.id.setting_item:
                openSettings();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
        // Cleanup runs on every pause; onResume sets everything up again.
        unregisterReceiver(this.mediaReceiver);
        DeviceInfoProvider.getInstance().sendDeviceInfoAlt(null);
        if (copyThread != null) {
            copyThread.cancel();
            try {
                copyThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            copyThread = null;
        }
        if (wifiLockManager != null) {
            wifiLockManager.releaseWifiLock();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The exit callback runs only when pendingUpdateState reports ready, which onUserLeaveHint
        // marks.
        if (pendingUpdateState != null && pendingUpdateState.isReady()) {
            AppState.invokeExitCallback();
        }

        if (copyTimer != null) {
            copyTimer.cancel();
            copyTimer = null;
        }
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }
        if (wakeLock != null) {
            wakeLock.release();
        }
        // Pausing mid-copy logs ApplicationFinish and then ErrorComplete. Pausing with a failed
        // item pending logs only ErrorComplete.
        if (errorIndex >= 0 || screenState == CopyState.Excute) {
            if (screenState == CopyState.Excute) {
                CopyLogManager.addCopyLog(getApplicationContext(), CopyLogEvent.ApplicationFinish);
            }
            CopyLogManager.addCopyLog(getApplicationContext(), CopyLogEvent.ErrorComplete);
        }
        // Resets the copy-process preference that startCopy set to 1.
        PreferenceNames.saveInt(getApplicationContext(), "preference_key_copy_process", 0);
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        if (wifiLockManager != null) {
            // onPause releases this lock and the keep-screen-on flag added next, so each resume
            // must take them again.
            wifiLockManager.acquireWifiLock(this, getString(R.string.app_name));
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ServiceMessenger.getInstance().bind(this, DeviceConfig.getAirtunerServiceAction());
        if (pendingUpdateState != null) {
            pendingUpdateState.beginPending();
        }

        // "power" is Context.POWER_SERVICE.
        PowerManager powerManager = (PowerManager) getSystemService("power");
        // A new lock is made on every resume.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, getPackageName());
        wakeLock.acquire();

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.MEDIA_EJECT");
        filter.addAction("android.intent.action.MEDIA_MOUNTED");
        // Media mount and eject broadcasts carry file URIs, so the filter needs the file scheme to
        // match them.
        filter.addDataScheme("file");
        registerReceiver(mediaReceiver, filter);

        // Without external storage the destination picker is hidden but keeps its space
        // (INVISIBLE), and startCopyItem then falls back to internal storage.
        if (StorageDetector.findExternalStorage() == null) {
            View destRoot = findViewById(R.id.dest_root);
            if (destRoot != null) {
                destRoot.setVisibility(View.INVISIBLE);
            }
        }
        // A pause cancels the automatic retry; in the Retry state it starts again.
        if (screenState == CopyState.Retry && retryTimer == null) {
            startRetryTimer();
        }
    }

    @Override // android.app.Activity
    protected void onStop() {
        super.onStop();
        // When the activity is stopping without finishing and the tracker counts no started
        // activities, the exit callback runs.
        if (!isFinishing()) {
            App app = (App) getApplication();
            if (app != null) {
                ActivityLifecycleTracker tracker = app.getTracker();
                if (tracker != null && tracker.getStartedCount() == 0) {
                    AppState.invokeExitCallback();
                }
            }
        }
    }

    @Override // android.app.Activity
    protected void onUserLeaveHint() {
        // Marks the pending state ready; onPause then checks it before running the exit callback.
        super.onUserLeaveHint();
        if (pendingUpdateState != null) {
            pendingUpdateState.markReady();
        }
    }

    @Override // android.app.Activity
    public void startActivity(Intent intent) {
        // Both launch methods cancel the pending state before a child activity starts.
        if (pendingUpdateState != null) {
            pendingUpdateState.cancelPending();
        }
        super.startActivity(intent);
    }

    @Override // android.app.Activity
    public void startActivityForResult(Intent intent, int requestCode) {
        if (pendingUpdateState != null) {
            pendingUpdateState.cancelPending();
        }
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Asks the user to confirm cancelling. OK calls cancelCopy on the host, and the negative
     * button only dismisses. onKey consumes every key and dismisses on back release, so the back
     * key never reaches the activity while this dialog shows.
     */
    public static final class CopyCancelDialog
    		extends DialogFragment
    		implements DialogInterface.OnClickListener, DialogInterface.OnKeyListener {

    	@Override
    	public void onClick(DialogInterface dialog, int which) {
    		if (which == DialogInterface.BUTTON_POSITIVE) {
    			dismiss();
    			Activity activity = getActivity();
    			if (activity != null && activity instanceof ATCopyConfirmActivity) {
    				ATCopyConfirmActivity copyActivity = (ATCopyConfirmActivity) activity;
    				copyActivity.cancelCopy();
    			}
    		} else if (which == DialogInterface.BUTTON_NEGATIVE) {
    			dismiss();
    		}
    	}

    	@Override
    	public Dialog onCreateDialog(Bundle savedInstanceState) {
    		AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
    			.setMessage(R.string.message_copy_cancel)
    			.setNegativeButton(R.string.label_general_cancel, this)
    			.setPositiveButton(R.string.label_general_ok, this)
    			.create();
    		alertDialog.setCanceledOnTouchOutside(true);
    		alertDialog.setOnKeyListener(this);

    		return alertDialog;
    	}

    	@Override
    	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == 1) {
    			dismiss();
    		}
    		return true;
    	}
    }

    /**
     * OK finishes the host with RESULT_OK. An outside tap cannot dismiss it; back dismisses it
     * without finishing.
     */
    public static final class CopyCompleteDialog
    		extends DialogFragment
    		implements DialogInterface.OnClickListener, DialogInterface.OnKeyListener {

    	@Override
    	public void onClick(DialogInterface dialog, int which) {
    		if (which == DialogInterface.BUTTON_POSITIVE) {
    			dismiss();
    			Activity activity = getActivity();
    			if (activity != null) {
    				activity.setResult(-1, null);
    				activity.finish();
    			}
    		}
    	}

    	@Override
    	public Dialog onCreateDialog(Bundle savedInstanceState) {
    		AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
    			.setMessage(R.string.message_copy_complete_app_finish)
    			.setPositiveButton(R.string.label_general_ok, this)
    			.create();
    		alertDialog.setCanceledOnTouchOutside(false);
    		alertDialog.setOnKeyListener(this);

    		return alertDialog;
    	}

    	@Override
    	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == 1) {
    			dismiss();
    		}
    		return true;
    	}
    }

    /**
     * Shows the "Message" argument. -1 is BUTTON_POSITIVE, and key 4 with action 1 is KEYCODE_BACK
     * released.
     */
    public static final class CopyErrorDialog extends DialogFragment implements DialogInterface.OnClickListener,
            DialogInterface.OnKeyListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            if (i == -1) {
                dismiss();
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle bundle) {
            AlertDialog create = new AlertDialog.Builder(getActivity()).setMessage(getArguments().getString("Message"))
                    .setPositiveButton(R.string.label_general_ok, this).create();
            create.setCanceledOnTouchOutside(true);
            create.setOnKeyListener(this);
            return create;
        }

        @Override
        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
            if (keyEvent.getKeyCode() == 4 && keyEvent.getAction() == 1) {
                dismiss();
            }
            return true;
        }
    }

    /**
     * Shows the exclusion text that showExcludeDialog put into "Message"; OK and back only dismiss
     * it.
     */
    public static final class CopyExcludeDialog extends DialogFragment implements DialogInterface.OnClickListener,
            DialogInterface.OnKeyListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            if (i == -1) {
                dismiss();
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle bundle) {
            AlertDialog create = new AlertDialog.Builder(getActivity()).setMessage(getArguments().getString("Message"))
                    .setPositiveButton(R.string.label_general_ok, this).create();
            create.setCanceledOnTouchOutside(true);
            create.setOnKeyListener(this);
            return create;
        }

        @Override
        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
            if (keyEvent.getKeyCode() == 4 && keyEvent.getAction() == 1) {
                dismiss();
            }
            return true;
        }
    }

    /**
     * Shows the item title and error text in a custom layout. The close button has a null
     * listener, so only AlertDialog's default dismissal applies. onDestroy tells the host, which
     * lets a pending automatic retry run.
     */
    public static final class CopyItemErrorDialog extends DialogFragment implements DialogInterface.OnClickListener,
            DialogInterface.OnKeyListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            if (i == -1) {
                dismiss();
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle bundle) {
            String string = getArguments().getString("ErrorMessage");
            String string2 = getArguments().getString("Title");
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_copy_error, null);
            TextView textView = (TextView) inflate.findViewById(R.id.title_text);
            if (textView != null) {
                textView.setText(string2);
            }
            TextView textView2 = (TextView) inflate.findViewById(R.id.error_text);
            if (textView2 != null) {
                textView2.setText(string);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.label_copyitem_error_title);
            builder.setPositiveButton(R.string.label_close, (DialogInterface.OnClickListener) null);
            AlertDialog create = builder.create();
            create.setView(inflate);
            create.setCanceledOnTouchOutside(true);
            create.setOnKeyListener(this);
            return create;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            Activity activity = getActivity();
            if (activity != null && (activity instanceof ATCopyConfirmActivity)) {
                ((ATCopyConfirmActivity) activity).onItemErrorDialogDismissed();
            }
        }

        @Override
        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
            if (keyEvent.getKeyCode() == 4 && keyEvent.getAction() == 1) {
                dismiss();
            }
            return true;
        }
    }

    /**
     * OK dismisses and calls startCopy on the host; an outside tap or back dismisses without
     * starting.
     */
    public static final class CopyWarningDialog extends DialogFragment implements DialogInterface.OnClickListener,
            DialogInterface.OnKeyListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            if (i == -1) {
                dismiss();
                Activity activity = getActivity();
                if (activity != null && (activity instanceof ATCopyConfirmActivity)) {
                    ((ATCopyConfirmActivity) activity).startCopy();
                }
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle bundle) {
            AlertDialog create = new AlertDialog.Builder(getActivity()).setTitle(R.string.copy_warning_dialog_title)
                    .setMessage(R.string.copy_warning_dialog_message).setPositiveButton(R.string.label_general_ok, this).create();
            create.setCanceledOnTouchOutside(true);
            create.setOnKeyListener(this);
            return create;
        }

        @Override
        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
            if (keyEvent.getKeyCode() == 4 && keyEvent.getAction() == 1) {
                dismiss();
            }
            return true;
        }
    }

    /**
     * Reads both flags in onCreateDialog. OK shows the exclusion dialog when the flag is set, then
     * starts copying at index 0 when StartCopyFlag is true. An outside tap reaches onCancel and
     * shows only the exclusion dialog. Back uses dismiss, which does not call onCancel, so it
     * shows the exclusion dialog itself and never starts a copy.
     */
    public static final class MoveWarningDialog extends DialogFragment implements DialogInterface.OnClickListener,
            DialogInterface.OnKeyListener {
        private int mCopyExcludeFlag = 0;
        private boolean mIsStartCopy = false;

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            super.onCancel(dialogInterface);
            if (mCopyExcludeFlag != 0) {
                Activity activity = getActivity();
                if (activity != null && (activity instanceof ATCopyConfirmActivity)) {
                    ((ATCopyConfirmActivity) activity).showExcludeDialog(mCopyExcludeFlag);
                }
            }
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            if (i == -1) {
                dismiss();
                Activity activity = getActivity();
                if (activity != null && (activity instanceof ATCopyConfirmActivity)) {
                    ATCopyConfirmActivity copyActivity = (ATCopyConfirmActivity) activity;
                    if (mCopyExcludeFlag != 0) {
                        copyActivity.showExcludeDialog(mCopyExcludeFlag);
                    }
                    if (mIsStartCopy) {
                        copyActivity.currentIndex = 0;
                        copyActivity.startCopyItem(copyActivity.currentIndex);
                    }
                }
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle bundle) {
            mCopyExcludeFlag = getArguments().getInt("CopyExcludeFlag");
            mIsStartCopy = getArguments().getBoolean("StartCopyFlag");
            AlertDialog create = new AlertDialog.Builder(getActivity()).setTitle(R.string.move_warning_dialog_title)
                    .setMessage(R.string.move_warning_dialog_message).setPositiveButton(R.string.label_general_ok, this).create();
            create.setCanceledOnTouchOutside(true);
            create.setOnKeyListener(this);
            return create;
        }

        @Override
        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
            if (keyEvent.getKeyCode() == 4 && keyEvent.getAction() == 1) {
                dismiss();
                if (mCopyExcludeFlag != 0) {
                    Activity activity = getActivity();
                    if (activity != null && (activity instanceof ATCopyConfirmActivity)) {
                        ((ATCopyConfirmActivity) activity).showExcludeDialog(mCopyExcludeFlag);
                    }
                }
            }
            return true;
        }
    }

    /**
     * Requires API 21 for OPEN_DOCUMENT_TREE. The positive button stops searching when
     * DeviceConfig is enabled and sets refreshing so a 6002 message cannot finish the host. It
     * then opens the picker with flag 64 (FLAG_GRANT_PERSISTABLE_URI_PERMISSION) as request 2. The
     * negative button and back reset the destination through resetDestSpinner.
     */
    @TargetApi(21)
    public static final class SdcardPermissionDialog extends DialogFragment implements DialogInterface.OnClickListener,
            DialogInterface.OnKeyListener {
        private void resetSpinner() {
            Activity activity = getActivity();
            if (activity != null && (activity instanceof ATCopyConfirmActivity)) {
                ((ATCopyConfirmActivity) activity).resetDestSpinner();
            }
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            if (i == -1) {
                dismiss();
                if (DeviceConfig.isEnabled()) {
                    StationSettings.stopSearch((Messenger) null);
                }
                AppState.setRefreshing(true);
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                intent.setFlags(64);
                getActivity().startActivityForResult(intent, 2);
                return;
            }
            dismiss();
            resetSpinner();
        }

        @Override
        public Dialog onCreateDialog(Bundle bundle) {
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.view_sdcard_permission, null);
            AlertDialog create = new AlertDialog.Builder(getActivity()).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.label_sdcard_permission)
                    .setView(inflate).setPositiveButton(R.string.label_setting_title, this).setNegativeButton(R.string.label_general_cancel,
                            this).create();
            create.setCanceledOnTouchOutside(false);
            create.setOnKeyListener(this);
            return create;
        }

        @Override
        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
            if (keyEvent.getKeyCode() == 4 && keyEvent.getAction() == 1) {
                dismiss();
                resetSpinner();
            }
            return true;
        }
    }
}
