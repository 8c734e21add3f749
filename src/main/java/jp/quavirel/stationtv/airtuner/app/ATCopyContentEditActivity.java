/*
 * Shows the details of one copied recording, received as a serialized RecordContent under
 * "REC_CONTENT_KEY", and lets the user rename its label, toggle protection, delete it or hand it
 * back for playback. Edits are not applied locally. Each sends a numbered request through the
 * ServiceMessenger singleton (13011 label, 13014 protect, 13003 delete, 13016 logo), and
 * handleMessage applies the reply to recordContent and rebinds the affected views. onResume binds
 * the service, takes a wifi lock and keeps the screen on; onPause undoes the lock and flag.
 * pendingUpdateState tracks whether the user left through the home button so onPause can run the
 * exit callback.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TableRow;
import android.widget.TextView;

import jp.quavirel.stationtv.common.AlertDialogFragment;
import jp.quavirel.stationtv.common.AppUtils;
import jp.quavirel.stationtv.common.DialogBuilder;
import jp.quavirel.stationtv.common.GenreUtils;
import jp.quavirel.stationtv.common.MessageHandler;
import jp.quavirel.stationtv.common.ServiceMessenger;
import jp.quavirel.stationtv.common.StringUtils;
import jp.quavirel.stationtv.common.TimeUtils;

/**
 * Description: コピーコンテンツ詳細Activity
 */
