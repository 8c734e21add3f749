/*
 * Runs the first setup step as a state machine driven by service messages. Binding the search
 * service leads to a search request, the search's end leads to a list request, and the returned
 * list leads to an error, a direct connect or a pick from a list. Connecting stores the chosen
 * tuner in preferences and binds the tuner service. The connect, provider URI, device info and
 * update check replies then arrive in turn through handleMessage, and each is acted on only in the
 * phase that waits for it. The phase field is the state that timers, listeners and dialogs share
 * when they call back into the activity, and the flow ends in the channel scan screen or, after a
 * firmware update, in closing the app.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.co.quavirel.AirTunerService.Message.DeviceInfo;
import jp.co.quavirel.AirTunerService.XmppAccount;
import jp.quavirel.stationtv.airtuner.firmware.service.InfoFiles;
import jp.quavirel.stationtv.airtuner.ybb.px.service.upnpdevicesearchservice.UpnpDeviceInfo;
import jp.quavirel.stationtv.airtuner.ybb.px.service.upnpdevicesearchservice.UpnpDeviceListResult;
import jp.quavirel.stationtv.common.AlertDialogFragment;
import jp.quavirel.stationtv.common.CommandSender;
import jp.quavirel.stationtv.common.DialogBuilder;
import jp.quavirel.stationtv.common.MessageHandler;
import jp.quavirel.stationtv.common.PackageConstants;
import jp.quavirel.stationtv.common.ServiceMessenger;

/**
 * Easy setup, first step: searches the LAN for the tuner (UPnP search service), lets the user pick
 * one when several answer, connects and pairs through AirTunerService, stores the tuner, offers a
 * tuner firmware update and then opens the channel scan.
 *
 * Phases: 0 searching, 1 device list shown, 2 nothing found or error, 3 firmware update offered,
 * 4 connecting, 5 firmware update waiting for power, 6 firmware updating, 7 done,
 * 8 firmware update (tuner-side download) waiting for power.
 */
public class EasySettingDeviceSearchActivity extends Activity implements MessageHandler, AdapterView.OnItemClickListener
{
  /** UPnP search time, seconds (arg2 of 1001). */
  private static final int SEARCH_SECONDS = 5;

  /**
   * Read by isBatteryReady; while both stay at 0 the status is neither 2 nor 5 and the level is
   * below 50, so the check fails.
   */
  int batteryLevel = 0;
  int batteryStatus = 0;
  /**
   * The firmware dialog now on offer, kept so that confirmFirmwareUpdate can dismiss it; null when
   * none is showing.
   */
  FirmwareBatteryDialog batteryDialog = null;

  /**
   * Index into animationImages, which holds three drawables to step through; startSearch and each
   * animation end set it back to 0.
   */
  int animationIndex = 0;
  int[] animationImages = {
      android.R.drawable.presence_invisible,
      android.R.drawable.presence_away,
      android.R.drawable.presence_online };
  /** True while the search runs: the animation then loops. */
  boolean internalMode = false;
  /** Same device type as DeviceInfoProvider sends: 0 retail, 1 YBB, 3 BR310L. */
  int deviceType = 1;
  /**
   * Set once a result list arrives, so that onSearchAnimationEnd stops the animation instead of
   * letting it start over.
   */
  boolean searchCompleted = false;
  Handler searchHandler = null;

  /** The common preferences (PackageConstants), holding FirstKey and ChannelScanKey. */
  SharedPreferences preferences = null;

  /**
   * The current step, numbered as in the class comment; handleMessage checks it so that a late or
   * stray reply cannot move the flow twice.
   */
  private int phase = 0;
  /**
   * Tells the connect message (0) of the tuner service binding apart from that of the search
   * service binding, since both arrive as the same code.
   */
  private boolean airTunerBound = false;
  /**
   * Filled together and in the same order, so a list position indexes both lists; deviceItems is
   * the very list the adapter shows.
   */
  private List<UpnpDeviceInfo> foundDevices = new ArrayList<UpnpDeviceInfo>();
  private List<TunerDeviceInfo> deviceItems = new ArrayList<TunerDeviceInfo>();
  private DeviceListAdapter adapter = null;

  private CountDownTimer animationTimer = null;
  private CountDownTimer searchTimer = null;
  private CountDownTimer statusTimer = null;
  private CountDownTimer retryTimer = null;
  private BatteryReceiver batteryReceiver = null;
  private SearchBackHandler backHandler = null;

