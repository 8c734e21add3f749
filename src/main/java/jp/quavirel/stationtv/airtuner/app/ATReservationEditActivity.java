package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;
import java.util.List;

import jp.quavirel.stationtv.common.ChannelItem;
import jp.quavirel.stationtv.common.ChannelManager;
import jp.quavirel.stationtv.common.ChannelTabHost;
import jp.quavirel.stationtv.common.CommandSender;
import jp.quavirel.stationtv.common.MessageHandler;
import jp.quavirel.stationtv.common.ServiceMessenger;
import jp.quavirel.stationtv.common.TimeUtils;

/**
 * Reservation editor. Started with "RESERVATION_ENTITY" (the reservation to edit or a prefilled new
 * one), "RESERVATION_MODE" (0 new, 1 edit) and "TRANSITION_SOURCE". Edits title, channel, start
 * date and time, end time and the weekly repeat (days and record count), then registers (8003) or
 * updates (8001) the reservation.
 *
 * repeatType is the record count: 1 once, 0 without end, n n times. periodIndex is the repeat
 * pattern: 0 the start's weekday, 1 every day, 2 Monday to Friday, 3 weekend, 4 chosen days.
 */
public class ATReservationEditActivity extends Activity implements MessageHandler
{
  /** Record counts offered by the count dialogs. */
  private static final int MAX_RECORD_COUNT = 20;

  int repeatType = 1;
  int repeatMode = 0;
  int periodIndex = 0;
  int selectedOption = 0;
  int repeatDays = 0;
  int broadcastType = 0;
  int serviceId = 0;
  int transportStreamId = 0;
  String title = null;
  String channelId = null;
  String channelName = null;
  String channelNumber = null;
  /** Channel tapped in the single-band channel dialog, applied on OK. */
  ChannelItem selectedChannel = null;
  /** Channel chosen in the three-band channel dialog. */
  ChannelItem channelItem = null;
  /** True while the start time dialog is still to follow (date then time). */
  boolean showingTime = false;
  boolean timerExpired = false;

  private RecordingReservation entity = null;
  private int mode = 0;
  private Calendar start = TimeUtils.getJapanCalendar();
  private int duration = 0;
  /** Days of the chosen-days pattern (bit 0 Sunday). */
  private int customDays = 0;
  /** setTime sets the start (0) or the end (1). */
  private int timeTarget = 0;
  /** The date dialog is still to be shown when the time dialog asks for the date. */
  private boolean datePending = false;
  private boolean requesting = false;
  private Dialog openDialog = null;
  private CountDownTimer countdownTimer = null;

  // --- values set by the dialogs

  void setDate(int year, int month, int dayOfMonth)
  {
    start.set(year, month, dayOfMonth);
  }

  void setTime(int hour, int minute)
  {
    if (timeTarget == 0)
    {
      start.set(Calendar.HOUR_OF_DAY, hour);
      start.set(Calendar.MINUTE, minute);
      start.set(Calendar.SECOND, 0);
    }
    else
    {
      // The end time: the duration follows from it in updateDuration.
      Calendar end = (Calendar) start.clone();
      end.set(Calendar.HOUR_OF_DAY, hour);
      end.set(Calendar.MINUTE, minute);
      end.set(Calendar.SECOND, 0);
      if (!end.after(start))
      {
        end.add(Calendar.DAY_OF_MONTH, 1);
      }
      duration = (int) ((end.getTimeInMillis() - start.getTimeInMillis()) / 1000L);
    }
  }

  /** Keeps the duration, so the end moves with a new start date. */
  void recalculateSchedule()
  {
    start.set(Calendar.SECOND, 0);
    if (periodIndex == 0)
    {
      repeatDays = calcRepeatDays(this, periodIndex);
    }
    updateSummary();
  }

  void updateDuration()
  {
    TextView textView = (TextView) findViewById(R.id.reservation_end_text);
    textView.setText(TimeUtils.formatDate("HH:mm", getEndMillis()));
  }

  void setRepeatType(int type, int days)
  {
    repeatType = type;
    repeatDays = days;
    refreshRepeatLabel();
  }

