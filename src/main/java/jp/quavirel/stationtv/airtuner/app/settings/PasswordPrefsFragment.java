/*
 * Manages the parental PIN: setting a new one through PinUpdatePreference and clearing it through
 * a confirm-then-PIN flow. Both entries start disabled. On resume the page binds and sends 3008,
 * and a 3008 reply with arg1 0 enables the update entry, and enables the clear entry only when a
 * PIN is stored. setPin saves the PIN and sends 3007; clearPin removes both the PIN and the
 * parental age and sends 3009 and then 3010. A 3009 success reply shows a confirmation dialog. It
 * uses the same preference keys as ParentalPrefsFragment, so clearing here also resets the age
 * that page shows.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceScreen;

import jp.quavirel.stationtv.airtuner.app.DeviceConfig;
import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.airtuner.app.PreferenceNames;
import jp.quavirel.stationtv.airtuner.ybb.px.app.settings.preferences.PinUpdatePreference;
import jp.quavirel.stationtv.common.AlertDialogFragment;
import jp.quavirel.stationtv.common.DialogBuilder;
import jp.quavirel.stationtv.common.MessageHandler;
import jp.quavirel.stationtv.common.ServiceMessenger;
import jp.quavirel.stationtv.common.StringUtils;
import jp.quavirel.stationtv.common.log.AppLog;

public final class PasswordPrefsFragment extends ATPreferenceFragment implements MessageHandler {
	
	private PinUpdatePreference mPinUpdatePreference = null;
	private PreferenceScreen	mPinClearPreference = null;
	
	String	mPin = null;
	private int mParentalAge = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SettingsPreferences.created =true;
		addPreferencesFromResource(R.xml.settings_preferences_password);
		this.laodSettings();

		String key = this.getString(R.string.preference_key_label_pin_update);
		PinUpdatePreference preference = (PinUpdatePreference) this.findPreference(key);
		
		if (key != null) {
			mPinUpdatePreference = preference;
			if (mPin == null) {
				// With no stored PIN the field starts empty; otherwise the stored digits are
				// shown.
				mPinUpdatePreference.setText(null);
			} else {
				mPinUpdatePreference.setText(String.valueOf(mPin));
			}
			// The PIN entry accepts at most four characters.
			mPinUpdatePreference.setMaxLength(4);
			/* デフォルトはdisableになっているので、
			 * AirTunerがconnectされるとenableになる。
			 * 
			 */
			preference.setEnabled(false);
			preference.setActivity(this.getActivity());
		}

		PreferenceScreen screen = (PreferenceScreen) this.findPreference(
				this.getString(R.string.preference_key_label_pin_clear));
		if (screen != null) {
			mPinClearPreference = screen;
			screen.setEnabled(false);
			// Asks to confirm, then for the current PIN, before clearing it.
			screen.setOnPreferenceClickListener(new PasswordClearClickListener(this, this));

			// Registered only when the clear entry exists. A blank PIN is not saved or sent.
			preference.setListener(new PasswordChangeListener(this));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	    ServiceMessenger.getInstance().setContext(this.getActivity());
	    boolean result = ServiceMessenger.getInstance().bind(this, DeviceConfig.getAirtunerServiceAction()); // 接続
	    AppLog.log("bind = " + result);  // ログ出力
		ServiceMessenger.getInstance().sendWithParcelable(null, 3008, 0, 0, null, null, null);
	    ServiceMessenger.getInstance().sendWithParcelable(null, 11007, 0, 0, null, null, null);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void handleMessage(Message msg) {
		if (!this.isDestroyed()) {
			AppLog.log("Message Received.");
			switch (msg.what) {
			case 3008:
				// arg2 is only logged and is not stored.
				int age = msg.arg2;
				AppLog.log("GET_PARENTAL_PIN. result = %1$d, age = %2$d", msg.arg1, age);			
				if (msg.arg1 == 0) {
					mPinUpdatePreference.setEnabled(true);
					// The clear entry is enabled only when a PIN was loaded at creation or set
					// since.
					mPinClearPreference.setEnabled(mPin == null? false: true);
				}
				break;
			case 3007:
				AppLog.log("SET_PARENTAL_PIN. result = %1$d", msg.arg1);			
				break;

			case 3009:
				AppLog.log("CLEAR_PARENTAL_PIN. result = %1$d", msg.arg1);			
				if (msg.arg1 == 0) {
					DialogBuilder builder = new DialogBuilder(this.getActivity());
					builder.setMessage(R.string.label_pin_clear_succeed_msg);
					builder.setPositiveButton(R.string.label_general_ok,null);
					// Only a success reply shows a dialog; failures are just logged.
					AlertDialogFragment.show(this.getActivity(), builder);
				}
				break;
			case 0:
				ServiceMessenger.getInstance().unbindExceptLast();
				break;
			case 11007:
				if(msg.arg1 == 0){
					this.onDisConnectAirTuner();
				}
				break;
			}
		}
	}
	
	final void setPin(String pin) {
		if (!StringUtils.isBlank(pin)) {
			mPin = pin;		
			PreferenceNames.saveString(this.getActivity(), 
					"preference_key_label_pin_update", mPin);
			mPinUpdatePreference.setText(pin);
			mPinClearPreference.setEnabled(true);
			
		    // Sent as an int in arg1, so "0042" goes out as 42 while the saved text keeps the
		    // zeros.
		    int password = Integer.parseInt(pin);  
		    ServiceMessenger.getInstance().sendWithParcelable(null, 3007, password, 0, null, null, null);
		}
	}

	final void clearPin() {
		mPin = null;
		mParentalAge = -1;

		// Both keys are written through one editor and one synchronous commit.
		SharedPreferences.Editor editor = this.getActivity().getSharedPreferences(PreferenceNames.PREFERENCE_NAME,
				Activity.MODE_PRIVATE).edit();
		// mPin is null here; putString with null removes the key, so laodSettings in either
		// fragment reads back no PIN and an age of -1.
		editor.putString("preference_key_label_pin_update", mPin);
		editor.putString("preference_key_parental", null);
		editor.commit();
		
		mPinUpdatePreference.setText(null);
		mPinClearPreference.setEnabled(false);
		// A 3009 reply with arg1 0 shows the success dialog. The 3010 message carries -1, the same
		// value ParentalPrefsFragment sends for no age.
		ServiceMessenger.getInstance().sendWithParcelable(null, 3009, 0, 0, null, null, null);
		ServiceMessenger.getInstance().sendWithParcelable(null, 3010, mParentalAge, 0, null, null, null);
	}

	private void laodSettings() {
		SharedPreferences prefs = this.getActivity().getSharedPreferences(PreferenceNames.PREFERENCE_NAME, Activity.MODE_PRIVATE);
		mPin = prefs.getString("preference_key_label_pin_update", null);

		String age = prefs.getString(
				"preference_key_parental", null);		
		if (age != null) {			
			mParentalAge = Integer.parseInt(age);
		} else {
			mParentalAge = -1;
		}
	}
}
