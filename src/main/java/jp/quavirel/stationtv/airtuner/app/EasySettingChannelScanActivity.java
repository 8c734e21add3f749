package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Timer;

import jp.quavirel.stationtv.common.AlertDialogFragment;
import jp.quavirel.stationtv.common.CommandSender;
import jp.quavirel.stationtv.common.DialogBuilder;
import jp.quavirel.stationtv.common.MessageHandler;
import jp.quavirel.stationtv.common.PackageConstants;
import jp.quavirel.stationtv.common.ServiceMessenger;

/**
 * Channel scan with progress. Started by the easy setup ("ActivityId" 0), which goes on to the
 * result screen, or by the channel scan settings ("ActivityId" 1, with "Title"), which gets the
 * result back. Scans terrestrial, and BS and CS too where the model has them, one band after the
 * other in the tuner's area (2008).
 */
public class EasySettingChannelScanActivity extends Activity implements MessageHandler, View.OnClickListener
{
  /** Error codes shown by ScanDialogClickListener: -2xx tuner errors, the others scan errors. */
  private static final int ERROR_TUNER = -201;
  private static final int ERROR_SCAN = -101;

  /** Posts the progress polls (ScanPollTimerTask); null once the screen is gone. */
  Handler handler = null;
  /** "ActivityId" of the start: 0 easy setup, 1 settings. */
  int requestCode = 0;

  /**
   * At most one timer at a time, because startPolling cancels any earlier one first. It is null
   * while no band is polled.
   */
  private Timer pollTimer = null;
  /**
   * Area from the arg1 of the 2008 reply. It is sent with every band request.
   */
  private int area = 0;
  /**
   * Index into bands of the band being scanned. It equals bands.length once the last band is done.
   */
  private int bandIndex = 0;
  private int[] bands = null;
  /**
   * True from the first band request until the last band ends, an error, or cancel. While false,
   * 2003, 2010 and 1009 are ignored.
   */
  private boolean scanning = false;

  private void startScan()
  {
    // Starts from the first band again, so a restart after a scan error rescans every band.
    bandIndex = 0;
    showProgress(0);
    findViewById(R.id.scan_cancel_button).setEnabled(true);
    // The area comes first; its reply starts the first band.
    ServiceMessenger.getInstance().sendWithParcelable((Messenger) null, 2008, 0, 0, (Object) null, (String) null, (Parcelable) null);
  }

  private void scanBand()
  {
    // Set before the request so that the replies for this band are accepted.
    scanning = true;
    CommandSender.requestCode2002(null, bands[bandIndex], area);
    startPolling();
  }

  private void startPolling()
  {
    stopPolling();
    pollTimer = new Timer();
    // The first poll runs one second after the band request, then one runs every second.
    pollTimer.schedule(new ScanPollTimerTask(this), 1000, 1000);
  }

  private void stopPolling()
  {
    if (pollTimer != null)
    {
      pollTimer.cancel();
      pollTimer = null;
    }
  }

  /**
   * With three bands, band 1 at 50% shows (1 * 100 + 50) / 3 = 50% overall. Integer division
   * rounds down.
   */
  private void showProgress(int percent)
  {
    // Each band is an equal share of the whole bar.
    int total = (bandIndex * 100 + percent) / bands.length;

    ProgressBar bar = (ProgressBar) findViewById(R.id.scan_progress_bar);
    bar.setProgress(total);
    TextView text = (TextView) findViewById(R.id.channel_scanning_progress_text);
    text.setText(getString(R.string.label_channel_scanning_progress, total));
  }

  private void onBandDone()
  {
    bandIndex++;
    if (bandIndex < bands.length)
    {
      showProgress(0);
      scanBand();
      return;
    }

    scanning = false;
    stopPolling();
    // bandIndex now equals bands.length, so this shows the full bar, e.g. (3 * 100 + 0) / 3 = 100.
    showProgress(0);

    // The scan is done: the next start goes to the TV screen.
    SharedPreferences.Editor editor = getSharedPreferences(PackageConstants.PACKAGE_NAME, MODE_PRIVATE).edit();
    editor.putBoolean("ChannelScanKey", false);
    editor.commit();

    if (requestCode == 1)
    {
      // A start from the settings (ActivityId 1) returns RESULT_OK. The easy setup goes on to the
      // result list instead.
      setResult(RESULT_OK);
    }
    else
    {
      startActivity(new Intent(this, EasySettingChannelScanResultActivity.class));
    }
    finish();
  }