  /** The chosen days of the day dialog become the repeat days. */
  static void applyDays(ATReservationEditActivity activity, boolean[] checked)
  {
    int bits = 0;
    for (int day = 0; day < checked.length; day++)
    {
      if (checked[day])
      {
        bits |= (1 << day);
      }
    }
    activity.customDays = bits;
    activity.periodIndex = 4;
    activity.repeatDays = bits;
  }

  /** Day bits of a repeat pattern (was access$1700). */
  static int calcRepeatDays(ATReservationEditActivity activity, int periodIndex)
  {
    switch (periodIndex)
    {
      case 1: return 0x7f;
      case 2: return 0x3e;
      case 3: return 0x41;
      case 4: return activity.customDays;
      default: return 1 << TimeUtils.getDayOfWeek(activity.start.getTimeInMillis());
    }
  }

  /** Stores a date picked in the date dialog and moves the schedule with it (was access$2100). */
  static void applyDate(ATReservationEditActivity activity, int year, int month, int dayOfMonth)
  {
    activity.setDate(year, month, dayOfMonth);
    activity.recalculateSchedule();
  }

  /** The repeat rows follow the repeat check box (was access$2200). */
  static void setRepeatEnabled(ATReservationEditActivity activity, boolean enabled)
  {
    activity.findViewById(R.id.reservation_period_row).setEnabled(enabled);
    activity.findViewById(R.id.reservation_count_row).setEnabled(enabled);
    activity.findViewById(R.id.reservation_period_text).setEnabled(enabled);
    activity.findViewById(R.id.reservation_count_text).setEnabled(enabled);
  }

  /** Enables the register button unless a request is running (was access$3400). */
  static void refreshOkButton(ATReservationEditActivity activity, boolean busy)
  {
    Button button = (Button) activity.findViewById(R.id.reservation_ok_button);
    button.setEnabled(!busy && (activity.channelId != null) && (activity.duration > 0));
  }

  /** Refreshes the summary; with notify a start in the past is reported. */
  static void refreshSchedule(ATReservationEditActivity activity, boolean notify)
  {
    activity.updateSummary();
    refreshOkButton(activity, activity.requesting);
    if (notify && (activity.getEndMillis() <= System.currentTimeMillis()))
    {
      Toast.makeText(activity, R.string.label_time_over_err, Toast.LENGTH_SHORT).show();
    }
  }

  // --- labels

  void updateDateLabel()
  {
    TextView dateText = (TextView) findViewById(R.id.reservation_date_text);
    dateText.setText(TimeUtils.formatDate("yyyy/MM/dd(E)", start.getTimeInMillis()));
    TextView startText = (TextView) findViewById(R.id.reservation_start_text);
    startText.setText(TimeUtils.formatDate("HH:mm", start.getTimeInMillis()));
    updateDuration();
    updateSummary();
  }

  void refreshTitle()
  {
    TextView textView = (TextView) findViewById(R.id.reservation_title_text);
    textView.setText(title);
  }

  void refreshRepeatLabel()
  {
    CheckBox checkBox = (CheckBox) findViewById(R.id.reservation_repeat_check);
    boolean repeating = (repeatType != 1);
    if (checkBox.isChecked() != repeating)
    {
      checkBox.setChecked(repeating);
    }
    TextView textView = (TextView) findViewById(R.id.reservation_count_text);
    if (repeatType == 0)
    {
      textView.setText(R.string.label_reservation_count_unlimited);
    }
    else
    {
      textView.setText(getString(R.string.label_reservation_count_format, repeatType));
    }
  }

  void refreshPeriodLabel()
  {
    TextView textView = (TextView) findViewById(R.id.reservation_period_text);
    textView.setText(getDaysText(repeatDays));
  }

  void updateRepeatSummary()
  {
    refreshRepeatLabel();
  }

  void updateDaySummary()
  {
    refreshPeriodLabel();
  }

  void updateSummary()
  {
    String text = TimeUtils.formatDate("yyyy/MM/dd(E) ", start.getTimeInMillis())
        + TimeUtils.formatTimeRange(start.getTimeInMillis(), getEndMillis());
    if (repeatType != 1)
    {
      text += " " + getDaysText(repeatDays);
    }
    TextView textView = (TextView) findViewById(R.id.reservation_summary_text);
    textView.setText(text);
  }