  int getPhase()
  {
    return phase;
  }

  /** Charging, full, or at least half charged. */
  boolean isBatteryReady()
  {
    return (batteryStatus == 2) || (batteryStatus == 5) || (batteryLevel >= 50);
  }

  // --- search

  private void startSearch()
  {
    // Resets every piece of search state, so the retry button can start over from any phase.
    phase = 0;
    searchCompleted = false;
    internalMode = true;
    animationIndex = 0;
    airTunerBound = false;
    foundDevices.clear();
    deviceItems.clear();
    // The adapter wraps deviceItems, so it has to be told that the list was emptied.
    adapter.notifyDataSetChanged();

    findViewById(R.id.easy_setting_device_list).setVisibility(View.GONE);
    findViewById(R.id.easy_setting_retry_button).setVisibility(View.GONE);
    setGuideText(R.string.label_easy_setting_searching);

    // Both timers span (5 + 10) * 1000 = 15 000 ms, the search time plus a margin; the animation
    // ticks every 300 ms and the timeout timer every 1 000 ms.
    animationTimer = new SearchAnimationTimer(this, (SEARCH_SECONDS + 10) * 1000L, 300);
    animationTimer.start();
    searchTimer = new DeviceSearchTimeoutTimer(this, (SEARCH_SECONDS + 10) * 1000L, 1000);
    searchTimer.start();

    // Once the search service binding reports in with message 0 while the phase is 0,
    // handleMessage sends the search request.
    ServiceMessenger.getInstance().setContext(getApplicationContext());
    ServiceMessenger.getInstance().bind(this, DeviceConfig.getUpnpSearchAction());
  }

  /** Own IPv4 address packed as WifiInfo gives it (first byte lowest). */
  private int getOwnAddress()
  {
    int address = 0;
    WifiManager manager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    if ((manager != null) && (manager.getConnectionInfo() != null))
    {
      address = manager.getConnectionInfo().getIpAddress();
    }
    if (address == 0)
    {
      address = DeviceInfoProvider.getInstance().getLocalIpAddress();
    }
    return address;
  }

  void onSearchAnimationEnd()
  {
    // The animation starts over until the search has ended.
    animationIndex = 0;
    // A null timer means cancelSearchTimers has already run.
    if (searchCompleted && (animationTimer != null))
    {
      animationTimer.cancel();
    }
  }

  void onSearchTimeout()
  {
    // The timers stop and the search service is sent 1002 before the not-found error is shown.
    stopUserSearch();
    showNotFound();
  }

  void stopUserSearch()
  {
    cancelSearchTimers();
    ServiceMessenger.getInstance().sendWithParcelable((Messenger) null, 1002, 0, 0, (Object) null, (String) null, (Parcelable) null);
  }

  private void cancelSearchTimers()
  {
    internalMode = false;
    // Each timer is nulled after cancel, so a second call (onDestroy after a search, for one) does
    // nothing.
    if (animationTimer != null) { animationTimer.cancel(); animationTimer = null; }
    if (searchTimer != null) { searchTimer.cancel(); searchTimer = null; }
  }

  private void onSearchFinished(UpnpDeviceListResult result)
  {
    // Marked done before the timers go, so an animation end that still comes in stops the
    // animation instead of restarting it.
    searchCompleted = true;
    cancelSearchTimers();

    foundDevices.clear();
    deviceItems.clear();
    if (result != null)
    {
      // Answers without a model name or with an unsupported model are dropped; of three answers
      // with one supported model, only that one is kept and connected without asking.
      for (Object o : result.getDevices())
      {
        UpnpDeviceInfo device = (UpnpDeviceInfo) o;
        if ((device.modelName != null) && DeviceConfig.isSupportedModel(device.modelName))
        {
          foundDevices.add(device);
          deviceItems.add(new TunerDeviceInfo(device.deviceName, device.modelName));
        }
      }
    }
    adapter.notifyDataSetChanged();

    // With none left the error is shown, with one the connect starts at once, and with more the
    // list is offered for a pick.
    if (foundDevices.isEmpty())
    {
      showNotFound();
    }
    else if (foundDevices.size() == 1)
    {
      connect(foundDevices.get(0));
    }
    else
    {
      phase = 1;
      setGuideText(R.string.label_easy_setting_select_device);
      findViewById(R.id.easy_setting_device_list).setVisibility(View.VISIBLE);
    }
  }

