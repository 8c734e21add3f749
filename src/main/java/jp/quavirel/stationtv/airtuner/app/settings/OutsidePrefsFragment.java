/*
 * Shows a switch that turns the service's remote settings on or off, and keeps it disabled until
 * the service reports the current settings. On resume the fragment binds ServiceMessenger and
 * sends requests 11007 and 11011. A 11011 reply with arg1 0 and a RemoteSettings parcel sets the
 * switch from its type mask, and enables it when the update method is 0. Flipping the switch
 * changes nothing directly: it opens UseOutsideDialog, whose OK sends 11010 with a new
 * RemoteSettings and shows the shared spinner. The 11010 reply triggers another 11011 request, and
 * that reply updates the switch, shows a result dialog if the spinner was up, and dismisses the
 * spinner.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.preference.Preference;
import android.preference.SwitchPreference;

import jp.co.quavirel.AirTunerService.Message.RemoteSettings;
import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.airtuner.app.DeviceConfig;
import jp.quavirel.stationtv.airtuner.app.DeviceInfoProvider;
import jp.quavirel.stationtv.common.AlertDialogFragment;
import jp.quavirel.stationtv.common.DialogBuilder;
import jp.quavirel.stationtv.common.MessageHandler;
import jp.quavirel.stationtv.common.ServiceMessenger;
import jp.quavirel.stationtv.common.log.AppLog;

public final class OutsidePrefsFragment extends ATPreferenceFragment implements MessageHandler {
	
	public static final String TAG ="StationTV";
	
	private SwitchPreference mUseOutsidePreference = null;
	/**
	 * Spinner shown by UseOutsideDialog after a change is sent and dismissed by the next 11011
	 * reply; it is package-private so the nested dialog can reach it through host.
	 */
	ProgressDialog	setting_progress_;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Marks a settings page as created in the static flag shared with the other settings
		// fragments; ReceiverNotificationBodyFragment sets it back to false.
		SettingsPreferences.created =true;
		addPreferencesFromResource(R.xml.settings_preferences_outside);		
		// Built once per fragment from the hosting activity, so getActivity must already be
		// non-null when onCreate runs.
		this.setting_progress_ = new ProgressDialog(this.getActivity());
		this.setting_progress_.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.setting_progress_.setCancelable(false);			// progress中はキャンセル不可
		this.setting_progress_.setCanceledOnTouchOutside(false);// progress中はのタッチ不可
		this.setting_progress_.setMessage(
				this.getString(R.string.label_setting_use_outside_progress));	// メッセージ
		
		mUseOutsidePreference = (SwitchPreference)this.findPreference(
				this.getString(R.string.preference_key_use_outside_sp));
		if (mUseOutsidePreference != null) {	
			// Stays disabled until a 11011 reply carrying settings arrives while the update method
			// is 0.
			mUseOutsidePreference.setEnabled(false);
			mUseOutsidePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {				
				
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					boolean	ischecked = ((Boolean)newValue).booleanValue();
					// The proposed state travels in the arguments bundle under "checked", which
					// onCreateDialog reads back; host is set directly on the instance.
					UseOutsideDialog	dialog = new UseOutsideDialog();
					dialog.host = OutsidePrefsFragment.this;
					Bundle bundle = new Bundle();
					bundle.putBoolean("checked", ischecked);
					dialog.setArguments(bundle);
					
					dialog.show(OutsidePrefsFragment.this.getActivity().getFragmentManager(), "UseOutsideDialog");
					return false;	// 結果を受け取ってから設定
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	    ServiceMessenger.getInstance().setContext(this.getActivity());
	    // The bind result is only logged, and the requests below are sent whatever it returns.
	    boolean result = ServiceMessenger.getInstance().bind(this, DeviceConfig.getAirtunerServiceAction()); // 接続
	    AppLog.log("bind = " + result);  // ログ出力
	    // A 11007 reply with arg1 0 leads to onDisConnectAirTuner in handleMessage.
	    ServiceMessenger.getInstance().sendWithParcelable(null, 11007, 0, 0, null, null, null);
	    // リモート設定を要求
	    ServiceMessenger.getInstance().sendWithParcelable(null, 11011, 
	    		0, 0, null, null, null);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void handleMessage(Message msg) {
		// Replies that arrive after the fragment is destroyed are dropped, so the switch and the
		// activity are not touched.
		if (!this.isDestroyed()) {
			AppLog.log("Message Received.");
			Bundle bundle;
			RemoteSettings rs;
			switch (msg.what) {
			case 11010:
				// 設定後に最新の設定を取り直す
				ServiceMessenger.getInstance().sendWithParcelable(null, 11011, 0, 0, null, null, null);
				break;
			case 11011:
				if (msg.arg1 == 0) {
					bundle = msg.getData();
					// The Bundle needs the app's class loader to unparcel RemoteSettings; without
					// it getParcelable cannot find the class.
					bundle.setClassLoader(this.getActivity().getClassLoader());
					rs = (RemoteSettings) bundle.getParcelable("RemoteSettings");
					if (rs != null) {
						// With any other update method the switch still shows the state but stays
						// disabled.
						if (DeviceConfig.getUpdateMethod() == 0) {
							mUseOutsidePreference.setEnabled(true);
						}
						// Any nonzero mask reads as on; for example 1035, which the dialog sends,
						// checks the switch, and 0 unchecks it.
						mUseOutsidePreference.setChecked((rs.getTypeMask() != 0) ? true : false);
						
						// A visible spinner means this reply follows a change made through the
						// dialog, so the on or off result message is shown; it is skipped when an
						// AlertDialogFragment dialog is already up.
						if (setting_progress_.isShowing()){
							if(!AlertDialogFragment.isShowingDialog()){
								Activity activity = this.getActivity();
								DialogBuilder builder = new DialogBuilder(activity);
								if (rs.getTypeMask() != 0){
									builder.setMessage(R.string.label_setting_use_outside_on_description);	
								}
								else{
									builder.setMessage(R.string.label_setting_use_outside_off_description);
								}
								
								builder.setPositiveButton(R.string.label_general_ok,null);
								
								AlertDialogFragment.show(activity,builder);
							}
						}
					}
				}
				// Dismissed even when the reply holds no settings or has a nonzero arg1, so the
				// spinner cannot stay up.
				if (setting_progress_.isShowing()){
					setting_progress_.dismiss();
				}
				break;
			case 0:
				// Message 0 calls unbindExceptLast on the shared ServiceMessenger and then sends
				// device info; of the pages here, only this one sends device info.
				ServiceMessenger.getInstance().unbindExceptLast();
			    DeviceInfoProvider.getInstance().sendDeviceInfo(null);   
				break;
			case 11007:
				if(msg.arg1 == 0){
					this.onDisConnectAirTuner();
				}
				break;
			}
		}
	}		

	/**
	 * Static, as the fragment manager requires; it reaches the outer fragment's progress dialog
	 * through host, so it cannot be recreated on its own.
	 */
	@SuppressLint("ValidFragment")
	public static final class UseOutsideDialog extends DialogFragment implements DialogInterface.OnClickListener {
		
		/**
		 * The switch state the user asked for, read from the arguments in onCreateDialog.
		 */
		boolean	checked_ = false;
		/**
		 * Set by the creating fragment. When it is null, OK still sends the change but shows no
		 * spinner.
		 */
		OutsidePrefsFragment host;
		
		public UseOutsideDialog()
		{
			super();
		}
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

		    checked_ = getArguments().getBoolean("checked");
			AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setPositiveButton(R.string.label_general_ok, this)	// OK
				.setPositiveButton(R.string.label_general_ok, this)	// OK
				.setNegativeButton(R.string.label_general_cancel, null)		// NG
				.setMessage(R.string.label_setting_logginglevel_run_msg)			// メッセージ
				.create();
			// The Cancel button has no listener, so cancelling only closes the dialog and sends no
			// change.
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}

		// OnClickListener
		@Override
		public void onClick(DialogInterface dialog, int which) {		
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				dismiss();
				RemoteSettings rs = new RemoteSettings();
				// 1035 when the user asks for on and 0 for off; the mask is the only part of the
				// request that carries the choice.
				rs.setTypeMask(checked_ ? 1035 : 0);
				// Both the UDP and the TCP fields get -1 ports and empty hosts.
				rs.setUdpInternalPort(-1);
				rs.setUdpHost("");
				rs.setUdpExternalPort(-1);
				rs.setTcpInternalPort(-1);
				rs.setTcpHost("");
				rs.setTcpExternalPort(-1);
				// Sent under the key "RemoteSettings", the same key handleMessage reads from the
				// 11011 reply.
				ServiceMessenger.getInstance().sendWithParcelable(null, 11010, 
			    		0, 0, null, "RemoteSettings", rs);
				if (host != null) {
					// The spinner cannot be cancelled, so it stays until a 11011 reply dismisses
					// it.
					host.setting_progress_.show();
				}
				break;		
			default:
				break;
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			
			// Every dismissal, by OK or Cancel, asks for the settings again, so the switch is
			// re-read from the service even when nothing was sent.
			ServiceMessenger.getInstance().sendWithParcelable(null, 11011, 
					0, 0, null, null, null);
		}	
	}
}
