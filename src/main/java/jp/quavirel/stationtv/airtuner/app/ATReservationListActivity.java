/*
 * Shows the stored recording reservations in a multi-choice list and runs bulk delete and
 * protect/unprotect actions on the checked rows. Reservations are loaded into one shared list,
 * titled, sorted and shown through the adapter. The list can be the full set or the filtered set,
 * selected through the action bar navigation list. A bulk action walks `selectedIds` one id at a
 * time: it sends one service request and then waits for the matching reply in `handleMessage`,
 * which advances `pendingIndex` and starts the next step. While rows are checked, their durations
 * are summed into the hours shown by the disk info views. Other service messages refresh HDD info
 * or reload the list, and the resume and pause callbacks manage the Wi-Fi lock, the keep-screen-on
 * flag and the exit callback.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.quavirel.AirTunerService.Message.DeviceInfo;
import jp.quavirel.stationtv.airtuner.app.settings.SettingsPreferences;
import jp.quavirel.stationtv.airtuner.app.settings.SettingsPreferencesTab;
import jp.quavirel.stationtv.common.AlertDialogFragment;
import jp.quavirel.stationtv.common.AppUtils;
import jp.quavirel.stationtv.common.ChannelItem;
import jp.quavirel.stationtv.common.CommandSender;
import jp.quavirel.stationtv.common.CustomViewCallback;
import jp.quavirel.stationtv.common.DialogBuilder;
import jp.quavirel.stationtv.common.HardDiskSpaceDialog;
import jp.quavirel.stationtv.common.MessageHandler;
import jp.quavirel.stationtv.common.MultiChoiceCustomViewListener;
import jp.quavirel.stationtv.common.MultiChoiceListView;
import jp.quavirel.stationtv.common.ProgramEvent;
import jp.quavirel.stationtv.common.ChannelManager;
import jp.quavirel.stationtv.common.ScreenUtils;
import jp.quavirel.stationtv.common.ServiceMessenger;

public class ATReservationListActivity extends ListActivity implements AdapterView.OnItemClickListener, MessageHandler, MultiChoiceCustomViewListener, CustomViewCallback
{
  /**
   * Created in onCreate over `reservations`, so the loaders only refill that list and call
   * notifyDataSetChanged instead of building a new adapter.
   */
  private ReservationListAdapter adapter = null;
  /**
   * The same instance is shared with the adapter for the whole activity; loaders clear and refill
   * it in place, and positions in it match list view positions.
   */
  private List<RecordingReservation> reservations = new LinkedList<RecordingReservation>();
  private MultiChoiceListView listView = null;
  private ArrayList<String> selectedIds = new ArrayList<String>();
  /**
   * Index into `selectedIds` of the item the running batch is on; it also serves as the progress
   * value, so it equals the number of items already handled.
   */
  private int pendingIndex = -1;
  /**
   * Checked before each batch step, so a batch stops at the next item rather than mid-request;
   * startDelete and startProtect reset it to false.
   */
  boolean     cancelled = false;
  /**
   * Protection value written into each reservation by protectOne; the protect and unprotect action
   * items set it before startProtect.
   */
  private boolean protectMode = true;
  private HardDiskSpaceDialog hddDialog = new HardDiskSpaceDialog();
  private ProgressDialog progressDialog = null;
  /**
   * True while a delete or protect batch runs (both set it); message 8004 skips the
   * selection-preserving reload while it is set.
   */
  private boolean deleting = false;
  /**
   * Last load mode passed to loadList (0 full list, 1 filtered), so reloadList repeats the same
   * view.
   */
  int sortMode = 0;
  /**
   * Seconds of recording time per checked list position, kept by updateDuration and summed for the
   * delete-hours display; cleared whenever action mode starts or ends.
   */
  private LinkedHashMap<Integer,Long> durationByPosition = new LinkedHashMap<Integer, Long>();
  /**
   * Acquired in onResume and released in onPause.
   */
  private WifiLockManager trackingHelper = new WifiLockManager();
  /**
   * Resume begins a pending state, onUserLeaveHint marks it ready and this activity's own launches
   * cancel it; onPause fires the exit callback only when it reports ready.
   */
  private PendingUpdateState pauseHelper = new PendingUpdateState();

  /**
   * Blocks a second detail screen from opening before the first returns; reset in onActivityResult
   * for request code 0.
   */
  private boolean detailOpen = false;

  /**
   * Kind of the most recent failure in the running batch (0 none); the finish methods read it to
   * pick a toast, so with mixed failures the last kind wins.
   */
  private int errorCode = 0;
  /**
   * Counts delete failures only; finishDelete uses it to choose between the single-item and the
   * general error message.
   */
  private int errorCount = 0;

  /**
   * Raised around bulk check changes so each per-row callback skips refreshActionMode, letting one
   * refresh run after the whole change.
   */
  private boolean suppressUpdates = false;

  /**
   * Reservation ids saved across a reload so the selection can be restored by id, since a reload
   * can move items to other positions; null when no restore is pending.
   */
  private Set<String> selectedKeys = null;

  /**
   * Sends request 1006 with no reply messenger; the answer comes back as message 1006 in
   * handleMessage, which updates the dialog and the disk views.
   */
  private void requestHddInfo()
  {
    ServiceMessenger.getInstance().sendWithParcelable((Messenger) null, 1006,
        0, 0, (Object) null, (String) null, (Parcelable) null);
  }

  /**
   * Adds up every value in durationByPosition; for example, two checked rows holding 1800 and 5400
   * give 7200 seconds, and an empty map gives 0.
   */
  private long getTotalReservationSeconds()
  {
    long totalSeconds = 0;
    for (Map.Entry<Integer,Long> entry : durationByPosition.entrySet())
    {
      totalSeconds += entry.getValue();
    }

    return totalSeconds;
  }

  private void updateDeleteHours()
  {
    // Converts without rounding, so 7200 seconds becomes 2.0 hours; null views are skipped because
    // the layout may lack either widget.
    float reserveHours = (float)((double)getTotalReservationSeconds() / 3600.0);

    ATHardDiskInfoView diskInfoView = (ATHardDiskInfoView)findViewById(R.id.harddisk_info_view);
    if (diskInfoView != null) { diskInfoView.setReservationDeleteHours(reserveHours); }

    ATHardDiskInfoTextView diskInfoTextView = (ATHardDiskInfoTextView)findViewById(R.id.text_view_hard_disk);
    if (diskInfoTextView != null) { diskInfoTextView.setDeleteHours(reserveHours); }
  }

  private void updateReservationHours()
  {
    double reservationSeconds = (double)ReservationManager.getTotalDuration(this);
    // Rounds half-up to one decimal for display; for example, 4500 seconds is 1.25 hours, which
    // becomes 1.3.
    float reserveHours = new BigDecimal(reservationSeconds / 3600.0).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

    ATHardDiskInfoView diskInfoView = (ATHardDiskInfoView)findViewById(R.id.harddisk_info_view);
    if (diskInfoView != null) { diskInfoView.setReservationHours(reserveHours); }

    ATHardDiskInfoTextView diskInfoTextView = (ATHardDiskInfoTextView)findViewById(R.id.text_view_hard_disk);
    if (diskInfoTextView != null) { diskInfoTextView.setReservationHours(reserveHours); }
  }

  /**
   * Classifies the checked rows: 1 when both protected and unprotected rows are checked, 2 when
   * only protected rows are, 3 when only unprotected rows are, and 0 when no non-null row is
   * checked. onPrepareActionMode uses the result to choose which protect items to show.
   */
  private int getSelectionKind()
  {
    int normalSelected = 0;
    int protectedSelected = 0;

    SparseBooleanArray selected = listView.getCheckedItemPositions();
    for (int index = 0, selectedCount = selected.size(); index < selectedCount; index++)
    {
      if (selected.valueAt(index))
      {
        int position = selected.keyAt(index);
        RecordingReservation entity = (RecordingReservation)adapter.getItem(position);
        if (entity != null)
        {
          if (entity.isProtected())
          {
            protectedSelected++;
          }
          else
          {
            normalSelected++;
          }
        }

        // Once one row of each kind has been seen the answer is fixed at 1, so the scan stops
        // early.
        if ((normalSelected != 0) && (protectedSelected != 0)) { break; }
      }
    }

    if ((normalSelected != 0) || (protectedSelected != 0))
    {
      if ((normalSelected != 0) && (protectedSelected != 0))
      {
        return 1;
      }
      else if ((normalSelected == 0) && (protectedSelected != 0))
      {
        return 2;
      }
      else if ((normalSelected != 0) && (protectedSelected == 0))
      {
        return 3;
      }
      else
      {
        return 0;
      }
    }
    else
    {
      return 0;
    }
  }

  /**
   * Records the ids of the checked rows in a fresh set; it does nothing if the list view or
   * adapter is missing, which leaves selectedKeys as it was.
   */
  private void saveSelection()
  {
    if ((listView == null) || (adapter == null)) { return; }

    SparseBooleanArray selected = listView.getCheckedItemPositions();

    this.selectedKeys = new HashSet<String>();

    for (int index = 0, selectedCount = selected.size(); index < selectedCount; index++)
    {
      if (selected.valueAt(index))
      {
        int position = selected.keyAt(index);
        RecordingReservation entity = (RecordingReservation)adapter.getItem(position);
        if (entity != null)
        {
          this.selectedKeys.add(entity.getReservationId());
        }
      }
    }
  }

  /**
   * Re-checks rows by id after a reload. Every position is set explicitly, so a row whose id is
   * not in the saved set ends up unchecked. It does nothing when no set was saved.
   */
  private void restoreSelection()
  {
    if ((listView == null) || (selectedKeys == null)) { return; }

    // updateDuration still runs for each setItemChecked call, so the duration map is rebuilt; only
    // the repeated menu and view refresh is skipped.
    suppressUpdates = true;

    // Clearing first drops stale checks left by the old positions, and select mode must be active
    // for setItemChecked to show checks.
    listView.clearChoices();
    listView.startSelectMode();

    for (int position = 0, count = listView.getCount(); position < count; position++)
    {
      boolean checked = false;

      if (adapter != null)
      {
        RecordingReservation entity = (RecordingReservation)adapter.getItem(position);
        if (entity != null)
        {
          String id = entity.getReservationId();
          if (selectedKeys.contains(id))
          {
            checked = true;
          }
        }
      }

      listView.setItemChecked(position, checked);
    }

    suppressUpdates = false;

    refreshActionMode();
  }

  /**
   * Creates and immediately shows a horizontal progress dialog that the back key and outside
   * touches cannot dismiss, so the Cancel button's listener is the only user exit. Callers replace
   * the max of 100 with the item count.
   */
  private ProgressDialog createProgressDialog(String title, String message, DialogInterface.OnClickListener listener)
  {
    ProgressDialog dialog = new ProgressDialog(this);

    if (title != null)
    {
      dialog.setTitle(title);
    }

    dialog.setMessage(message);
    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.label_general_cancel), listener);
    dialog.setMax(100);
    dialog.setProgress(0);
    dialog.show();

    return dialog;
  }

  /**
   * Stores or removes the seconds for one position. A checked row contributes its duration times
   * countPlayableDays, for example 1800 × 3 = 5400, and a finished reservation stores 0. Position
   * indexes `reservations`, so it must match the adapter's order.
   */
  private void updateDuration(int position, boolean checked)
  {
    if (checked)
    {
      long totalSeconds = 0;

      RecordingReservation entity = (RecordingReservation)reservations.get(position);
      if (!entity.isFinished())
      {
        long duration = entity.getDuration();
        totalSeconds += duration * entity.countPlayableDays();
      }
      durationByPosition.put(position, totalSeconds);
    }
    else
    {
      durationByPosition.remove(position);
    }
  }

  /**
   * Reads the reservation fresh by id rather than using the list copy, so the editor gets stored
   * values. For type 1 the title from the list, which refreshChannelNames may have set to the
   * channel name, is applied. Request code 1 makes onActivityResult reload the list afterwards.
   */
  private void openEditor(String id, String changedTitle)
  {
    RecordingReservation entity = ReservationQueries.findReservationById(this, id, 0);
    if (entity != null)
    {
      if (changedTitle != null)
      {
        if (entity.getReservationType() == 1)
        {
          entity.setTitle(changedTitle);
        }
      }

      Intent intent = new Intent(this, ATReservationEditActivity.class);

      intent.putExtra("RESERVATION_ENTITY", entity);
      intent.putExtra("RESERVATION_MODE", 1);
      intent.putExtra("TRANSITION_SOURCE", TransitionSource.ACTIVITY_RESERVATION_LIST.name());

      startActivityForResult(intent, 1);
    }
  }

  private void updateHddInfo(DeviceInfo info)
  {
    ATHardDiskInfoView diskInfoView = (ATHardDiskInfoView)findViewById(R.id.harddisk_info_view);
    if (diskInfoView != null)
    {
      diskInfoView.setDeviceInfo(info);
    }

    ATHardDiskInfoTextView diskInfoTextView = (ATHardDiskInfoTextView)findViewById(R.id.text_view_hard_disk);
    if (diskInfoTextView != null)
    {
      diskInfoTextView.setDeviceInfo(info);
    }
  }

  /**
   * Copies the reservation's channel, times, event id and title into a ProgramEvent for the detail
   * screen; request code 0 leads onActivityResult to clear detailOpen again.
   */
  private void openProgramDetail(RecordingReservation entity)
  {
    ProgramEvent     info = new ProgramEvent();

    info.setChannelId(entity.getChannelId());
    info.setStartTime(entity.getStartTime());
    info.setEndTime(entity.getEndTime());
    info.setEventId(entity.getEventId());
    info.setTitle(entity.getTitle());

    Intent intent = new Intent(getApplicationContext(), ATProgramDetailActivity.class);

    intent.putExtra("PROGRAM_DATA", info);
    intent.putExtra("RESERVATION_ID", entity.getReservationId());
    intent.putExtra("TRANSITION_SOURCE", TransitionSource.ACTIVITY_RESERVATION_LIST.name());

    if (!detailOpen)
    {
      detailOpen = true;
      startActivityForResult(intent, 0);
    }
  }

  /**
   * Returns true only when a delete request was actually sent, so the caller then waits for reply
   * 8000. A missing reservation records error 1 and a non-idle one records error 2; both count
   * toward errorCount.
   */
  private boolean deleteOne(String id)
  {
    boolean requested = false;

    RecordingReservation entity = ReservationQueries.findReservationById(this, id, 0);
    if (entity != null)
    {
      if (!entity.isIdle())
      {
        errorCode = 2;
        errorCount++;
      }
      else
      {
        requested = CommandSender.sendReservationIdRequest(null, id);
      }
    }
    else
    {
      errorCode = 1;
      errorCount++;
    }

    return requested;
  }

  /**
   * Drives the delete batch. Items that are not requested are skipped synchronously by recursion,
   * while a sent request returns and the chain continues from handleMessage. Example with three
   * ids where the first is not found: pendingIndex becomes 1, progress shows 1, and deleteNext(1)
   * sends a request; its reply moves the batch to index 2.
   */
  private void deleteNext(int index)
  {
    if (cancelled)
    {
      finishDelete();
    }
    else
    {
      if (index >= selectedIds.size())
      {
        finishDelete();
      }
      else
      {
        boolean requested = false;

        // Any exception while reading the id or sending leaves requested false, so the item is
        // counted as handled and the batch moves on.
        try
        {
          String id = (String)selectedIds.get(index);
          requested = deleteOne(id);
        }
        catch (Exception e)
        {
        }

        if (!requested)
        {
          pendingIndex++;

          updateProgress();

          deleteNext(pendingIndex);
        }
      }
    }
  }

  /**
   * Like deleteOne, but it flips the protection on a fresh copy and sends the whole reservation
   * info; failures set error 1 without counting, since finishProtect has only one message.
   */
  private boolean protectOne(String id)
  {
    boolean requested = false;

    RecordingReservation entity = ReservationQueries.findReservationById(this, id, 0);
    if (entity != null)
    {
      if (!entity.isIdle())
      {
        errorCode = 1;
      }
      else
      {
        entity.setProtection(protectMode);
        requested = CommandSender.sendReservationInfoAlt(null, entity.toReservationInfo());
      }
    }
    else
    {
      errorCode = 1;
    }

    return requested;
  }

  /**
   * Refreshes the stored-reservation hours before reloading so the disk display and the list
   * agree.
   */
  private void reloadList()
  {
    updateReservationHours();
    loadList(sortMode);
  }

  /**
   * Same step logic as deleteNext; a sent request waits for reply 8001 in handleMessage.
   */
  private void protectNext(int index)
  {
    if (cancelled)
    {
      finishProtect();
    }
    else
    {
      if (index >= selectedIds.size())
      {
        finishProtect();
      }
      else
      {
        boolean requested = false;

        try
        {
          String id = (String)selectedIds.get(index);
          requested = protectOne(id);
        }
        catch (Exception e)
        {
        }

        if (!requested)
        {
          pendingIndex++;

          updateProgress();

          protectNext(pendingIndex);
        }
      }
    }
  }

  /**
   * Re-shows the delete item whenever something is checked, because onPrepareActionMode hides it
   * when nothing is; it also recomputes the delete hours from durationByPosition.
   */
  private void refreshActionMode()
  {
    notifyAdapter();

    if (listView.getCheckedItemCount() > 0)
    {
      // 選択しているアイテムがある場合は、メニューを表示
      Menu menu = listView.getActionModeMenu();
      if (menu != null)
      {
        MenuItem item0 = menu.findItem(R.id.menu_item_delete);
        if (item0 != null) { item0.setVisible(true); }
      }
    }

    updateDeleteHours();
  }

  /**
   * Mode 0 loads every reservation and mode 1 the filtered set; any other value reloads nothing.
   * Afterward, an empty list with select mode active resets the choices so the action mode does
   * not stay open over no rows.
   */
  final void loadList(int loadMode)
  {
    switch (loadMode)
    {
      case 0:
      {
        sortMode = 0;
        loadAllReservations();
      }
      break;

      case 1:
      {
        sortMode = 1;
        loadFilteredReservations();
      }
      break;
    }

    if ((listView != null) && listView.isActionModeActive())
    {
      if ((adapter != null) && (adapter.getCount() == 0))
      {
        // 空のリストで選択モードの場合は選択モードを解除
        listView.resetChoices();
      }
    }
  }

  private void notifyAdapter()
  {
    if (adapter != null)
    {
      adapter.notifyDataSetChanged();
    }
  }

  private void closeScreen()
  {
    finish();
  }

  private void toggleSelectMode()
  {
    listView.startSelectMode();
  }

  /**
   * Needs a current channel with a non-empty id and at least one event from
   * queryEventsByServiceShare; otherwise it shows one of two error dialogs. It opens the editor in
   * mode 0 with a type 1 reservation that has duration 0, no repeat days and no protection.
   */
  private void openNewReservation()
  {
    Intent         intent = new Intent(this, ATReservationEditActivity.class);
    ChannelItem         channel;
    String         channelId;
    RecordingReservation entity;
    List<?> programs;

    channelId = null;

    channel = ChannelManager.getInstance().getCurrentChannel();

    if (channel != null)
    {
      // 現在選択しているチャンネルのIDを取得する
      channelId = channel.getChannelId();
    }

    if ((channelId != null) && ((channelId == null) || (channelId.length() != 0)))
    {
      programs = ChannelManager.getInstance().queryEventsByServiceShare(channel.getServiceId(), 0);

      if ((programs != null) && ((programs == null) || (programs.size() != 0)))
      {
        // 選択チャンネルで番組リストが取得できた場合の処理

        entity = new RecordingReservation();

        entity.setReservationType(1);
        // Start time is now in epoch seconds, narrowed to int.
        entity.setStartTime((int)(System.currentTimeMillis() / 1000L));
        entity.setDuration(0);
        entity.setChannelId(channelId);
        entity.setRepeatDayBits(0);
        entity.setProtection(false);

        intent.putExtra("RESERVATION_ENTITY", entity);
        intent.putExtra("RESERVATION_MODE", 0);
        intent.putExtra("TRANSITION_SOURCE", TransitionSource.ACTIVITY_RESERVATION_LIST.name());

        startActivityForResult(intent, 1);
      }
      else
      {
        // 番組リストが取得できない場合の処理
        showMessageDialog(R.string.message_no_selected_channel_error);
      }
    }
    else
    {
      showMessageDialog(R.string.message_channel_not_find_error);
    }
  }

  /**
   * Puts the filter choices from the array resource into the action bar's list navigation;
   * selection events go to a NavigationListener built with this activity. Up navigation is enabled
   * and handled as android.R.id.home.
   */
  private void setupActionBar()
  {
    ActionBar actionBar = getActionBar();

    if (actionBar != null)
    {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeButtonEnabled(true);

      actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

      ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(this, R.array.array_reservation_list_filter, android.R.layout.simple_spinner_dropdown_item);

      actionBar.setListNavigationCallbacks(arrayAdapter, new NavigationListener(this));
    }
  }

  private void showHddInfo()
  {
    hddDialog.show(getFragmentManager(), "StationTV");
  }

  /**
   * Clears SettingsPreferences.channelChanged before launching. Non-large screens and landscape
   * devices get the single-pane settings, other large screens get the tabbed one. Current rotation
   * (-1 without a display) and orientation are passed along.
   */
  private void openSettings()
  {
    Intent intent;

    SettingsPreferences.channelChanged = false;

    if ((! ScreenUtils.isLargeScreen(this)) || (DeviceConfig.isLandscapeDevice()))
    {
      intent = new Intent(this, SettingsPreferences.class);
    }
    else
    {
      intent = new Intent(this, SettingsPreferencesTab.class);
    }

    Display display = getWindowManager().getDefaultDisplay();

    intent.putExtra("Rotation", (display != null) ? display.getRotation() : -1);
    intent.putExtra("Orientation", getResources().getConfiguration().orientation);

    startActivityForResult(intent, 0);
  }

  private void openHelp()
  {
    Intent intent = new Intent(this, ATHelpActivity.class);

    startActivityForResult(intent, 0);
  }

  /**
   * Reloads while keeping the user's checks: ids are saved before the reload and re-applied by id
   * afterwards, then the saved set is dropped so a later restore cannot reuse it.
   */
  private void onSelectionDone()
  {
    if ((listView != null) && listView.isActionModeActive())
    {
      // 選択モードから選択済のIDを保存
      saveSelection();
    }

    // 再読み込み
    reloadList();

    if ((listView != null) && listView.isActionModeActive())
    {
      // 選択済の状態を復元
      restoreSelection();
    }

    if (selectedKeys != null)
    {
      selectedKeys.clear();
      selectedKeys = null;
    }
  }

  // --- Delete

  private void confirmDelete()
  {
    DialogBuilder builder = new DialogBuilder(this);

    builder.setMessage(R.string.label_confirm_delete_reservation_item);
    builder.setPositiveButton(R.string.label_favoritepage_delete_yes, new ListDialogOkListener(this));
    builder.setNegativeButton(R.string.label_general_cancel, null);
    builder.setTouchOutsideEnabled(true);

    AlertDialogFragment.show(this, builder);
  }

  /**
   * Resets batch state, shows the progress dialog, then snapshots the checked ids. The dialog max
   * becomes the id count, so progress equals items handled; with no ids the dialog is dismissed at
   * once.
   */
  final void startDelete()
  {
    deleting = true;

    pendingIndex = 0;
    cancelled = false;
    errorCode = 0;
    errorCount = 0;

    showDeleteProgress();

    collectSelectedIds();

    if (selectedIds.size() > 0)
    {
      if (progressDialog != null)
      {
        progressDialog.setMax(selectedIds.size());
        progressDialog.setProgress(0);
      }

      deleteNext(pendingIndex);
    }
    else
    {
      dismissProgress();
    }
  }

  /**
   * Ends a delete batch: drops the ids, closes the dialog, reloads, then clears the checks. Error
   * 2 with exactly one failure shows the message for a reservation that cannot be deleted. Two
   * failures such as "not found" then "not idle" leave code 2 and count 2, which gives the general
   * error.
   */
  final void finishDelete()
  {
    selectedIds.clear();

    dismissProgress();

    reloadList();

    deleting = false;

    listView.resetChoices();

    switch (errorCode)
    {
      case 0: break;

      case 1:
      {
        AppUtils.showShortToast(this, R.string.label_toast_delete_reservation_error);
      }
      break;

      case 2:
      {
        if (errorCount == 1)
        {
          AppUtils.showShortToast(this, R.string.label_toast_cannot_delete_recording_reserve_error);
        }
        else
        {
          AppUtils.showShortToast(this, R.string.label_toast_delete_reservation_error);
        }
      }
      break;
    }
  }

  // --- Protect

  private void startProtect()
  {
    deleting = true;

    pendingIndex = 0;
    cancelled = false;
    errorCode = 0;

    showProtectProgress();

    collectSelectedIds();

    if (selectedIds.size() > 0)
    {
      if (progressDialog != null)
      {
        progressDialog.setMax(selectedIds.size());
        progressDialog.setProgress(0);
      }

      protectNext(pendingIndex);
    }
    else
    {
      dismissProgress();
    }
  }

  /**
   * Reports only error kind 1, which both protectOne and a failed 8001 reply set.
   */
  final void finishProtect()
  {
    selectedIds.clear();

    dismissProgress();

    reloadList();

    deleting = false;

    listView.resetChoices();

    switch (errorCode)
    {
      case 0: break;

      case 1:
      {
        AppUtils.showShortToast(this, R.string.label_toast_edit_reservation_error);
      }
      break;
    }
  }

  // --- Progress

  private void updateProgress()
  {
    if (progressDialog != null)
    {
      progressDialog.setProgress(pendingIndex);
    }
  }

  /**
   * Any earlier dialog is dismissed first so only one progress dialog is ever referenced.
   */
  private void showDeleteProgress()
  {
    dismissProgress();

    progressDialog = createProgressDialog(null, getString(R.string.label_removed_reservation_progress), new ListDialogFavoriteListener(this));
  }

  private void showProtectProgress()
  {
    dismissProgress();

    // Message text follows protectMode, so protectMode must be set before this runs.
    progressDialog = createProgressDialog(null, getString(protectMode ? R.string.label_protect_reservation_progress : R.string.label_unprotect_reservation_progress), new ListDialogRefreshListener(this));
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
   * Snapshots the checked ids so the batch no longer depends on list positions, which change when
   * the list reloads. SparseBooleanArray keys are ascending, so ids follow list order.
   */
  private void collectSelectedIds()
  {
    RecordingReservation entity;

    // 選択されている項目のIDを取得する
    SparseBooleanArray selected = listView.getCheckedItemPositions();

    selectedIds.clear();

    for (int index = 0, selectedCount = selected.size(); index < selectedCount; index++)
    {
      if (selected.valueAt(index))
      {
        int position = selected.keyAt(index);
        entity = (RecordingReservation)adapter.getItem(position);
        selectedIds.add(entity.getReservationId());
      }
    }
  }

  /**
   * For type 1 reservations the display title is replaced by the name of the channel with the
   * matching id; if the channel id is null or no channel matches, the loaded title stays.
   */
  private void refreshChannelNames()
  {
    for (int index = 0; index < reservations.size(); index++)
    {
      RecordingReservation entity = (RecordingReservation)reservations.get(index);
      if (entity.getReservationType() == 1)
      {
        String channelId = entity.getChannelId();
        if (channelId != null)
        {
          ChannelItem channel = ChannelManager.getInstance().findChannelById(channelId);
          if (channel != null)
          {
            entity.setTitle(channel.getChannelName());
          }
        }
      }
    }
  }

  /**
   * Refills the shared list with every reservation, then titles and sorts it before notifying the
   * adapter; sorting is skipped for zero or one item.
   */
  private void loadAllReservations()
  {
    reservations.clear();

    ReservationQueries.loadReservationList(this, reservations, 0);

    refreshChannelNames();

    ReservationComparator comparator = new ReservationComparator(this);

    if (reservations.size() > 1)
    {
      Collections.sort(reservations, comparator);
    }

    adapter.notifyDataSetChanged();
  }

  /**
   * Same as loadAllReservations, but the list comes from loadDuplicateWeekReservations.
   */
  private void loadFilteredReservations()
  {
    reservations.clear();

    ReservationQueries.loadDuplicateWeekReservations(this, reservations, 0);

    refreshChannelNames();

    ReservationComparator comparator = new ReservationComparator(this);

    if (reservations.size() > 1)
    {
      Collections.sort(reservations, comparator);
    }

    adapter.notifyDataSetChanged();
  }

  // --- Common Methods

  public void showMessageDialog(int messageId)
  {
    try
    {
      DialogBuilder builder = new DialogBuilder(this);

      builder.setMessage(messageId);

      builder.setPositiveButton(R.string.label_general_ok, null);

      AlertDialogFragment.show(this, builder);
    }
    catch (IllegalStateException e)
    {
    }
  }

  // --- Multi-choice list callbacks

  @Override
  public boolean onCustomViewInflated()
  {
    return false;
  }

  /**
   * The duration map is updated on every check change, even while suppressUpdates is set, so the
   * total stays correct after select-all or a restore.
   */
  @Override
  public boolean onItemCheckedStateChanged(ActionMode mode, View view, int index, long item, boolean checked)
  {
    updateDuration(index, checked);

    if (!suppressUpdates)
    {
      refreshActionMode();
    }

    return false;
  }

  /**
   * With nothing checked, protect stays visible but disabled and the unprotect and delete items
   * are hidden. Otherwise the protect and unprotect items follow getSelectionKind: a mixed
   * selection shows both, an all-protected one shows only unprotect, and an all-unprotected one
   * shows only protect.
   */
  @Override
  public boolean onPrepareActionMode(Menu menu)
  {
    if (listView.getCheckedItemCount() == 0)
    {
      MenuItem item0 = menu.findItem(R.id.program_protect);
      if (item0 != null)
      {
        item0.setEnabled(false);
        item0.setVisible(true);
      }
      MenuItem item1 = menu.findItem(R.id.program_unprotect);
      if (item1 != null)
      {
        item1.setVisible(false);
      }
      MenuItem item2 = menu.findItem(R.id.menu_item_delete);
      if (item2 != null)
      {
        item2.setVisible(false);
      }
    }
    else
    {
      int selectionKind = getSelectionKind();

      MenuItem item1 = menu.findItem(R.id.program_protect);
      MenuItem item2 = menu.findItem(R.id.program_unprotect);

      if ((item1 != null) && (item2 != null))
      {
        // 保護、保護解除メニューの状態を更新
        if (selectionKind == 0)
        {
          // チェック項目が無い場合

          item1.setEnabled(false);
          item1.setVisible(true);
          item2.setVisible(false);
        }
        else if (selectionKind == 1)
        {
          // 保護、保護解除の両方の項目が選択されている場合

          item1.setEnabled(true);
          item1.setVisible(true);
          item2.setVisible(true);
        }
        else if (selectionKind == 2)
        {
          // すべての選択項目が保護済の場合

          item1.setVisible(false);
          item2.setVisible(true);
        }
        else if (selectionKind == 3)
        {
          // すべての選択項目が未保護の場合

          item1.setEnabled(true);
          item1.setVisible(true);
          item2.setVisible(false);
        }
      }
    }

    return false;
  }

  /**
   * Select-all checks every row under suppressUpdates, so the per-row callbacks only update
   * durations, then one refresh follows.
   */
  @Override
  public boolean onCustomMenuItemClicked(MenuItem item)
  {
    switch (item.getItemId())
    {
      case R.id.menu_item_select_all:
      {
        // 全て選択
        suppressUpdates = true;
        listView.checkAllItems();
        suppressUpdates = false;

        refreshActionMode();
      }
      break;

      case R.id.menu_item_select_release:
      {
        // 選択解除
        listView.resetChoices();
      }
      break;
    }

    return false;
  }

  /**
   * Clearing the map drops the delete hours to zero on the disk views, and row clicks open
   * reservations again.
   */
  @Override
  public void onDestroyActionMode()
  {
    durationByPosition.clear();

    updateDeleteHours();

    if (adapter != null)
    {
      adapter.setClickDisabled(false);
    }

    notifyAdapter();
  }

  /**
   * Leftover durations are cleared so the total starts at zero, and row clicks are disabled while
   * selecting.
   */
  @Override
  public boolean onCreateActionMode(Menu menu)
  {
    durationByPosition.clear();

    if (adapter != null)
    {
      adapter.setClickDisabled(true);
    }

    notifyAdapter();

    return false;
  }

  /**
   * Protect and unprotect set protectMode before startProtect because both the progress text and
   * protectOne read it.
   */
  @Override
  public boolean onActionItemClicked(MenuItem item)
  {
    switch (item.getItemId())
    {
      case R.id.menu_item_delete:
      {
        // 選択された項目を削除
        confirmDelete();
      }
      break;

      case R.id.program_protect:
      {
        protectMode = true;
        startProtect();
      }
      break;

      case R.id.program_unprotect:
      {
        protectMode = false;
        startProtect();
      }
      break;
    }

    return false;
  }

  // --- MessageHandler methods

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
      case 8000:
      {
        // 予約削除の結果
        if (msg.arg1 != 0)
        {
          // A failed reply always records error 1, even if an earlier item had recorded 2.
          errorCode = 1;
          errorCount++;
        }

        pendingIndex++;

        updateProgress();

        deleteNext(pendingIndex);
      }
      break;

      case 8001:
      {
        // 予約保護変更の結果
        if (msg.arg1 != 0)
        {
          errorCode = 1;
        }

        pendingIndex++;

        updateProgress();

        protectNext(pendingIndex);
      }
      break;

      case 1018:
      {
        requestHddInfo();
      }
      break;

      case 1004:
      {
        reloadList();
      }
      break;

      case 1006:
      {
        if (msg.arg1 == 0)
        {
          Bundle bundle = msg.getData();

          // The Bundle needs this class loader before the DeviceInfo parcelable can be read from
          // it.
          bundle.setClassLoader(this.getClassLoader());

          DeviceInfo deviceInfo = (DeviceInfo)bundle.getParcelable("DeviceInfo");

          // The HDD dialog is updated only while it is actually showing; the disk views on the
          // screen are updated either way.
          if ((hddDialog != null) && ((hddDialog.getDialog() != null) && (hddDialog.getDialog().isShowing())))
          {
            hddDialog.UpdateHddInfo(deviceInfo);
          }

          updateHddInfo(deviceInfo);
        }
      }
      break;

      case 0:
      {
        // After the connection message, extra bindings are dropped and device info is sent before
        // the HDD request.
        ServiceMessenger.getInstance().unbindExceptLast();

        DeviceInfoProvider.getInstance().sendDeviceInfo(null);
        requestHddInfo();
      }
      break;

      case 9008:
      {
        requestHddInfo();
      }
      break;

      case 8004:
      {
        if (!deleting)
        {
          onSelectionDone();
        }
      }
      break;
    }
  }

  // --- Overridden methods

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == 1)
    {
      reloadList();
    }
    else if (requestCode == 0)
    {
      detailOpen = false;

      if (resultCode == -4)
      {
        finish();
      }

      if (resultCode == -3)
      {
        setResult(-3);
        finish();
      }

      if (resultCode == -1)
      {
        setResult(-1);
        finish();
      }
    }
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();

    closeScreen();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    deleting = false;

    setupActionBar();
    setContentView(R.layout.activity_reservation_list);

    ListView lv = getListView();
    lv.setOnItemClickListener(this);
    setupEmptyView(lv);

    adapter = new ReservationListAdapter(this, R.layout.adapter_reservation_list_item, reservations);
    adapter.setListView(lv);

    setListAdapter(adapter);

    if (lv instanceof MultiChoiceListView)
    {
      listView = (MultiChoiceListView)lv;
      listView.attachActivity(this);
      listView.setMultiChoiceListViewListener(this);
      listView.setMultiChoiceCustomViewListener(this);
      listView.setActionModeMenuId(R.menu.menu_reservation_list_action_mode);
      listView.setCustomViewLayoutId(R.layout.view_text_spinner_action_mode);
      listView.setCustomViewPopupMenuId(R.menu.menu_action_mode_spinner_popup);
      listView.setMultiChoiceListViewListener(this);
    }

    AppState.addActivity(this);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_reservation_list, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy()
  {
    AppState.removeActivity(this);

    super.onDestroy();
  }

  /**
   * Position indexes `reservations` directly. A tap on the info button opens the detail screen,
   * and any other tap opens the editor with the list's displayed title.
   */
  public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
  {
    RecordingReservation entity = (RecordingReservation)reservations.get(position);

    if (view.getId() == R.id.info_button)
    {
      openProgramDetail(entity);
    }
    else
    {
      String title = entity.getTitle();
      openEditor(entity.getReservationId(), title);
    }
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item)
  {
    final int id = item.getItemId();
    switch (id)
    {
      case android.R.id.home:
      {
        closeScreen();
      }
      break;

      case R.id.select_mode_item:
      {
        toggleSelectMode();
      }
      break;

      case R.id.setting_item:
      {
        openSettings();
      }
      break;

      case R.id.help_item:
      {
        openHelp();
      }
      break;

      case R.id.hdd_item:
      {
        showHddInfo();
      }
      break;

      case R.id.datetime_reservation_item:
      {
        openNewReservation();
      }
      break;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Undoes what onResume set up, then runs the app exit callback only when pauseHelper has reached
   * its ready state.
   */
  @Override
  protected void onPause()
  {
    super.onPause();

    DeviceInfoProvider.getInstance().sendDeviceInfoAlt(null);

    if (trackingHelper != null)
    {
      trackingHelper.releaseWifiLock();
    }

    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    if ((pauseHelper != null) && (pauseHelper.isReady()))
    {
      AppState.invokeExitCallback();
    }
  }

  /**
   * Binds the service again on every resume with the application context, so HDD and reply
   * messages can reach this handler.
   */
  @Override
  protected void onResume()
  {
    super.onResume();

    if (trackingHelper != null)
    {
      trackingHelper.acquireWifiLock(this, getString(R.string.app_name));
    }

    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    ServiceMessenger.getInstance().setContext(getApplicationContext());
    ServiceMessenger.getInstance().bind(this, DeviceConfig.getAirtunerServiceAction());

    if (pauseHelper != null)
    {
      pauseHelper.beginPending();
    }
  }

  protected void onUserLeaveHint()
  {
    super.onUserLeaveHint();

    if (pauseHelper != null)
    {
      pauseHelper.markReady();
    }
  }

  /**
   * Launches from this activity cancel the pending state so leaving for an own screen is not
   * treated like the user leaving; startActivityForResult does the same.
   */
  @Override
  public void startActivity(Intent intent)
  {
    if (pauseHelper != null)
    {
      pauseHelper.cancelPending();
    }

    super.startActivity(intent);
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode)
  {
    if (pauseHelper != null)
    {
      pauseHelper.cancelPending();
    }

    super.startActivityForResult(intent, requestCode);
  }

  // 予約が無い場合に表示するビューをリストの親に追加する
  private void setupEmptyView(ListView lv)
  {
    ViewParent parent = lv.getParent();
    if (parent == null) { return; }
    if (!(parent instanceof ViewGroup)) { return; }

    ViewGroup parentView = (ViewGroup)parent;

    LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
    View emptyView = inflater.inflate(R.layout.view_empty_list_reservation, parentView, false);

    TextView textView = (TextView)emptyView.findViewById(R.id.status_text);
    if (textView != null)
    {
      textView.setText(R.string.label_no_reservation);
    }

    parentView.addView(emptyView, 0);
    lv.setEmptyView(emptyView);
  }
}