  private void showNotFound()
  {
    showError(R.string.label_searching_not_find);
  }

  private void showError(int messageId)
  {
    // Phase 2 makes handleMessage ignore late search, connect and device info replies until the
    // retry button starts over.
    phase = 2;
    findViewById(R.id.easy_setting_block_view).setVisibility(View.GONE);
    setGuideText(messageId);
    findViewById(R.id.easy_setting_retry_button).setVisibility(View.VISIBLE);

    DialogBuilder builder = new DialogBuilder(this);
    builder.setMessage(getString(messageId));
    builder.setPositiveButton(R.string.label_general_ok, new SearchDialogClickListener(this));
    AlertDialogFragment.show(this, builder);
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Taps count only while the list is offered, and the position indexes foundDevices because
    // both lists were filled in step.
    if (phase == 1)
    {
      connect(foundDevices.get(position));
    }
  }

  // --- connection and pairing

  /**
   * Stores the chosen tuner (DeviceInfoProvider reads it from there), then binds the tuner service;
   * its connect message registers the session (1004), which is followed by the connect (1003).
   */
  private void connect(UpnpDeviceInfo device)
  {
    phase = 4;
    findViewById(R.id.easy_setting_device_list).setVisibility(View.GONE);
    findViewById(R.id.easy_setting_block_view).setVisibility(View.VISIBLE);
    setGuideText(R.string.label_easy_setting_connecting);

    // commit writes synchronously, so URL, UDN and model are stored before the bind below leads to
    // their being read.
    SharedPreferences.Editor editor = getSharedPreferences(PreferenceNames.PREFERENCE_NAME, MODE_PRIVATE).edit();
    editor.putString("DeviceUrlKey", device.url);
    editor.putString("DeviceUdnKey", device.uuid);
    editor.putString("DeviceModelNameKey", device.modelName);
    editor.commit();

    // Set before the bind so that this binding's connect message (0) goes down the tuner branch of
    // handleMessage.
    airTunerBound = true;
    ServiceMessenger.getInstance().setContext(getApplicationContext());
    ServiceMessenger.getInstance().bind(this, DeviceConfig.getAirtunerServiceAction());
  }

  void stopConnection()
  {
    // Sends the stored device info with argument 0; handleMessage calls this after a pairing
    // refusal (-1001).
    CommandSender.sendDeviceInfoWithArgument(null, DeviceInfoProvider.getInstance().getDeviceInfo(), 0);
  }

  /** Keeps what the tuner issued at pairing (1008) for the next connects. */
  private void savePairing(Bundle data)
  {
    SharedPreferences.Editor editor = getSharedPreferences(PreferenceNames.PREFERENCE_NAME, MODE_PRIVATE).edit();

    byte[] pairingKey = data.getByteArray("PairingKey");
    if (pairingKey != null)
    {
      // Each byte becomes two upper-case hex digits, negative ones included: {0x0A, (byte)0xFF} is
      // stored as "0AFF", so the text is twice as long as the key.
      StringBuilder text = new StringBuilder();
      for (byte b : pairingKey)
      {
        text.append(String.format("%02X", b));
      }
      editor.putString("preference_key_pairing_key", text.toString());
    }

    // Without an account only the key, if there is one, is written.
    XmppAccount account = (XmppAccount) data.getParcelable("XmppAccount");
    if (account != null)
    {
      editor.putString("preference_key_xmmp_account_password", account.getPassword());
      editor.putString("preference_key_xmmp_account_port", account.getPort());
      editor.putString("preference_key_xmmp_account_resourceid", account.getResourceId());
      editor.putString("preference_key_xmmp_account_username", account.getUserName());
      editor.putString("preference_key_xmmp_account_servername", account.getXmppServerName());
    }
    editor.commit();
  }

  private void onConnected()
  {
    // The provider URI (1000) and the tuner's own info (1006) come next.
    ServiceMessenger.getInstance().sendWithParcelable((Messenger) null, 1000, 0, 0, (Object) null, (String) null, (Parcelable) null);
    ServiceMessenger.getInstance().sendWithParcelable((Messenger) null, 1006, 0, 0, (Object) null, (String) null, (Parcelable) null);
  }

