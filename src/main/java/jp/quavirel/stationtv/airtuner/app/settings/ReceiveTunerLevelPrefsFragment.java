/*
 * Shows the tuner's receive level as the title of one preference, refreshed every five seconds
 * while the page is in the foreground. onResume binds, sends 11007, requests 3004 through
 * CommandSender right away, and starts a CountDownTimer whose onFinish sends the request again and
 * restarts the timer. onPause cancels the timer. A 3004 reply sets the title to the level, or to
 * an error string when the reply failed, carried no data or gave a negative level.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;

import jp.co.quavirel.AirTunerService.Message.TunerInfo;
import jp.quavirel.stationtv.airtuner.app.DeviceConfig;
import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.CommandSender;
import jp.quavirel.stationtv.common.MessageHandler;
import jp.quavirel.stationtv.common.ServiceMessenger;
import jp.quavirel.stationtv.common.log.AppLog;

public final class ReceiveTunerLevelPrefsFragment extends ATPreferenceFragment implements MessageHandler{

	/**
	 * In milliseconds; used as both the total and the tick interval, so the work happens in
	 * onFinish.
	 */
	private static final int UPDATE_DURATION = 5000;
	
	private UnClickablePreference	mTunerLevelPreference = null;
	/**
	 * Created once and reused across resumes; start restarts the full countdown.
	 */
	CountDownTimer	tuner_level_timer_ = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SettingsPreferences.created =true;
		addPreferencesFromResource(R.xml.settings_preferences_receive_tuner_level);

		mTunerLevelPreference = (UnClickablePreference) this.findPreference(
				this.getString(R.string.preference_key_receivetunerlevel));
		if (mTunerLevelPreference != null) {
			// Placeholder title until the first 3004 reply arrives.
			mTunerLevelPreference.setTitle(R.string.lable_setting_scan_band_lv_getting);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	    ServiceMessenger.getInstance().setContext(this.getActivity());
	    boolean result = ServiceMessenger.getInstance().bind(this, DeviceConfig.getAirtunerServiceAction()); // 接続
	    AppLog.log("bind = " + result);  // ログ出力
		ServiceMessenger.getInstance().sendWithParcelable(null, 11007, 0, 0, null, null, null);

		// 受信レベルを定期的に取り直すタイマー
		if (tuner_level_timer_ == null) {
			this.tuner_level_timer_ = new CountDownTimer(UPDATE_DURATION, UPDATE_DURATION) {
				
				@Override
				public void onTick(long millisUntilFinished) {
				}
				
				@Override
				public void onFinish() {
					CommandSender.requestCode3004(null);
					// Restarting from a full five seconds gives requests at resume, then at 5 s,
					// 10 s and so on.
					start();
				}
			};
		}
		this.tuner_level_timer_.start();
		// Sent at once so the first level does not wait five seconds for the timer.
		CommandSender.requestCode3004(null);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (this.tuner_level_timer_ != null) {
			// Stops the loop; onResume starts the same timer again.
			this.tuner_level_timer_.cancel();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if (!this.isDestroyed()) {
			AppLog.log("Message Received.");
			Bundle data;
			switch (msg.what) {
			case 3004:
				data = msg.getData();
				if ((msg.arg1 != 0) || (data == null)) {
					if (mTunerLevelPreference != null) {
						mTunerLevelPreference.setTitle(R.string.label_setting_menu_receive_tuner_level_error);
					}	
				} else {
					// The app's class loader lets the Bundle unparcel TunerInfo.
					data.setClassLoader(this.getActivity().getClassLoader());
					TunerInfo info = data.getParcelable("TunerInfo");
					if (mTunerLevelPreference != null) {
						if (info.GetReceiveLevel() >= 0) {
							// A level of 37 shows "37"; 0 is valid, and only a negative level
							// shows the error.
							mTunerLevelPreference.setTitle("" + info.GetReceiveLevel());
						} else {
							mTunerLevelPreference.setTitle(R.string.label_setting_menu_receive_tuner_level_error);
						}
					}	
				}
				break;
			case 0:
				ServiceMessenger.getInstance().unbindExceptLast();
				break;
			case 11007:
				if(msg.arg1 == 0){
					if (mTunerLevelPreference != null) {
						// Unlike the other pages, a 11007 reply with arg1 0 only blanks the title
						// and does not call onDisConnectAirTuner.
						mTunerLevelPreference.setTitle("");
					}
				}
				break;
			}
		}
	}	
}