  private void showError(int type, int messageId)
  {
    // Stops taking progress so that a late 2003 or 2010 cannot advance the scan behind the dialog.
    scanning = false;
    stopPolling();

    DialogBuilder builder = new DialogBuilder(this);
    builder.setMessage(getString(messageId));
    builder.setPositiveButton(R.string.label_general_ok, new ScanDialogClickListener(this, type));
    // Not cancelable: only OK closes it, and its listener picks the next step from the error type.
    builder.setCancelable(false);
    AlertDialogFragment.show(this, builder);
  }

  /** The tuner could not scan: the easy setup looks for the tuner again. */
  void onTunerErrorClosed()
  {
    startActivity(new Intent(this, EasySettingDeviceSearchActivity.class));
    finish();
  }

  /** The scan itself failed: it starts over. */
  void onScanErrorClosed()
  {
    startScan();
  }

  /** Cancel button: stops the band being scanned. */
  public void onClick(View v)
  {
    // 2004 is sent only while a band is scanned. Otherwise the screen just closes.
    if (scanning)
    {
      scanning = false;
      stopPolling();
      ServiceMessenger.getInstance().sendWithParcelable((Messenger) null, 2004, 0, 0, (Object) null, (String) null, (Parcelable) null);
    }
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
        // Tuner service connected: only the newest binding is kept, then this device's info is
        // sent.
        ServiceMessenger.getInstance().unbindExceptLast();
        DeviceInfoProvider.getInstance().setContext(getApplicationContext());
        DeviceInfoProvider.getInstance().sendDeviceInfo(null);
      }
      break;

      case 1004:
      {
        // A repeated 1004 during a scan does not restart it.
        if (!scanning)
        {
          startScan();
        }
      }
      break;

      case 2008:
      {
        area = msg.arg1;
        scanBand();
      }
      break;

      case 2002:
      {
        // A non-zero arg1 means the band request failed. It is shown as a tuner error.
        if (msg.arg1 != 0)
        {
          showError(ERROR_TUNER, R.string.label_easy_setting_scan_start_error);
        }
      }
      break;

      case 2003:
      {
        if (!scanning) { break; }
        // A negative arg1 is a scan error. Values above 100 are capped so one band never fills
        // more than its share.
        if (msg.arg1 < 0)
        {
          showError(ERROR_SCAN, R.string.label_easy_setting_scan_error);
        }
        else
        {
          showProgress(Math.min(msg.arg1, 100));
        }
      }
      break;

      case 2010:
      {
        if (scanning)
        {
          onBandDone();
        }
      }
      break;

      // 接続が切れた
      case 1009:
      {
        if (scanning)
        {
          showError(ERROR_TUNER, R.string.label_airtuner_disconnected);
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

    setContentView(R.layout.activity_easy_setting_channel_scan);

    requestCode = getIntent().getIntExtra("ActivityId", 0);
    String title = getIntent().getStringExtra("Title");
    if (title != null)
    {
      setTitle(title);
    }

    if (DeviceConfig.isModelOne())
    {
      // Model one scans three bands, 0, 1 and 2. Other models scan band 0 only.
      bands = new int[] { 0, 1, 2 };
    }
    else
    {
      bands = new int[] { 0 };
    }

    findViewById(R.id.scan_cancel_button).setOnClickListener(this);
    handler = new Handler();

    AppState.addActivity(this);

    ServiceMessenger.getInstance().setContext(getApplicationContext());
    ServiceMessenger.getInstance().bind(this, DeviceConfig.getAirtunerServiceAction());
  }

  @Override
  protected void onDestroy()
  {
    // Cancels the poll timer so that no poll runs after the screen is gone.
    stopPolling();
    handler = null;
    AppState.removeActivity(this);

    super.onDestroy();
  }

  @Override
  public void onBackPressed()
  {
    // Back behaves exactly like the cancel button.
    onClick(null);
  }
}