  private void onDeviceInfo(DeviceInfo info)
  {
    SharedPreferences.Editor editor = getSharedPreferences(PreferenceNames.PREFERENCE_NAME, MODE_PRIVATE).edit();
    // A null info, from a failed request, commits nothing new, and the flow still goes on to the
    // flags and the firmware check.
    if (info != null)
    {
      editor.putString("DeviceSerialNumberKey", info.GetSerialNumber());
      if (info.GetModelName() != null)
      {
        // The tuner's own model replaces the one taken from the search answer only when it reports
        // one.
        editor.putString("DeviceModelNameKey", info.GetModelName());
      }
    }
    editor.commit();

    // The tuner is registered now; its channels are still to be scanned.
    SharedPreferences.Editor common = preferences.edit();
    common.putBoolean("FirstKey", true);
    common.putBoolean("ChannelScanKey", true);
    common.commit();

    checkFirmware();
  }

  // --- firmware update

  /** Fetches the update info for the tuner model (1033); its end (1034) leads to the check (1010). */
  private void checkFirmware()
  {
    // Reads the model as last stored: the tuner's own if onDeviceInfo got one, else the search
    // answer's.
    String model = getSharedPreferences(PreferenceNames.PREFERENCE_NAME, MODE_PRIVATE).getString("DeviceModelNameKey", null);
    String root = DeviceConfig.getFwandRootUrl(this);
    // With model "M", the download goes to "new_" plus the file name built for "M" under the
    // update root URL.
    String fileName = (model != null) ? InfoFiles.buildFileName(model, 0) : null;
    // The new file is checked against the one kept so far, which it then replaces (1034).
    if ((fileName == null) || (root == null)
        || !CommandSender.sendDownloadInfo(null, root + fileName, fileName, "new_" + fileName))
    {
      // A missing model or root, or a refused download request, goes straight to the check (1010),
      // so the flow never stalls here.
      ServiceMessenger.getInstance().sendWithParcelable((Messenger) null, 1010, 0, 0, (Object) null, (String) null, (Parcelable) null);
    }
  }

  private void offerFirmwareUpdate(String url, String info)
  {
    // "c": the tuner downloads the firmware itself and is triggered afterwards.
    phase = "c".equals(info) ? 8 : 5;
    findViewById(R.id.easy_setting_block_view).setVisibility(View.GONE);
    // Each offer builds a fresh dialog; setFirmware puts the url and info into its arguments
    // before show.
    batteryDialog = new FirmwareBatteryDialog();
    batteryDialog.setFirmware(url, info);
    batteryDialog.show(getFragmentManager(), "StationTV");
  }

  /** The user agreed to the update in the dialog. */
  void confirmFirmwareUpdate(String url, String info)
  {
    // When the battery is not ready, a toast explains why and the same offer is shown again, so
    // the update cannot start on a low battery.
    if (!isBatteryReady())
    {
      Toast.makeText(this, R.string.label_easy_setting_fw_battery, Toast.LENGTH_LONG).show();
      offerFirmwareUpdate(url, info);
      return;
    }
    // Dismissed with state loss allowed, because the click can come after the activity has saved
    // its state.
    if (batteryDialog != null)
    {
      batteryDialog.dismissAllowingStateLoss();
      batteryDialog = null;
    }
    // The info, not the phase, which a re-created screen has lost.
    if ("c".equals(info))
    {
      startPendingFirmwareUpdate(url, info);
    }
    else
    {
      startFirmwareUpdate(url, info);
    }
  }

  /** The user declined the update. */
  void skipFirmwareUpdate()
  {
    batteryDialog = null;
    // Sends 1022 to the tuner service, then leaves for the channel scan.
    ServiceMessenger.getInstance().sendWithParcelable((Messenger) null, 1022, 0, 0, (Object) null, (String) null, (Parcelable) null);
    openChannelScan();
  }

  void startFirmwareUpdate(String url, String info)
  {
    beginUpdate();
    // This and startPendingFirmwareUpdate differ only in the first argument of 1011: 0 here, 1 for
    // the download done by the tuner.
    CommandSender.sendCode1011(null, 0, url);
  }

  void startPendingFirmwareUpdate(String url, String info)
  {
    beginUpdate();
    CommandSender.sendCode1011(null, 1, url);
  }

  private void beginUpdate()
  {
    phase = 6;
    findViewById(R.id.easy_setting_block_view).setVisibility(View.VISIBLE);
    setGuideText(R.string.label_easy_setting_fw_updating);
    // The status timer runs 3 000 ms with 1 000 ms ticks; when 1032 reports 1, handleMessage arms
    // the retry timer for another round.
    statusTimer = new StatusRequestTimer(this, 3000, 1000);
    statusTimer.start();
  }