  void applyChannelSelection()
  {
    TextView textView = (TextView) findViewById(R.id.reservation_channel_text);
    textView.setText(channelNumber + " " + channelName);
    selectedChannel = null;
    refreshOkButton(this, requesting);
  }

  private String getDaysText(int bits)
  {
    String[] names = getResources().getStringArray(R.array.array_reservation_week_days);
    StringBuilder text = new StringBuilder();
    for (int day = 0; day < 7; day++)
    {
      if (((bits >> day) & 0x01) != 0)
      {
        text.append(names[day]);
      }
    }
    return text.toString();
  }

  private long getEndMillis()
  {
    return start.getTimeInMillis() + duration * 1000L;
  }

  // --- dialogs

  private void show(Dialog dialog)
  {
    dismissDialogs();
    openDialog = dialog;
    dialog.show();
  }

  void dismissDialogs()
  {
    if ((openDialog != null) && openDialog.isShowing())
    {
      openDialog.dismiss();
    }
    openDialog = null;
  }

  /** Date dialog of the date row: the start time follows. */
  private void openDateRow()
  {
    showingTime = true;
    TitledDatePickerDialog dialog = new TitledDatePickerDialog(this, this, new ReservationDateSetListener(this),
        start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), R.string.label_reservation_date);
    dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.label_general_ok), new ReservationDatePickListener(this));
    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.label_general_cancel), new ReservationDismissListener(this));
    show(dialog);
  }

  /** Date dialog asked for from the start time dialog; it goes back to the time. */
  void showDateDialog()
  {
    if (!datePending) { return; }
    datePending = false;
    TitledDatePickerDialog dialog = new TitledDatePickerDialog(this, this, new ReservationDateSetListener(this),
        start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), R.string.label_reservation_date);
    dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.label_general_ok), new ReservationDateConfirmListener(this));
    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.label_general_cancel), new ReservationDismissListener(this));
    show(dialog);
  }

  /** Start time dialog, shown while a time step is due. */
  void showTimeDialog()
  {
    if (!showingTime) { return; }
    showingTime = false;
    timeTarget = 0;
    TimePicker picker = new TimePicker(this);
    picker.setIs24HourView(true);
    picker.setCurrentHour(start.get(Calendar.HOUR_OF_DAY));
    picker.setCurrentMinute(start.get(Calendar.MINUTE));
    AlertDialog dialog = new AlertDialog.Builder(this)
        .setTitle(R.string.label_reservation_start)
        .setView(picker)
        .setPositiveButton(R.string.label_general_ok, new ReservationTimePickListener(this, picker))
        .setNeutralButton(R.string.label_reservation_date, new DateButtonListener(this))
        .setNegativeButton(R.string.label_general_cancel, new ReservationDismissListener(this))
        .create();
    show(dialog);
  }

  private void openEndTimeDialog()
  {
    timeTarget = 1;
    Calendar end = TimeUtils.getJapanCalendar();
    end.setTimeInMillis(getEndMillis());
    TimePicker picker = new TimePicker(this);
    picker.setIs24HourView(true);
    picker.setCurrentHour(end.get(Calendar.HOUR_OF_DAY));
    picker.setCurrentMinute(end.get(Calendar.MINUTE));
    AlertDialog dialog = new AlertDialog.Builder(this)
        .setTitle(R.string.label_reservation_end)
        .setView(picker)
        .setPositiveButton(R.string.label_general_ok, new TimePickerClickListener(this, picker))
        .setNegativeButton(R.string.label_general_cancel, new ReservationDismissListener(this))
        .create();
    show(dialog);
  }

  private void openTitleDialog()
  {
    EditText editText = new EditText(this);
    editText.setSingleLine(true);
    editText.setText(title);
    AlertDialog dialog = new AlertDialog.Builder(this)
        .setTitle(R.string.label_reservation_title)
        .setView(editText)
        .setPositiveButton(R.string.label_general_ok, new ReservationTitleInputListener(this, editText))
        .setNegativeButton(R.string.label_general_cancel, new ReservationDismissListener(this))
        .create();
    show(dialog);
  }

  /** Three bands: the paged channel dialog; terrestrial only: a single choice list. */
  private void openChannelDialog()
  {
    if (DeviceConfig.isModelOne())
    {
      dismissDialogs();
      new ThreeChannelListDialog().show(getFragmentManager(), "StationTV");
      return;
    }

    List<ChannelItem> channels = ChannelManager.getInstance().getChannelsByType(0);
    SingleChoiceAdapter adapter = new SingleChoiceAdapter(this, R.layout.dialog_channel_list_item, channels);
    adapter.setSelectedIndex(-1);
    for (int i = 0; i < channels.size(); i++)
    {
      if (channels.get(i).getChannelId().equals(channelId))
      {
        adapter.setSelectedIndex(i);
      }
    }
    AlertDialog dialog = new AlertDialog.Builder(this)
        .setTitle(R.string.label_reservation_channel)
        .setSingleChoiceItems(adapter, -1, new ReservationItemSelectListener(this, adapter))
        .setPositiveButton(R.string.label_general_ok, new ReservationItemConfirmListener(this))
        .setNegativeButton(R.string.label_general_cancel, new ReservationDismissListener(this))
        .create();
    show(dialog);
  }

  private void openDaysDialog()
  {
    String[] names = getResources().getStringArray(R.array.array_reservation_week_days);
    boolean[] checked = new boolean[7];
    boolean[] locked = new boolean[7];
    int weekday = TimeUtils.getDayOfWeek(start.getTimeInMillis());
    for (int day = 0; day < 7; day++)
    {
      checked[day] = ((repeatDays >> day) & 0x01) != 0;
    }
    // The start's own weekday always stays in.
    checked[weekday] = true;
    locked[weekday] = true;
    AlertDialog dialog = new AlertDialog.Builder(this)
        .setTitle(R.string.label_reservation_days)
        .setMultiChoiceItems(names, checked, new MultiChoiceClickListener(this, locked, checked))
        .setPositiveButton(R.string.label_general_ok, new ConfirmClickListener(this, checked))
        .setNegativeButton(R.string.label_general_cancel, new ReservationDismissListener(this))
        .create();
    show(dialog);
  }

  /** Record count: a number picker, or a plain list outside app mode 2. */
  private void openCountDialog()
  {
    String[] labels = new String[MAX_RECORD_COUNT + 1];
    labels[0] = getString(R.string.label_reservation_count_unlimited);
    for (int i = 1; i <= MAX_RECORD_COUNT; i++)
    {
      labels[i] = getString(R.string.label_reservation_count_format, i);
    }

    AlertDialog dialog;
    if (DeviceConfig.getPlatformIndex() == 0)
    {
      NumberPicker picker = new NumberPicker(this);
      picker.setMinValue(0);
      picker.setMaxValue(MAX_RECORD_COUNT);
      picker.setDisplayedValues(labels);
      picker.setValue(repeatType);
      dialog = new AlertDialog.Builder(this)
          .setTitle(R.string.label_reservation_count)
          .setView(picker)
          .setPositiveButton(R.string.label_general_ok, new ReservationNumberPickListener(this, picker))
          .setNegativeButton(R.string.label_general_cancel, new ReservationDismissListener(this))
          .create();
    }
    else
    {
      String[] counts = new String[MAX_RECORD_COUNT];
      System.arraycopy(labels, 1, counts, 0, MAX_RECORD_COUNT);
      dialog = new AlertDialog.Builder(this)
          .setTitle(R.string.label_reservation_count)
          .setSingleChoiceItems(counts, Math.max(repeatType - 1, 0), new ReservationChoiceListener(this))
          .setNegativeButton(R.string.label_general_cancel, new ReservationDismissListener(this))
          .create();
    }
    show(dialog);
  }

  // --- register

  private void register()
  {
    if (requesting) { return; }

    entity.setTitle(title);
    entity.setChannelId(channelId);
    entity.setStartTime((int) (start.getTimeInMillis() / 1000L));
    entity.setDuration(duration);
    entity.setRecordCount(repeatType);
    entity.setRepeatDayBits((repeatType != 1) ? repeatDays : 0);

    boolean sent;
    if (mode == 1)
    {
      sent = CommandSender.sendReservationInfoAlt(null, entity.toReservationInfo());
    }
    else
    {
      sent = CommandSender.sendReservationInfo(null, entity.toReservationInfo());
    }
    if (sent)
    {
      requesting = true;
      refreshOkButton(this, true);
    }
    else
    {
      Toast.makeText(this, (mode == 1) ? R.string.label_toast_edit_reservation_error : R.string.label_add_reservation_list_failed,
          Toast.LENGTH_SHORT).show();
    }
  }

  /** Closes the editor; after the countdown ran out the start has passed. */
  void finishEdit()
  {
    dismissDialogs();
    if (timerExpired)
    {
      Toast.makeText(this, R.string.label_time_over_err, Toast.LENGTH_LONG).show();
    }
    setResult(RESULT_CANCELED);
    finish();
  }

  // --- MessageHandler methods

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
      case 0:
      {
        ServiceMessenger.getInstance().unbindExceptLast();
        DeviceInfoProvider.getInstance().sendDeviceInfo(null);
      }
      break;

      // 予約登録・変更の結果
      case 8003:
      case 8001:
      {
        if (!requesting) { break; }
        requesting = false;
        if (msg.arg1 == 0)
        {
          ReservationManager.refresh(getApplicationContext());
          setResult(RESULT_OK);
          finish();
        }
        else
        {
          refreshOkButton(this, false);
          Toast.makeText(this, (mode == 1) ? R.string.label_toast_edit_reservation_error : R.string.label_add_reservation_list_failed,
              Toast.LENGTH_SHORT).show();
        }
      }
      break;
    }
  }

  // --- Overridden methods

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_reservation_edit);

    entity = (RecordingReservation) getIntent().getSerializableExtra("RESERVATION_ENTITY");
    if (entity == null)
    {
      entity = new RecordingReservation();
    }
    mode = getIntent().getIntExtra("RESERVATION_MODE", 0);

    title = entity.getTitle();
    start.setTimeInMillis(entity.getStartTime() * 1000L);
    duration = entity.getDuration();
    repeatType = entity.getRecordCount();
    repeatDays = entity.getRepeatDayBits();
    // An event reservation cannot repeat.
    repeatMode = (entity.getReservationType() == 0) ? 1 : 0;

    if (repeatDays == 0)
    {
      periodIndex = 0;
      repeatDays = calcRepeatDays(this, 0);
    }
    else
    {
      periodIndex = 4;
      customDays = repeatDays;
    }

    channelId = entity.getChannelId();
    ChannelItem channel = (channelId != null) ? ChannelManager.getInstance().loadChannel(this, channelId) : null;
    if (channel != null)
    {
      channelName = channel.getChannelName();
      channelNumber = channel.getChannelNumber();
      broadcastType = channel.getBroadcastType();
      serviceId = channel.getServiceId();
      transportStreamId = channel.getTransportStreamId();
      channelItem = channel;
    }

    setTitle((mode == 1) ? R.string.label_reservation_edit_title : R.string.label_reservation_new_title);

    findViewById(R.id.reservation_title_row).setOnClickListener(new RowClickListener(this));
    findViewById(R.id.reservation_channel_row).setOnClickListener(new RowClickListener(this));
    findViewById(R.id.reservation_date_row).setOnClickListener(new RowClickListener(this));
    findViewById(R.id.reservation_start_row).setOnClickListener(new RowClickListener(this));
    findViewById(R.id.reservation_end_row).setOnClickListener(new RowClickListener(this));
    findViewById(R.id.reservation_period_row).setOnClickListener(new RowClickListener(this));
    findViewById(R.id.reservation_count_row).setOnClickListener(new RowClickListener(this));
    findViewById(R.id.reservation_ok_button).setOnClickListener(new RowClickListener(this));
    findViewById(R.id.reservation_cancel_button).setOnClickListener(new RowClickListener(this));

    // A programme reservation keeps the programme's channel and time.
    boolean timer = (entity.getReservationType() == 1);
    findViewById(R.id.reservation_channel_row).setEnabled(timer);
    findViewById(R.id.reservation_date_row).setEnabled(timer);
    findViewById(R.id.reservation_start_row).setEnabled(timer);
    findViewById(R.id.reservation_end_row).setEnabled(timer);

    refreshTitle();
    if (channel != null)
    {
      applyChannelSelection();
    }
    updateDateLabel();
    refreshRepeatLabel();
    refreshPeriodLabel();
    updateSummary();

    CheckBox checkBox = (CheckBox) findViewById(R.id.reservation_repeat_check);
    checkBox.setOnCheckedChangeListener(new ReservationCheckedListener(this));
    checkBox.setEnabled(repeatMode == 0);
    setRepeatEnabled(this, repeatType != 1);
    refreshOkButton(this, false);

    // A programme reservation can no longer be made once the programme has ended.
    if ((mode == 0) && !timer)
    {
      long remaining = getEndMillis() - System.currentTimeMillis();
      if (remaining > 0)
      {
        countdownTimer = new ReservationCountdownTimer(this, remaining, remaining);
        countdownTimer.start();
      }
    }

    AppState.addActivity(this);
  }

  @Override
  protected void onResume()
  {
    super.onResume();

    ServiceMessenger.getInstance().setContext(getApplicationContext());
    ServiceMessenger.getInstance().bind(this, DeviceConfig.getAirtunerServiceAction());
  }

  @Override
  protected void onDestroy()
  {
    if (countdownTimer != null)
    {
      countdownTimer.cancel();
    }
    dismissDialogs();
    AppState.removeActivity(this);

    super.onDestroy();
  }

  // --- helpers

  /** Rows and buttons of the editor. */
  static class RowClickListener implements View.OnClickListener
  {
    final ATReservationEditActivity activity;

    RowClickListener(ATReservationEditActivity activity)
    {
      this.activity = activity;
    }

    public void onClick(View v)
    {
      int id = v.getId();
      if (id == R.id.reservation_title_row)
      {
        activity.openTitleDialog();
      }
      else if (id == R.id.reservation_channel_row)
      {
        activity.openChannelDialog();
      }
      else if (id == R.id.reservation_date_row)
      {
        activity.openDateRow();
      }
      else if (id == R.id.reservation_start_row)
      {
        activity.showingTime = true;
        activity.showTimeDialog();
      }
      else if (id == R.id.reservation_end_row)
      {
        activity.openEndTimeDialog();
      }
      else if (id == R.id.reservation_period_row)
      {
        activity.openDaysDialog();
      }
      else if (id == R.id.reservation_count_row)
      {
        activity.openCountDialog();
      }
      else if (id == R.id.reservation_ok_button)
      {
        activity.register();
      }
      else if (id == R.id.reservation_cancel_button)
      {
        activity.finish();
      }
    }
  }

  /** "Date" button of the start time dialog: the date, then the time again. */
  static class DateButtonListener implements DialogInterface.OnClickListener
  {
    final ATReservationEditActivity activity;

    DateButtonListener(ATReservationEditActivity activity)
    {
      this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
      activity.datePending = true;
      activity.showingTime = true;
      activity.showDateDialog();
    }
  }

  /**
   * Channel dialog with one page per band (terrestrial, BS, CS) under tabs. A tap picks the channel
   * (ChannelItemClickListener).
   */
  public static class ThreeChannelListDialog extends DialogFragment
  {
    ATSlidReservationBroadcastListView slidChannelListViewLayout_ = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
      ATReservationEditActivity activity = (ATReservationEditActivity) getActivity();
      View view = LayoutInflater.from(activity).inflate(R.layout.dialog_reservation_channel_list, null);

      ChannelTabHost tabHost = (ChannelTabHost) view.findViewById(R.id.reservation_channel_tab_host);
      tabHost.setup();
      slidChannelListViewLayout_ = (ATSlidReservationBroadcastListView) view.findViewById(R.id.reservation_channel_list_view);
      slidChannelListViewLayout_.setTabHost(tabHost);
      slidChannelListViewLayout_.setCurrentChannelData(activity.channelItem);
      slidChannelListViewLayout_.refreshAdapters();
      tabHost.setViewPager(slidChannelListViewLayout_.getViewPager());
      tabHost.setCurrentBroadcast(activity.broadcastType);
      slidChannelListViewLayout_.setOnItemClickListener(new ChannelItemClickListener(this, activity));

      return new AlertDialog.Builder(activity)
          .setTitle(R.string.label_reservation_channel)
          .setView(view)
          .setNegativeButton(R.string.label_general_cancel, null)
          .create();
    }
  }
}
