/*
 * Drives an EPG scan from a preference screen by exchanging numbered messages with the tuner
 * service through ServiceMessenger and CommandSender. startScanChannel opens the progress dialog,
 * requests a scan for the first broadcast type and starts a progress timer. Replies arrive in
 * handleMessage, which updates the dialog, chains to the next broadcast type on model-one devices,
 * or ends the scan. state_, progressDialog_, timer_ and current_broadcasttype_ are shared by these
 * paths and kept in step by showScanChannelProgress and stoppedScanChannel. onResume binds the
 * service and takes a wifi lock and the keep-screen-on flag, and onPause gives both back.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Timer;

import jp.co.quavirel.AirTunerService.Message.ScanProgressInfo;
import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.airtuner.app.DeviceConfig;
import jp.quavirel.stationtv.airtuner.app.DeviceInfoProvider;
import jp.quavirel.stationtv.airtuner.app.ReservationManager;
import jp.quavirel.stationtv.airtuner.app.StationSettings;
import jp.quavirel.stationtv.airtuner.app.WifiLockManager;
import jp.quavirel.stationtv.common.AlertDialogFragment;
import jp.quavirel.stationtv.common.CommandSender;
import jp.quavirel.stationtv.common.DialogBuilder;
import jp.quavirel.stationtv.common.MessageHandler;
import jp.quavirel.stationtv.common.ScanProgressDialog;
import jp.quavirel.stationtv.common.ServiceMessenger;
import jp.quavirel.stationtv.common.log.AppLog;

public final class EpgScanPrefsFragment extends ATPreferenceFragment implements MessageHandler {
    private final static String TAG = "StationTV";

    /**
     * state_ holds one of these two values; STATE_SCANNING gates progress handling in
     * handleMessage and makes a second startScanChannel return early.
     */
    private final static int STATE_SCANNING = 0;
    private final static int STATE_FINISH   = 1;
    private final static int SCAN_PROGRESS_DURATION = 1000;
    private int state_ = STATE_FINISH;

    /**
     * Scan order on model-one devices: each 5009 reply advances by one until CS, and the numeric
     * value also weights the combined progress in updateScanProgress.
     */
    private final static int EPGSCAN_BROADCASTTYPE_TD = 0 ;
    private final static int EPGSCAN_BROADCASTTYPE_BS = 1 ;
    private final static int EPGSCAN_BROADCASTTYPE_CS = 2 ;

    private ATScanProgressDialog    progressDialog_ = null;
    private WifiLockManager         wifiManager_ = new WifiLockManager();
    private int                     scanId_ = 0;
    /**
     * Progress timer; non-null only between getScanProgress and closeScanChannelProgress.
     */
    private Timer                   timer_ = null;
    Handler handler_ = null;
    /**
     * Static so it outlives this fragment; set when the service accepts a scan request, and read
     * or cleared through isChangedFlag and ClearChangedFlag.
     */
    static boolean changed_flag_ = false ;
    /**
     * Broadcast type of the scan last requested by startScan; the 5009 branch and the progress
     * scaling both read it.
     */
    private int current_broadcasttype_ = EPGSCAN_BROADCASTTYPE_TD ;

    //  Operator function for receive message
    @Override
    public void handleMessage(Message msg) {
        // Replies that arrive after the fragment is destroyed are dropped before any branch
        // touches the activity or the dialog.
        if ( isDestroyed() ) return;

        AppLog.log("Message Received.") ;

        switch( msg.what ){
            // Reply to the 11007 request sent from onResume; an arg1 of 0 hands off to
            // onDisConnectAirTuner.
            case 11007 :
                if (msg.arg1 == 0) {
                    onDisConnectAirTuner();
                }
                break;

            case 5011 :
            {
                // Get Scan Progress
                Bundle data = msg.getData();
                if ( data == null ) break;
                // The bundle is given the activity's class loader so the ScanProgressInfo
                // parcelable can be rebuilt from it.
                data.setClassLoader(getActivity().getClassLoader());
                ScanProgressInfo progress_info = data.getParcelable("ScanProgressInfo");
                if ( progress_info == null ) break;

                ScanProgressInfo.ProgressState state = progress_info.getProgressState();
                switch( getScanState() ){
                    case STATE_SCANNING :
                        // Validate state
                        if ( !isResumed() ) break;
                        // Progress is applied only while scanning and resumed: IN_PROGRESS
                        // recreates the dialog and timer if onPause closed them, COMPLETE is left
                        // to the 5009 reply, and any other state ends the scan.
                        if( state == ScanProgressInfo.ProgressState.IN_PROGRESS ){
                            if( progressDialog_ == null ) showScanChannelProgress();
                            updateScanProgress(progress_info);
                        }else if( state == ScanProgressInfo.ProgressState.COMPLETE ){
                            // Complete: nothing to do here
                        }else{
                            // Stopped or Error
                            stoppedScanChannel();
                        }
                        break;
                    case STATE_FINISH :
                        break;
                }
                break;
            }

            // Reply to the scan request: a non-zero arg1 means it was refused, so the scan UI is
            // torn down and a message explains why; zero records the scan id and marks the data as
            // changed.
            case 5012 :
                if ( 0 != msg.arg1 ){
                    stoppedScanChannel();

                    Activity a = getActivity();
                    DialogBuilder builder = new DialogBuilder(a);

                    builder.setPositiveButton(R.string.label_general_ok, new EpgScanDialogClickListener(this));

                    // Integer division groups codes by hundreds: any arg1 from -200 through -299
                    // gives -2, while -199 gives -1 and -300 gives -3.
                    if ((msg.arg1 / 100) == -2) {
                        builder.setMessage(a.getString(R.string.label_airtuner_disconnected));
                    } else if (ReservationManager.isPlayback() || ReservationManager.isRecording() ) {
                        builder.setMessage(a.getString(R.string.error_rec_message_tuner_connect));
                    } else {
                        builder.setMessage(a.getString(R.string.label_airtuner_busy));
                    }

                    AlertDialogFragment.show(a, builder);
                }else{
                    Bundle data = msg.getData();
                    data.setClassLoader(getActivity().getApplicationContext().getClassLoader());
                    scanId_ = data.getInt("ScanId");
                    changed_flag_ = true ;
                }
                break;

            // Scan-finished reply. On model-one devices TD and BS are each followed by a request
            // for the next type, so one run covers TD, BS, then CS; elsewhere, or after CS, the
            // service is told to stop and the dialog closes.
            case 5009:
                if( current_broadcasttype_ != EPGSCAN_BROADCASTTYPE_CS && DeviceConfig.isModelOne() == true ){
                    startScan(current_broadcasttype_ + 1);
                    break;
                }

                cancelScan();
                completeScan();
                break;

            // The other bindings are released here, and if a scan is still marked running a
            // progress request is sent so the dialog can catch up.
            case 0 :
                ServiceMessenger.getInstance().unbindExceptLast();
                DeviceInfoProvider.getInstance().sendDeviceInfo(null);

                // Validate state
                if ( getScanState() == STATE_SCANNING ) {
                    // Check ScanProgress !
                    sendGetEpgScanProgressInfo();
                }
                break;
            default :
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SettingsPreferences.created = true;

        // Set XML
        addPreferencesFromResource( R.xml.settings_preferences_epgscan );


        // Start Channel Scan
        DescriptionButtonEpgScanPreference epgscan = (DescriptionButtonEpgScanPreference) findPreference(getString(R.string.preference_key_epgscan));
        if (epgscan != null) {

            // Any update method other than 0 leaves the scan button disabled, though its listener
            // is still attached.
            if( DeviceConfig.getUpdateMethod() != 0 ){
                epgscan.setButtonEnabled(false);
            }
            epgscan.setButtonClickListener( new EpgScanClickListener(this) );
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Release Wifi Lock
        if (wifiManager_ != null)
            wifiManager_.releaseWifiLock();

        // Undoes the keep-screen-on flag added in onResume.
        this.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Stop EPG Scan Timer
        if (getScanState() == STATE_SCANNING) {
            // Only the timer and dialog are closed here; state_ keeps its value until onResume
            // resets it.
            closeScanChannelProgress();
        }

        DeviceInfoProvider.getInstance().sendDeviceInfoAlt(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts from STATE_FINISH, so progress replies are ignored until
        // startScanChannel runs again.
        setScanState(STATE_FINISH);

        // bind service.
        ServiceMessenger.getInstance().setContext(getActivity());
        AppLog.log("bind = " + ServiceMessenger.getInstance().bind(this, DeviceConfig.getAirtunerServiceAction())) ;

        // Asks the service for the 11007 status; the reply is handled in handleMessage.
        ServiceMessenger.getInstance().sendWithParcelable( (Messenger) null, 11007, 0, 0, (Object) null, (String) null, (Parcelable) null );

        // Set Wifi Lock
        if (wifiManager_ != null) {
            wifiManager_.acquireWifiLock(getActivity(), getString(R.string.app_name));
        }

        this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
    }

    // Channel Scan
    final void startScanChannel() {
        // Validate Scan
        if( getScanState() == STATE_SCANNING ) return;

        // When DeviceConfig.isEnabled(), any running station search is stopped before the scan
        // starts.
        if( DeviceConfig.isEnabled() ) {
            StationSettings.stopSearch((Messenger) null);
        }

        // start scanning dialog
        // show dialog.
        setScanState(STATE_SCANNING);
        // state_ is set before the dialog is shown, so a repeated call returns at the guard above.
        progressDialog_ = new ATScanProgressDialog(this);
        progressDialog_.show(getFragmentManager(), "StationTV");

        // The first request is always TD; later types are requested from the 5009 reply.
        startScan(EPGSCAN_BROADCASTTYPE_TD);
        getScanProgress();
    }

    /**
     * Sends the stop request without a reply messenger; startScan also calls this before every new
     * scan request.
     */
    final void cancelScan() {
        CommandSender.requestCode5013(null);
    }

    final void completeScan() {
        stoppedScanChannel();
    }

    private int getScanState() {
        return state_;
    }

    private void setScanState(int state) {
        state_ = state;
    }

    /**
     * Common teardown that marks the scan finished and closes the timer and dialog; the cancel
     * button, refusal replies, error states and the final 5009 reply all end here.
     */
    private void stoppedScanChannel() {
        setScanState(STATE_FINISH);

        closeScanChannelProgress();
    }

    // Scan
    private void startScan(int broadcast_type) {
        // current_broadcasttype_ is updated before the request, so the 5009 reply and the progress
        // scaling refer to this type.
        current_broadcasttype_ = broadcast_type ;

        cancelScan();
        CommandSender.requestCode5012(null,broadcast_type);
    }

    private void getScanProgress() {
        // get progress
        timer_ = new Timer(true);
        handler_ = new Handler();
        timer_.schedule(
                new EpgScanTimerTask(this), 0, SCAN_PROGRESS_DURATION);
    }

    // Request Scan Progress Status
    private void sendGetEpgScanProgressInfo() {
        CommandSender.requestCode5011(null);
    }

    // Scan Channel Progress Dialog
    private void showScanChannelProgress() {
        // Used when a progress reply arrives with no dialog, such as after onPause closed it, to
        // recreate both the dialog and the timer.
        setScanState(STATE_SCANNING);

        progressDialog_ = new ATScanProgressDialog(this);
        progressDialog_.show(getFragmentManager(), TAG);

        getScanProgress();
    }

    private void closeScanChannelProgress() {
        // Fields are nulled after cancel and dismiss, so later calls skip both blocks.
        if (timer_ != null) {
            timer_.cancel();
            timer_ = null;

            handler_ = null;
        }

        if (progressDialog_ != null) {
            progressDialog_.dismiss();
            progressDialog_ = null;
        }
    }

    private void updateScanProgress(ScanProgressInfo progressInfo) {
        int progress = progressInfo.getProgressCurrent();
        // Raw values outside 0 to 99 are ignored before any scaling, so 100 never reaches the bar.
        if (progress >= 100 || progress < 0 || progressDialog_ == null) return;

        if( DeviceConfig.isModelOne() == true ) {
            // Three types share one 0 to 99 bar: TD at 99 gives 99/3 = 33, BS at 50 gives (100 +
            // 50)/3 = 50, and CS at 99 gives (200 + 99)/3 = 99.
            progress = ((current_broadcasttype_ *100) + progress) / 3 ;
        }

        // getDialog() is null until the dialog fragment has built its dialog; updates that come
        // before then are skipped.
        Dialog dialog = progressDialog_.getDialog();

        if (dialog != null) {
            final TextView progress_text = (TextView)dialog.findViewById(R.id.channel_scanning_progress_text);
            progress_text.setText(getString(R.string.label_channel_scanning_progress, progress));

            final ProgressBar progrss_bar = (ProgressBar)progressDialog_.getDialog().findViewById(R.id.channel_scanning_progress_progress);
            progrss_bar.setProgress(progress);
        }
    }

    // flag check method
    public static boolean isChangedFlag() {
        return changed_flag_ ;
    }

    public static void ClearChangedFlag() {
        changed_flag_ = false ;
    }

    /**
     * The constructor takes the owning fragment, which the ValidFragment lint check would flag,
     * and callbacks go back to that instance.
     */
    @SuppressLint("ValidFragment")
    public static final class ATScanProgressDialog extends ScanProgressDialog {

        final EpgScanPrefsFragment fragment;

        public ATScanProgressDialog(final EpgScanPrefsFragment frag) {
            super();
            fragment = frag;
        }

        // Button Listener: stop EPG scan
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The negative button stops the service scan and then runs the same teardown as a
            // finished scan.
            fragment.cancelScan();
            fragment.completeScan();
        }

        // Dialog
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The progress label starts with a value of 0 until the first updateScanProgress call
            // fills in the real one.
            final LayoutInflater inflater =
                    LayoutInflater.from(getActivity());
            final View view =
                    inflater.inflate(R.layout.dialog_epg_scanning, null);

            // message
            final TextView init_text = (TextView)view.findViewById(R.id.channel_scanning_progress_text);
            init_text.setText(getString(R.string.label_channel_scanning_progress, 0));

            // Build : channel scan dialog
            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setView(view)
                    .setNegativeButton(R.string.label_general_cancel, this)
                    .setOnKeyListener(this)
                    .create();

            // this dialog cannot be cancelled by touching outside.
            alertDialog.setCanceledOnTouchOutside(false);

            return alertDialog;
        }
    }
}