  private void cancelUpdateTimers()
  {
    if (statusTimer != null) { statusTimer.cancel(); statusTimer = null; }
    if (retryTimer != null) { retryTimer.cancel(); retryTimer = null; }
  }

  /** The tuner restarts after its update; the app closes and the next start connects again. */
  private void onUpdateDone(boolean success)
  {
    // Both timers stop so that no further round starts after the result.
    cancelUpdateTimers();
    // Phase 7 turns the remaining update replies in handleMessage into no-ops.
    phase = 7;
    findViewById(R.id.easy_setting_block_view).setVisibility(View.GONE);
    int messageId = success ? R.string.label_easy_setting_fw_update_done : R.string.label_easy_setting_fw_update_error;
    setGuideText(messageId);

    DialogBuilder builder = new DialogBuilder(this);
    builder.setMessage(getString(messageId));
    builder.setPositiveButton(R.string.label_general_ok, new UpdateDoneClickListener(this));
    // Not cancelable, so only OK, which closes the app, leaves this dialog.
    builder.setCancelable(false);
    AlertDialogFragment.show(this, builder);
  }

  void closeAfterUpdate()
  {
    // Every binding and the stored context are released before finish, so nothing stays bound to
    // this screen.
    ServiceMessenger.getInstance().unbindAll();
    ServiceMessenger.getInstance().clearContext();
    finish();
  }

  // --- end

  private void openChannelScan()
  {
    // Phase 7 is set first so that replies arriving before finish takes effect are ignored.
    phase = 7;
    Intent intent = new Intent(this, EasySettingChannelScanActivity.class);
    intent.putExtra("ActivityId", 0);
    startActivity(intent);
    // finish takes this screen off the back stack, so back from the scan does not return to the
    // search.
    finish();
  }

  /** Back outside the plain cases: asks whether to quit the setup. */
  void handleBackKey()
  {
    DialogBuilder builder = new DialogBuilder(this);
    builder.setMessage(getString(R.string.label_easy_setting_exit_confirm));
    builder.setPositiveButton(R.string.label_general_ok, new ExitDialogListener(this, this));
    builder.setNegativeButton(R.string.label_general_cancel, null);
    AlertDialogFragment.show(this, builder);
  }

  private void setGuideText(int id)
  {
    // The null check lets this run even when the guide text view is absent from the layout.
    TextView textView = (TextView) findViewById(R.id.easy_setting_guide_text);
    if (textView != null)
    {
      textView.setText(id);
    }
  }

  // --- MessageHandler methods

