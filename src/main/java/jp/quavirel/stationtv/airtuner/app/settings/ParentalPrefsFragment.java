/*
 * Lets the user pick a parental age limit from a resource list, guarded by a PIN kept in
 * preferences. onCreate loads the stored PIN and age and shows the label of the current age as the
 * entry's summary. A click opens ParentalPassWordDialog when no PIN is stored, or else runs
 * ParentalPinClickListener. setPin and setWatchParentalAge save the new value and send it to the
 * service as message 3007 or 3010, with the number in arg1; showParentalAgeList shows the choices
 * with the current age preselected.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import java.util.ArrayList;

import jp.quavirel.stationtv.airtuner.app.DeviceConfig;
import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.airtuner.app.PreferenceNames;
import jp.quavirel.stationtv.common.AlertDialogFragment;
import jp.quavirel.stationtv.common.DialogBuilder;
import jp.quavirel.stationtv.common.MessageHandler;
import jp.quavirel.stationtv.common.ServiceMessenger;
import jp.quavirel.stationtv.common.log.AppLog;

public final class ParentalPrefsFragment extends ATPreferenceFragment implements MessageHandler{
	
	public static final String BUNDLE_KEY_TRANSCODE_SETTINGS = "TranscodeSettings";
	/**
	 * Static, so the flag is shared by every instance and survives the fragment; ClearChangedFlag
	 * resets it.
	 */
	static boolean changed_flag_ = false;
	
	PreferenceScreen mParentalPreference = null;
	/**
	 * Null means no PIN is stored; the PIN is kept as the string that was saved.
	 */
	String	mPin = null;
	/**
	 * -1 stands for no stored age.
	 */
	private int mParentalAge = -1;

	public static void ClearChangedFlag() {
		changed_flag_ = false;
	}
	public static boolean isChangedFlag() {
		return changed_flag_;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SettingsPreferences.created =true;
		addPreferencesFromResource(R.xml.settings_preferences_parental);
		// Must run before the summary lookup below, which reads mParentalAge.
		this.laodSettings();
		mParentalPreference = (PreferenceScreen) this.findPreference(
				this.getString(R.string.preference_key_parental));
		
		if (mParentalPreference != null) {	
		    String[] values = this.getResources().getStringArray(
		    		R.array.arrray_parental_age_values);
		    ArrayList<String> value_list = new ArrayList<String>();
		    for (String value: values) {
		    	value_list.add(value);
		    }
			// The value and label arrays are parallel, so the index of the stored age in the
			// values picks its label. With values {"-1","12"} and age 12 stored, index 1 picks the
			// second label. The stored age, or -1 when none is stored, must be among the values.
			int index = value_list.indexOf(Integer.toString(mParentalAge));
			String summary = this.getResources().getStringArray(
					R.array.arrray_parental_age)[index];
			mParentalPreference.setSummary(summary);
			
			mParentalPreference.setOnPreferenceClickListener(
					new Preference.OnPreferenceClickListener() {
				
				public boolean onPreferenceClick(Preference preference) {
					// With no stored PIN, the PIN dialog opens first. Otherwise the stored PIN is
					// asked for before the age list opens.
					if (mPin == null) {
						ParentalPassWordDialog dialog =
							new ParentalPassWordDialog(ParentalPrefsFragment.this);
						dialog.show(ParentalPrefsFragment.this.getActivity().getFragmentManager(), 
								"ParentalPassWordDialog");
					} else {
						new ParentalPinClickListener(ParentalPrefsFragment.this, ParentalPrefsFragment.this).onPreferenceClick(preference);
					}
					return false;
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	    ServiceMessenger.getInstance().setContext(this.getActivity());
	    boolean result = ServiceMessenger.getInstance().bind(this, DeviceConfig.getAirtunerServiceAction()); // 接続
	    AppLog.log("bind = " + result);  // ログ出力
		// A 11007 reply with arg1 0 calls onDisConnectAirTuner.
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
	
	/**
	 * A null value clears the limit to -1; a non-null value must parse as an int. For example "12"
	 * is saved as "12" and sent as 3010 with arg1 12, while null saves null and sends -1.
	 */
	final void setWatchParentalAge(String value) {
		if (value != null) {
			mParentalAge = Integer.parseInt(value);
		} else {
			mParentalAge = -1;
		}
		PreferenceNames.saveString(this.getActivity(), 
				"preference_key_parental", value);
		ServiceMessenger.getInstance().sendWithParcelable(null, 3010, mParentalAge, 0, null, null, null);
	}
	
	/**
	 * The PIN must be all digits. It goes out as an int, so "0123" is sent as 123 while the saved
	 * string keeps the leading zero.
	 */
	final void setPin(String pin) {
		mPin = pin;
	    int password = Integer.parseInt(pin);    					    
		PreferenceNames.saveString(this.getActivity(), 
				"preference_key_label_pin_update", mPin);
		ServiceMessenger.getInstance().sendWithParcelable(null, 3007, password, 0, null, null, null);	    
	}
	
	/**
	 * Reads the keys that setPin and setWatchParentalAge pass to saveString; a missing age becomes
	 * -1.
	 */
	private void laodSettings() {
		SharedPreferences prefs = this.getActivity().getSharedPreferences(PreferenceNames.PREFERENCE_NAME, Activity.MODE_PRIVATE);
		mPin = prefs.getString("preference_key_label_pin_update", null);

		String age = prefs.getString("preference_key_parental", null);		
		if (age != null) {			
			mParentalAge = Integer.parseInt(age);
		} else {
			mParentalAge = -1;
		}
	}
	
	protected void showParentalAgeList() {
		String[] strings = this.getResources().getStringArray(R.array.arrray_parental_age);
        String[] values = this.getResources().getStringArray(R.array.arrray_parental_age_values);
        
        Activity activity = this.getActivity();
		DialogBuilder builder = new DialogBuilder(activity);
		ArrayList<String> value_list = new ArrayList<String>();
	    for (String value: values) {
	    	value_list.add(value);
	    }
		// Preselects the stored age; the index is -1 when that age is not among the values.
		int checked = value_list.indexOf(Integer.toString(mParentalAge));							
		builder.setSingleChoiceItems(strings,
				checked, 
				new ParentalAgeClickListener(this));
		 builder.setTitle(R.string.label_parental_age);
		 builder.setNegativeButton(R.string.label_general_cancel,null);
		 builder.setShown(false);

		 AlertDialogFragment.show(activity, builder);
	}
}