public class ATCopyContentEditActivity extends Activity implements View.OnClickListener,
    MessageHandler {

  private RecordContent recordContent = null;

  /**
   * Zero-padded three-digit channel number, for example 5 becomes "005".
   */
  private String channelNumberText;
  /**
   * -1 means the logo has already been requested or no content was read. Message 0 requests the
   * logo once and then resets this to -1.
   */
  private int broadcastType = -1;
  private int serviceId = 0;
  /**
   * Mirror of the protect flag that blocks deletion from the menu; it changes only on a successful
   * 13014 reply.
   */
  boolean protectedContent = false;
  public Menu optionsMenu = null;

  private ProgressDialog progressDialog = null;

  /**
   * True while the shown content is still recording; while true, each 9008 message reloads it from
   * ContentQuery.
   */
  private boolean reloadPending = false;

  private WifiLockManager wifiLockManager = new WifiLockManager();
  private PendingUpdateState pendingUpdateState = new PendingUpdateState();

  /**
   * With no bytes, sends a 13016 request for the station logo; the reply returns through
   * handleMessage, which calls this again with the data. Bytes that BitmapFactory cannot decode
   * leave the image as it was.
   */
  private void setLogo(int broadcastType, int serviceId, byte[] logo) {
    if (logo == null) {
      ServiceMessenger.getInstance().sendWithParcelable((Messenger) null,
          13016, broadcastType, serviceId, (Object) null, (String) null,
          (Parcelable) null);
    } else {
      ImageView v = (ImageView) findViewById(R.id.broadcast_img);
      if (v != null) {
        Bitmap b = BitmapFactory.decodeByteArray(logo, 0, logo.length);
        if (b != null) {
          v.setImageBitmap(b);
        }
      }
    }
  }

  /**
   * Requires content with a resume-state entry for its object id; otherwise it shows an error
   * toast. The label is sent as a 13011 request, and the view changes only when the reply arrives.
   */
  void updateLabel(String name) {
    if (recordContent == null) {
      AppUtils.showShortToast(this, R.string.label_toast_error_edit_copy_content);
      return;
    }
    if (ContentQuery.findResumeState(this, recordContent.getObjectId()) == null) {
      AppUtils.showShortToast(this, R.string.label_toast_error_edit_copy_content);
    } else {
      ServiceMessenger.getInstance().sendWithTwoStrings(null,
          13011, 0, 0, null, "FilePath",
          recordContent.getObjectId(), "Label", name);
    }
  }

  void updateProtect(boolean checked) {
    if (recordContent == null) {
      AppUtils.showShortToast(this, R.string.label_toast_error_edit_copy_content);
      return;
    }
    if (ContentQuery.findResumeState(this, recordContent.getObjectId()) == null) {
      AppUtils.showShortToast(this, R.string.label_toast_error_edit_copy_content);
    } else {
      // The new protect state travels as arg1 (1 or 0); the reply echoes it in arg2.
      ServiceMessenger.getInstance().sendWithString(null,
          13014, checked ? 1 : 0, 0, null, "FilePath",
          recordContent.getObjectId());
    }
  }

  /*
   * (非 Javadoc)
   * @see
   * jp.quavirel.stationtv.common.MessageHandler#handleMessage(android.os.Message)
   */
  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 13011:
        // A nonzero arg1 means failure. bindLabelName runs in both cases so the row again matches
        // recordContent.
        if (msg.arg1 != 0) {
          AppUtils.showShortToast(this, R.string.label_toast_error_edit_copy_content);
        } else {
          String name = msg.getData().getString("Label");
          if (name != null) {
            recordContent.setLabel(name);
          }
        }
        bindLabelName();
        break;

      case 13014:
        if (msg.arg1 != 0) {
          AppUtils.showShortToast(this, R.string.label_toast_error_edit_copy_content);
        } else {
          // Only a reply arg2 of 1 counts as protected; any other value unprotects.
          final boolean checked = msg.arg2 == 1;

          recordContent.setProtected(checked);
          protectedContent = checked;
        }
        bindProtect();
        break;

      case 13003:
        // The copy list is reloaded and the spinner dismissed whatever the outcome; the activity
        // closes only on success.
        CopyContentManager.getInstance().reload(this);
        dismissProgress();
        if (msg.arg1 != 0) {
          AppUtils.showShortToast(this, R.string.label_toast_error_delete);
        } else {
          AppUtils.showShortToast(this, R.string.inf_removed_copy);
          close();
        }
        break;

      case 13016: {
        if (msg.arg1 == 0) {
          // In this reply arg2 carries the broadcast type and the bundle carries the service id
          // and logo bytes.
          int broadcastType = msg.arg2;
          Bundle bundle = msg.getData();
          int serviceId = bundle.getInt("ServiceId");
          byte[] binary = bundle.getByteArray("LogoData");
          setLogo(broadcastType, serviceId, binary);
        }
        break;
      }
      case 9008:
        // Ignored once the content has finished recording.
        if (reloadPending) {
          reloadRecord();
        }
        break;

      case 0:
        ServiceMessenger.getInstance().unbindExceptLast();
        DeviceInfoProvider.getInstance().sendDeviceInfo(null);
        // Requests the logo once and clears broadcastType so later 0 messages do not repeat the
        // request.
        if (broadcastType != -1) {
          setLogo(broadcastType, serviceId, null);
          broadcastType = -1;
        }
        break;

      default:
        break;
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.labelname_row:
        showRenameDialog();
        break;
      default:
        break;
    }
  }

  /**
   * Android のライフサイクルイベント
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Reset before readIntent, which overwrites both from the content when one is present.
    broadcastType = -1;
    serviceId = 0;
    // Keeps the keyboard hidden when the screen opens.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    readIntent();

    setupActionBar();

    setContentView(R.layout.activity_copy_content_info);
    // Whether 9008 messages should reload the record is taken from the content's recording state
    // at start.
    reloadPending = recordContent.isRecording();

    setupViews();

    AppState.addActivity(this);
  }

  /**
   * Android のライフサイクルイベント
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    final MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.menu_rec_edit, menu);
    optionsMenu = menu;

    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Android のライフサイクルイベント
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();

    AppState.removeActivity(this);
  }

  /*
   * (非 Javadoc)
   * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
   */
  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // This ID represents the Delete button. In onCreateOptionsMenu(Menu),
      // action bar item is added to represent this button.
      case R.id.menu_item_delete: {
        // Protected content shows a toast instead of the delete confirmation.
        if (protectedContent) {
          AppUtils.showShortToast(this, R.string.messege_content_delete_protect_err2);
        } else {
          showDeleteDialog();
        }
        break;
      }
      case R.id.menu_item_play: {
        playContent();
        break;
      }
      case android.R.id.home:
        close();
        break;
      default:
        break;
    }
    // Every item, handled or not, is also passed to the superclass.
    return super.onOptionsItemSelected(item);
  }

  /**
   * Android のライフサイクルイベント
   */
  @Override
  protected void onPause() {
    super.onPause();
    DeviceInfoProvider.getInstance().sendDeviceInfoAlt(null);
    if (wifiLockManager != null) {
      wifiLockManager.releaseWifiLock();
    }
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    // isReady follows markReady in onUserLeaveHint, unless a startActivity call cancelled the
    // pending state first. In that case the exit callback runs, and with update method 3 every
    // registered activity is finished and the app is locked.
    if (pendingUpdateState != null && pendingUpdateState.isReady()) {
      AppState.invokeExitCallback();
      if (3 == DeviceConfig.getUpdateMethod()) {
        AppState.finishAllActivities();
        AppState.setLocked(true);
      }
    }
  }

  /*
   * (非 Javadoc)
   * @see
   * android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
   */
  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Under update method 2 the Play item is hidden, so playContent cannot be reached from the
    // menu.
    if (DeviceConfig.getUpdateMethod() == 2) {
      MenuItem item = menu.findItem(R.id.menu_item_play);
      if (item != null) {
        item.setVisible(false);
      }
    }
    return super.onPrepareOptionsMenu(menu);
  }

  /**
   * Android のライフサイクルイベント
   */
  @Override
  protected void onResume() {
    super.onResume();

    if (wifiLockManager != null) {
      wifiLockManager.acquireWifiLock(this, getString(R.string.app_name));
    }
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    ServiceMessenger.getInstance().setContext(getApplicationContext());
    // Binding here means replies such as 0 and 9008 can arrive while the screen is visible.
    ServiceMessenger.getInstance().bind(this, DeviceConfig.getAirtunerServiceAction());

    if (pendingUpdateState != null) {
      // Starts tracking so a later onUserLeaveHint can mark a real exit from the app.
      pendingUpdateState.beginPending();
    }
  }

  /*
   * (非 Javadoc)
   * @see android.app.Activity#onUserLeaveHint()
   */
  @Override
  protected void onUserLeaveHint() {
    super.onUserLeaveHint();
    if (pendingUpdateState != null) {
      pendingUpdateState.markReady();
    }
  }

  private void close() {
    finish();
  }

  /**
   * {@inheritDoc} Activity のオーバーライド
   */
  @Override
  public void startActivity(Intent intent) {
    // Starting another screen from here cancels the pending state, so the following onPause is not
    // treated as leaving the app.
    if (pendingUpdateState != null) {
      pendingUpdateState.cancelPending();
    }
    super.startActivity(intent);
  }

  /**
   * {@inheritDoc} Activity のオーバーライド
   */
  @Override
  public void startActivityForResult(Intent intent, int requestCode) {
    if (pendingUpdateState != null) {
      pendingUpdateState.cancelPending();
    }
    super.startActivityForResult(intent, requestCode);
  }

  private void readIntent() {
    final Intent intent = getIntent();
    if (intent != null) {
      recordContent = (RecordContent) intent.getSerializableExtra("REC_CONTENT_KEY");
      if (recordContent != null) {
        // Boxed with Integer.valueOf for the %03d format.
        channelNumberText = String.format("%03d", Integer.valueOf(recordContent.getChannelNr()));
        broadcastType = recordContent.getBroadcastType();
        serviceId = recordContent.getServiceId();
        protectedContent = recordContent.isProtected();
      }
    }
  }

  private void setupActionBar() {
    final ActionBar actionBar = getActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeButtonEnabled(true);
    }
  }

  private void setupViews() {
    refreshViews();

    Switch protectSwitch = (Switch) findViewById(R.id.protect_switch);
    protectSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this));

    TableRow labelNameRow = (TableRow) findViewById(R.id.labelname_row);
    // App modes 1 and 4 hide the label row and leave it unclickable; bindLabelName skips them too.
    if (DeviceConfig.getAppMode() == 1
        || DeviceConfig.getAppMode() == 4) {
      labelNameRow.setVisibility(View.GONE);
    } else {
      labelNameRow.setOnClickListener(this);
    }
  }

  private void refreshViews() {
    if (recordContent != null) {
      bindTitle();
      bindBroadcastStation();
      bindGenre();
      bindSchedule();
      bindProgramDetail();
      bindLongDetail();
      bindLabelName();
      bindProtect();
      bindError();
      bindPayState();
      bindCopyQuality();
    }
  }

  private void bindTitle() {
    TextView titleText = (TextView) findViewById(R.id.title_text);
    titleText.setText(recordContent.getTitle());
  }

  private void bindBroadcastStation() {
    TextView broadcastStationText = (TextView) findViewById(R.id.broadcast_station_text);

    String channelName = recordContent.getChannelName();

    // 放送種別表示
    String broadcastTypeText = null;
    // Unknown types give an empty prefix. Example: type 1, channel 5, name X shows the BS label,
    // then "005 X".
    switch (broadcastType) {
      default:
        broadcastTypeText = "";
        break;
      case 0:
        broadcastTypeText = getString(R.string.label_general_broadcast_type_td) + " ";
        break;
      case 1:
        broadcastTypeText = getString(R.string.label_general_broadcast_type_bs) + " ";
        break;
      case 2:
        broadcastTypeText = getString(R.string.label_general_broadcast_type_cs) + " ";
        break;
    }

    broadcastStationText.setText(broadcastTypeText + channelNumberText + " " + channelName);
  }

  private void bindGenre() {
    int genreId = recordContent.getGenre();
    TextView genreText = (TextView) findViewById(R.id.genre_text);
    genreText.setText(GenreUtils.getGenreName(this, genreId));

    ImageView videoImg = (ImageView) findViewById(R.id.genre_img);
    videoImg.setImageResource(GenreUtils.getGenreIcon(genreId));
  }

  private void bindSchedule() {
    int start = recordContent.getCreationTime();
    // Times are in seconds and are multiplied by 1000L into long milliseconds, which avoids int
    // overflow. With a zero duration, start equals end, so the range is formatted with an end of 0
    // and no duration text is added.
    int end = start + recordContent.getDuration();
    String dateText = TimeUtils.formatDate("yyyy/MM/dd (E)", start * 1000L);
    String timeText = TimeUtils.formatTimeRange(start * 1000L, end * 1000L);

    if (start == end) {
      timeText = TimeUtils.formatTimeRange(start * 1000L, 0L);
    }

    String durationText = "";
    if (end - start > 0) {
      durationText = GenreUtils.formatDuration(this, end - start);
    }

    TextView broadcastScheduleText =
        (TextView) findViewById(R.id.broadcast_schedule_text);
    broadcastScheduleText.setText(dateText + " " + timeText + " " + durationText);
  }

  private void bindProgramDetail() {
    // 詳細文字列
    TextView programDetailText = (TextView) findViewById(R.id.program_detail_text);
    String detailText = new String();

    // CAマーク
    if (recordContent.getCaProgramInfo() != 0) {
      // The CA notice is placed before the description text.
      detailText += getText(R.string.ca_program_description);
    }

    if (recordContent.getDescription() != null) {
      detailText += recordContent.getDescription();
    }

    programDetailText.setText(detailText);
  }

  private void bindLongDetail() {
    TextView programLongDetailText = (TextView) findViewById(R.id.program_long_detail_text);
    programLongDetailText.setText(recordContent.getLongDescription());
  }

  private void bindLabelName() {
    if (recordContent != null) {
      if (DeviceConfig.getAppMode() == 1
          || DeviceConfig.getAppMode() == 4) {
        return;
      }

      TextView labelname = (TextView) findViewById(R.id.labelname_text);
      String labelNameStr = recordContent.getLabel();
      // An empty or missing label shows the hint text instead.
      labelname.setText(StringUtils.isEmpty(labelNameStr) ? getString(R.string.label_labelname_hint)
          : labelNameStr);
    }
  }

  private void bindProtect() {
    if (recordContent != null) {
      Switch protectSwitch = (Switch) findViewById(R.id.protect_switch);
      protectSwitch.setChecked(recordContent.isProtected());

      View protectImage = findViewById(R.id.protect_img);
      if (protectImage != null) {
        protectImage.setVisibility(recordContent.isProtected() ? View.VISIBLE : View.INVISIBLE);
      }
    }
  }

  private void bindError() {
    // The error row and separator are only ever made visible here, never hidden again.
    if (!recordContent.isRecordingOk()) {
      final View errorRow = findViewById(R.id.error_row);
      if (errorRow != null) {
        errorRow.setVisibility(View.VISIBLE);
      }

      final View sepView = findViewById(R.id.error_separator2_view);
      if (sepView != null) {
        sepView.setVisibility(View.VISIBLE);
      }

      final TextView errorText = (TextView) findViewById(R.id.error_text);
      if (errorText != null) {
        errorText.setText(RecordingErrors.getRecordingErrorResId(recordContent
            .getRecordedState()));
      }
    }
  }

  private void bindPayState() {
    final ImageView payStateImage = (ImageView) findViewById(R.id.pay_state_image);
    if (payStateImage != null) {
      payStateImage.setVisibility(recordContent.getCaProgramInfo() != 0 ? View.VISIBLE : View.GONE);
    }
  }

  private void bindCopyQuality() {
    final TextView copyQualityText = (TextView) findViewById(R.id.copy_quality_text);
    String text = "";

    // Codes 0 to 3 run from high to very low quality; any other code shows an empty string.
    switch (recordContent.getCopyQuality()) {
      case 0:
        text = getResources().getString(R.string.label_quality_high);
        break;
      case 1:
        text = getResources().getString(R.string.label_quality_standard);
        break;
      case 2:
        text = getResources().getString(R.string.label_quality_low);
        break;
      case 3:
        text = getResources().getString(R.string.label_quality_very_low);
        break;
      default:
        break;
    }

    copyQualityText.setText(text);
  }

  /**
   * Returns true only when the delete request was sent. That needs content, a non-null object id
   * and a resume-state entry; every other case shows a toast and returns false.
   */
  private boolean requestDelete() {
    if (recordContent == null) {
      AppUtils.showShortToast(this, R.string.label_toast_error_cannot_delete);
      return false;
    }
    String filePath = recordContent.getObjectId();
    if (filePath == null) {
      AppUtils.showShortToast(this, R.string.label_toast_error_cannot_delete);
      return false;
    }
    if (ContentQuery.findResumeState(this, recordContent.getObjectId()) == null) {
      AppUtils.showShortToast(this, R.string.label_toast_error_cannot_delete);
    } else {
      ServiceMessenger.getInstance().sendWithString(null, 13003,
          0, 0, null, "FilePath", filePath);
      return true;
    }
    return false;
  }

  private void showRenameDialog() {
    DialogBuilder builder = new DialogBuilder(this);
    EditText editText = new EditText(this);
    // Labels are limited to 40 characters; RenameClickListener receives the EditText to read the
    // result.
    editText.setFilters(new InputFilter[] {
      new InputFilter.LengthFilter(40)
    });
    editText.setInputType(InputType.TYPE_CLASS_TEXT);
    String labelName = recordContent.getLabel();
    editText.setText(labelName);
    builder.setDimBackground(true);
    builder.setTitle(R.string.label_labelname);
    builder.setPositiveButton(R.string.label_general_ok,
        new RenameClickListener(this, editText));
    builder.setNegativeButton(R.string.label_general_cancel, null);
    builder.setView(editText);
    builder.setShown(false);
    AlertDialogFragment.show(this, builder);
  }

  private void playContent() {
    if (recordContent != null) {
      final String filePath = recordContent.getObjectId();
      final Intent result = new Intent();
      result.putExtra("objectId", filePath);
      // Playback is not started here. The object id is returned to the caller with result code -5
      // and the screen closes.
      setResult(-5, result);
      finish();
    }
  }

  private void showDeleteDialog() {
    // コンテンツ削除確認ダイアログ表示
    DialogBuilder builder = new DialogBuilder(this);
    builder.setMessage(R.string.label_confirm_delete_record_item);
    builder.setPositiveButton(R.string.label_favoritepage_delete_yes,
        new OkClickListener(this));
    builder.setNegativeButton(R.string.label_general_cancel, null);
    builder.setShown(true);
    AlertDialogFragment.show(this, builder);
  }

  final void startDelete() {
    // The spinner is shown first and dismissed right away if no request was sent; otherwise it
    // stays until the 13003 reply.
    showProgress();
    if (!requestDelete()) {
      dismissProgress();
    }
  }

  private void dismissProgress() {
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  private void showProgress() {
    // Any earlier dialog is dismissed first so only one is shown and referenced.
    dismissProgress();
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(getString(R.string.label_removed_copy_content_progress));
    progressDialog.setIndeterminate(false);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progressDialog.setCancelable(false);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.show();
  }

  private void reloadRecord() {
    // Re-queries the content by object id. If nothing is found, recordContent becomes null,
    // reloading stops, and refreshViews binds nothing.
    recordContent =
        ContentQuery.findCopyDetail(this, recordContent.getObjectId());
    reloadPending = recordContent != null && recordContent.isRecording();
    refreshViews();
  }

}