  @Override
  public void handleMessage(Message msg)
  {
    Bundle data = msg.getData();
    // The class loader must be set before getParcelable, or the service's Parcelable classes
    // (device list, DeviceInfo, XmppAccount) cannot be read back.
    data.setClassLoader(getClassLoader());

    switch (msg.what)
    {
      // A service is connected: the search service starts searching, the tuner service
      // registers this client.
      case 0:
      {
        if (airTunerBound)
        {
          ServiceMessenger.getInstance().unbindExceptLast();
          DeviceInfoProvider.getInstance().setContext(getApplicationContext());
          DeviceInfoProvider.getInstance().sendDeviceInfo(null);
        }
        else if (phase == 0)
        {
          // arg1 carries this phone's IPv4 address and arg2 the search time of 5 seconds.
          ServiceMessenger.getInstance().sendWithParcelable((Messenger) null, 1001, getOwnAddress(), SEARCH_SECONDS,
              (Object) null, (String) null, (Parcelable) null);
        }
      }
      break;

      // 検索終了: 結果リストを取得する
      case 1101:
      {
        if (phase == 0)
        {
          // Only while searching; after a timeout (phase 2), a late end of search is ignored.
          ServiceMessenger.getInstance().sendWithParcelable((Messenger) null, 1000, 0, 0, (Object) null, (String) null, (Parcelable) null);
        }
      }
      break;

      case 1100:
      {
        if (phase == 0)
        {
          // The list comes under the key "GET_DEVICE_LIST"; a missing list counts as no devices
          // found.
          onSearchFinished((UpnpDeviceListResult) data.getParcelable("GET_DEVICE_LIST"));
        }
      }
      break;

      case 1004:
      {
        // Only while connecting does the session registration lead on to the device connect.
        if (phase == 4)
        {
          DeviceInfoProvider.getInstance().sendConnectDevice(null, this);
        }
      }
      break;

      case 1008:
      {
        // Pairing data is stored in any phase.
        savePairing(data);
      }
      break;

      case 1003:
      {
        if (phase != 4) { break; }
        // arg1 0 means connected, -1001 a pairing refusal, and any other value a connect error.
        if (msg.arg1 == 0)
        {
          onConnected();
        }
        else if (msg.arg1 == -1001)
        {
          // On a pairing refusal the device info is sent once more, with argument 0, before the
          // error is shown.
          stopConnection();
          showError(R.string.label_easy_setting_pairing_error);
        }
        else
        {
          showError(R.string.label_easy_setting_connect_error);
        }
      }
      break;

      // Provider URI of this tuner's data
      case 1000:
      {
        String uri = data.getString("String");
        if ((msg.arg1 == 0) && (uri != null))
        {
          SharedPreferences.Editor editor = preferences.edit();
          editor.putString("ContentProviderUriKey", "content://" + uri);
          editor.commit();
        }
      }
      break;

      case 1006:
      {
        if (phase == 4)
        {
          // A non-zero arg1 passes null, which onDeviceInfo accepts and goes past.
          onDeviceInfo((msg.arg1 == 0) ? (DeviceInfo) data.getParcelable("DeviceInfo") : null);
        }
      }
      break;

      case 1033:
      {
        // A non-zero 1033 means the download did not start, so the check is asked for at once, as
        // when no download was tried.
        if ((phase == 4) && (msg.arg1 != 0))
        {
          ServiceMessenger.getInstance().sendWithParcelable((Messenger) null, 1010, 0, 0, (Object) null, (String) null, (Parcelable) null);
        }
      }
      break;

      case 1034:
      {
        if (phase != 4) { break; }
        // The download has ended, whatever its outcome, and the check follows either way.
        ServiceMessenger.getInstance().sendWithParcelable((Messenger) null, 1010, 0, 0, (Object) null, (String) null, (Parcelable) null);
      }
      break;

      case 1010:
      {
        if (phase != 4) { break; }
        // A new app: the user is told how this device updates it.
        if ("y".equals(data.getString("AppUpdateInfo")))
        {
          // The toast text is picked from a string array by the index of the device's app update
          // method.
          Toast.makeText(this, getResources().getStringArray(R.array.array_app_update)[DeviceConfig.getAppUpdatingMethod(this)], Toast.LENGTH_LONG).show();
        }
        // arg1 1 offers the update with the URL and info from the reply; any other value goes on
        // to the channel scan.
        if (msg.arg1 == 1)
        {
          offerFirmwareUpdate(data.getString("String"), data.getString("FWUpdateInfo"));
        }
        else
        {
          openChannelScan();
        }
      }
      break;

      // Download state while updating: 1 downloading, polled again
      case 1032:
      {
        // arg1 1 arms a new retry timer for another round after 3 000 ms, -1 ends the update as
        // failed, and other values change nothing.
        if ((phase == 6) && (msg.arg1 == 1))
        {
          retryTimer = new SearchRetryTimer(this, 3000, 1000);
          retryTimer.start();
        }
        else if ((phase == 6) && (msg.arg1 == -1))
        {
          onUpdateDone(false);
        }
      }
      break;

      case 1012:
      {
        if (phase != 6) { break; }
        byte[] updateId = data.getByteArray("UpdateID");
        // arg1 0 with arg2 1 and an update id means the tuner has the firmware and is told to
        // apply it; anything else is the final result, a success only when arg1 is 0.
        if ((msg.arg1 == 0) && (msg.arg2 == 1) && (updateId != null))
        {
          // Downloaded by the tuner: start the update itself.
          CommandSender.sendUpdateId(null, updateId);
        }
        else
        {
          onUpdateDone(msg.arg1 == 0);
        }
      }
      break;

      case 1031:
      {
        if (phase == 6)
        {
          // 1031 is acted on only while updating, and arg1 0 is a success.
          onUpdateDone(msg.arg1 == 0);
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

    setContentView(R.layout.activity_easy_setting_device_search);

    // The common preferences, as opposed to the tuner preferences under
    // PreferenceNames.PREFERENCE_NAME.
    preferences = getSharedPreferences(PackageConstants.PACKAGE_NAME, MODE_PRIVATE);
    searchHandler = new SearchHandler(this);
    backHandler = new SearchBackHandler(this);
    batteryReceiver = new BatteryReceiver(this);

    // App modes other than 1 and 4 keep the default deviceType of 1.
    if (DeviceConfig.getAppMode() == 1)
    {
      deviceType = 0;
    }
    else if (DeviceConfig.getAppMode() == 4)
    {
      deviceType = 3;
    }

    // The adapter wraps deviceItems itself, which is why later code only clears and refills that
    // list and calls notifyDataSetChanged.
    adapter = new DeviceListAdapter(this, R.layout.adapter_device_list_item, deviceItems);
    ListView listView = (ListView) findViewById(R.id.easy_setting_device_list);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this);

    findViewById(R.id.easy_setting_block_view).setOnTouchListener(new EasySettingTouchListener(this));
    findViewById(R.id.easy_setting_retry_button).setOnClickListener(new RetryClickListener(this));

    // Added here and removed in onDestroy.
    AppState.addActivity(this);

    // The search starts only after the layout, adapter and listeners exist, since startSearch
    // touches all of them.
    startSearch();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Registered here and unregistered in onPause, so battery updates arrive only while the screen
    // is in front; the pair must stay balanced, or unregisterReceiver throws.
    registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    unregisterReceiver(batteryReceiver);
  }

  @Override
  protected void onDestroy()
  {
    // The timers are cancelled so that none fires into a destroyed screen.
    cancelSearchTimers();
    cancelUpdateTimers();
    AppState.removeActivity(this);

    super.onDestroy();
  }

  @Override
  public void onBackPressed()
  {
    backHandler.onExit();
  }

  // --- helpers

  /** The retry button searches again from the start. */
  static class RetryClickListener implements View.OnClickListener
  {
    final EasySettingDeviceSearchActivity activity;

    RetryClickListener(EasySettingDeviceSearchActivity activity)
    {
      this.activity = activity;
    }

    public void onClick(View v)
    {
      // All bindings are dropped first, so the fresh bind in startSearch reports in again with
      // message 0.
      ServiceMessenger.getInstance().unbindAll();
      activity.startSearch();
    }
  }

  static class UpdateDoneClickListener implements DialogInterface.OnClickListener
  {
    final EasySettingDeviceSearchActivity activity;

    UpdateDoneClickListener(EasySettingDeviceSearchActivity activity)
    {
      this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
      activity.closeAfterUpdate();
    }
  }

  /**
   * Offers the tuner firmware update. It keeps the update's URL and info in its arguments, so that
   * the battery receiver can start the update once the charger is connected while it shows, and a
   * dialog re-created by the framework (the phone turned) still has them.
   */
  public static class FirmwareBatteryDialog extends DialogFragment implements DialogInterface.OnClickListener
  {
    /**
     * Must be called before show, because the getters read the arguments, which the framework
     * keeps when it re-creates the fragment.
     */
    void setFirmware(String url, String info)
    {
      Bundle args = new Bundle();
      args.putString("String", url);
      args.putString("FWUpdateInfo", info);
      setArguments(args);
    }

    public String GetFwUrl()
    {
      return getArguments().getString("String");
    }

    public String GetFwUpdateInfo()
    {
      return getArguments().getString("FWUpdateInfo");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
      // Back and taps outside cannot dismiss the dialog, so the user has to answer with one of the
      // two buttons.
      setCancelable(false);
      return new AlertDialog.Builder(getActivity())
          .setMessage(getString(R.string.label_easy_setting_fw_update_confirm) + "\n" + getString(R.string.label_easy_setting_fw_battery))
          .setPositiveButton(R.string.label_easy_setting_fw_update_button, this)
          .setNegativeButton(R.string.label_general_cancel, this)
          .create();
    }

    public void onClick(DialogInterface dialog, int which)
    {
      // The activity can be gone when the click arrives, during re-creation for one, and then the
      // click is dropped.
      EasySettingDeviceSearchActivity activity = (EasySettingDeviceSearchActivity) getActivity();
      if (activity == null) { return; }
      if (which == DialogInterface.BUTTON_POSITIVE)
      {
        activity.confirmFirmwareUpdate(GetFwUrl(), GetFwUpdateInfo());
      }
      else
      {
        activity.skipFirmwareUpdate();
      }
    }
  }
}
