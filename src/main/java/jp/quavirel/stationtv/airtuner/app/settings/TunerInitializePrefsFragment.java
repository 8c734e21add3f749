/*
 * Settings screen that resets the tuner, shows storage and reservation figures and toggles
 * service-side logging, all by trading numbered messages with the tuner service through the
 * ServiceMessenger singleton. onResume binds to the service and sends three queries (11007, 1006,
 * 11008). The replies arrive in handleMessage, which refreshes the storage rows, the HDD button
 * and the logging switch. The flag bHddConnected is set by updateHddInfo and read by
 * updateReservationInfo, so storage info must arrive before reservation hours can show. A
 * successful reset reply clears the local provider tables and preference keys, then a notification
 * dialog shows and, when destroyed, calls finishApp on this fragment.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.preference.SwitchPreference;

import java.math.BigDecimal;

import jp.co.quavirel.AirTunerService.Message.DeviceInfo;
import jp.quavirel.stationtv.airtuner.app.DeviceConfig;
import jp.quavirel.stationtv.airtuner.app.DeviceInfoProvider;
import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.airtuner.app.RecContentManager;
import jp.quavirel.stationtv.airtuner.app.ReservationManager;
import jp.quavirel.stationtv.common.AlertDialogFragment;
import jp.quavirel.stationtv.common.AppUtils;
import jp.quavirel.stationtv.common.DialogBuilder;
import jp.quavirel.stationtv.common.MessageHandler;
import jp.quavirel.stationtv.common.PackageConstants;
import jp.quavirel.stationtv.common.ServiceMessenger;
import jp.quavirel.stationtv.common.log.AppLog;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;

public final class TunerInitializePrefsFragment extends ATPreferenceFragment implements MessageHandler {

	public static final String TAG = "StationTV";

	DescriptionButtonPreference mTunerInitalizeDescript = null;
	DescriptionButtonPreference mHddInitalizeDescript = null;

	private SwitchPreference mLogginglevelPreference = null;

	private static final float	SIZE_PER_HOUR = 7.5f;

	/**
	 * True only while the last device info reported storage state USEABLE; it gates the figures
	 * shown by both update methods.
	 */
	boolean		bHddConnected		= false;
	
	/**
	 * Deletes the channel, mail, message and event rows of the content provider whose base URI is
	 * stored under ContentProviderUriKey, appending each name to that base. Each delete has its
	 * own try, so one failure doesn't skip the rest. The keys are cleared and ChannelScanKey is
	 * set to true even when no URI was stored, and commit writes them synchronously before the
	 * method returns.
	 */
	private final void initialize_tuner()		{
		SharedPreferences sp = this.getActivity().getSharedPreferences(PackageConstants.PACKAGE_NAME, Activity.MODE_PRIVATE);
        String uri_str = sp.getString("ContentProviderUriKey", null);
        
        if (uri_str != null) 	{
	        try 	{
	    		Uri uri = Uri.parse(uri_str + "channel");
	    		this.getActivity().getContentResolver().delete(uri, null, null);
	        }
	        catch(SQLException e)	{
	        	AppLog.log("faield to delete channel");
	        }
	        catch(Exception e)	{
	        	AppLog.log("failed to parse");
	        }
	        
	        try 	{
	        	Uri uri = Uri.parse(uri_str + "mail");
	        	this.getActivity().getContentResolver().delete(uri, null, null);
	        }
	        catch(SQLException e)	{
	        }
	        catch(Exception e)	{
	        }
	        
	        try 	{
	        	Uri uri = Uri.parse(uri_str + "message");
	        	this.getActivity().getContentResolver().delete(uri, null, null);
	        }
	        catch(SQLException e)	{
	        }
	        catch(Exception e)	{
	        }
	
	        try 	{
	        	Uri uri = Uri.parse(uri_str + "event");
	        	this.getActivity().getContentResolver().delete(uri, null, null);
	        }
	        catch(SQLException e)	{
	        }
	        catch(Exception e)	{
	        }
	        
        }
        
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("ContentProviderUriKey", null);
        editor.putString("CurrentCHannelIdKey", null);
        editor.putBoolean("ChannelScanKey", true);
        editor.commit();
	}
	
	/**
	 * Refreshes the HDD button and the total, recorded and free rows from device info, where null
	 * counts as not connected. The button is enabled for every state except NOT_CONNECTED, so it
	 * can be on while the rows show the unconnected titles because the state isn't USEABLE. Ends
	 * by refreshing reservation hours, which reads the flag set here.
	 */
	private final void updateHddInfo(DeviceInfo deviceInfo) 	{
		bHddConnected = false;
		if (deviceInfo !=null && deviceInfo.GetStorageState() == DeviceInfo.StrageState.USEABLE)
			bHddConnected = true;
		if (deviceInfo != null)
			mHddInitalizeDescript.setButtonEnabled(deviceInfo.GetStorageState() != DeviceInfo.StrageState.NOT_CONNECTED);
		else
			mHddInitalizeDescript.setButtonEnabled(false);

        String summary_format = getString(R.string.label_setting_tuner_hdd_info_summry_format);
        // Both stay 0 when no drive is usable; the free row subtracts them, so total and recorded
        // must be filled in first, in this order.
        float gb_size_total = 0.0f;
        float gb_size_rec = 0.0f;
		{
			UnClickablePreference preference = (UnClickablePreference)findPreference(getString(R.string.preference_key_tunerinitialize_hdd_info_total_ps));
			if (preference != null) {
				if (bHddConnected) {
					preference.setTitle(R.string.label_setting_tuner_hdd_info_total);
					double size = (double)(deviceInfo.GetStorageTotalByte());
					// Bytes are divided by 1024^3 and then by 7.5, then rounded half-up to one
					// decimal: 16,106,127,360 bytes is 15.0 after 1024^3, and 15.0 / 7.5 gives
					// 2.0.
					size /= (1024.0 * 1024 * 1024 * 7.5);
					gb_size_total = new BigDecimal(size).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
					preference.setSummary(String.format(summary_format, gb_size_total));
				}
				else	{
					preference.setTitle(R.string.label_setting_tuner_hdd_info_total_unconnect);
					preference.setSummary("");
				}
			}
		}
		{
			UnClickablePreference preference = (UnClickablePreference)findPreference(getString(R.string.preference_key_tunerinitialize_hdd_info_rec_ps));
			if (preference != null) {
				if (bHddConnected) {
					preference.setTitle(R.string.label_setting_tuner_hdd_info_rec);
					long used_bytes = deviceInfo.GetStorageUsedByte();
					gb_size_rec = RecContentManager.formatSizeGb(getActivity(), used_bytes);
					preference.setSummary(String.format(summary_format, gb_size_rec));
				}
				else	{
					preference.setTitle("");
					preference.setSummary("");
				}
			}
		}
		{
			UnClickablePreference preference = (UnClickablePreference)findPreference(getString(R.string.preference_key_tunerinitialize_hdd_info_free_ps));
			if (preference != null) {
				if (bHddConnected) {
					preference.setTitle(R.string.label_setting_tuner_hdd_info_free);
					// Difference of the two rounded figures above, e.g. 2.0 total and 0.5 recorded
					// shows 1.5.
					preference.setSummary(String.format(summary_format, gb_size_total - gb_size_rec));
				}
				else	{
					preference.setTitle("");
					preference.setSummary("");
				}
			}
		}
		updateReservationInfo();
	}
	/**
	 * Shows the summed reservation duration from ReservationManager as hours with one decimal,
	 * rounded half-up: 5,400 seconds is 1.5, and 5,430 seconds (1.508) is also 1.5. Blanks the row
	 * when bHddConnected is false, so the result depends on updateHddInfo having run; case 8004
	 * also calls it directly.
	 */
	private final void updateReservationInfo()		{
        String summary_format = getString(R.string.label_setting_tuner_hdd_info_summry_format);
		{
			UnClickablePreference preference = (UnClickablePreference)findPreference(getString(R.string.preference_key_tunerinitialize_hdd_info_res_ps));
			if (preference != null) {
				if (bHddConnected) {
					preference.setTitle(R.string.label_setting_tuner_hdd_info_res);
					long seconds = ReservationManager.getTotalDuration(getActivity());
					double value = ((double)seconds) / (60.0 * 60.0);
					float float_value = new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
					preference.setSummary(String.format(summary_format, float_value));
				}
				else	{
					preference.setTitle("");
					preference.setSummary("");
				}
			}
		}		
	}

	@Override
	public final void handleMessage(Message msg)		{
		// Drops replies once isDestroyed reports true, since the handlers below call getActivity
		// and update preferences.
		if (this.isDestroyed())
			return;
		
		AppLog.log("Message Received.");
		switch(msg.what)	{

		case 1006:	// HDD info
			{
				Bundle bundle = null;
				DeviceInfo deviceInfo = null;
				// A nonzero arg1 leaves the rows and button unchanged, while a zero arg1 with no
				// data bundle is shown as not connected.
				if (msg.arg1 == 0) {
					bundle = msg.getData();
					if (msg.arg1 == 0 && bundle != null) {
						// The class loader must be set before getParcelable so the bundle can
						// rebuild the DeviceInfo class.
						bundle.setClassLoader(getActivity().getClassLoader());
						deviceInfo = bundle.getParcelable("DeviceInfo"); 
						updateHddInfo(deviceInfo);
					}
					else
						updateHddInfo(null);		
				}
			}
			break;
		case 1017:	// format drive result
			if (msg.arg1 != 0)		{
				final Activity activity = this.getActivity();
				DialogBuilder db = new DialogBuilder(activity);				 	
				db.setPositiveButton(R.string.label_general_ok, null);
				// Integer division truncates toward zero, so any code from -200 through -299 (e.g.
				// -215 / 100 = -2) gets the disconnected message. Codes 815 and 811 have their own
				// texts, and every other nonzero code gets the generic format error.
				if (msg.arg1 / 100 == -2)
					db.setMessage(activity.getString(R.string.label_airtuner_disconnected));
				else if (msg.arg1 == 815)
					db.setMessage(activity.getString(R.string.error_playing_message_tuner_connect));
				else if (msg.arg1 == 811)
					db.setMessage(activity.getString(R.string.error_rec_message_tuner_connect));
				else 
					db.setMessage(activity.getString(R.string.message_toast_hdd_format_error));
				AlertDialogFragment.show(activity, db);
			}
			else	{
				AppUtils.showShortToast(this.getActivity(), R.string.message_toast_hdd_format_success);
			}
			AppLog.log("FORMAT_DRIVE, result = " + msg.arg1);
			break;
		case 11000:	// reset airtuner result
			AppLog.log("RESET_AIRTUNER, result = " + msg.arg1);
			// Local channel data is cleared only on success, but the dialog is shown for either
			// result, with the code passed as the error argument.
			if (msg.arg1 == 0) {
				initialize_tuner();
			}
			{
				TunerInitNotificationDialog notif_dialog = new TunerInitNotificationDialog(this);
				Bundle args = new Bundle();
				args.putInt("error", msg.arg1);
				notif_dialog.setArguments(args);
				// The target fragment lets the dialog find this fragment after it is re-created
				// through its no-argument constructor, when host is null.
				notif_dialog.setTargetFragment(this, 0);
				notif_dialog.show(this.getFragmentManager(), TAG);
			}
			break;
		case 11007:	// airtuner disconnected
			if (msg.arg1 == 0)
				this.onDisConnectAirTuner();
			break;
		case 11008:	// logging level: 1 = off, 2 = on
			if (msg.arg1 == 1
				|| msg.arg1 == 2)	{
				// Any value other than 1 or 2 disables the switch and leaves its checked state as
				// it was.
				mLogginglevelPreference.setEnabled(true);
				mLogginglevelPreference.setChecked(msg.arg1 == 2);
			}
			else	{
				mLogginglevelPreference.setEnabled(false);
			}
			break;
		case 11009:	// logging level set, query it again
			// Re-queries so the switch reflects the level the service actually holds; the reply
			// lands in case 11008.
			ServiceMessenger.getInstance().sendWithParcelable(
					null, 
					11008, 0, 0, null, null, null);
			break;
			
		case 1018:	// HDD info changed
			{
				// Asks for device info again; the reply is handled by case 1006 above.
				ServiceMessenger.getInstance().sendWithParcelable(null, 1006, 0, 0, null, null, null);
			}
			break;
		case 8004:	// reservation info changed
			updateReservationInfo();
			break;
		case 0:	// airtuner service app closed
			ServiceMessenger.getInstance().unbindExceptLast();
			DeviceInfoProvider.getInstance().sendDeviceInfo(null);
			break;

		default:

			break;
		}

	}
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the static created flag, as ViewSettingsFragment does too.
        SettingsPreferences.created = true;
        addPreferencesFromResource(R.xml.settings_preferences_tunerinitialize);
        
		mTunerInitalizeDescript = (DescriptionButtonPreference)findPreference(getString(R.string.preference_key_tunerinitialize_tuner_init));
		if (mTunerInitalizeDescript != null)	{
	        // The tuner init button stays disabled whenever the update method reported by
	        // DeviceConfig is nonzero.
	        if (DeviceConfig.getUpdateMethod() != 0)
	        	mTunerInitalizeDescript.setButtonEnabled(false);
			mTunerInitalizeDescript.setButtonClickListener(new TunerInitButtonListener(this, this));
		}

		mHddInitalizeDescript = (DescriptionButtonPreference)findPreference(getString(R.string.preference_key_tunerinitialize_tuner_hdd_init));
		if (mHddInitalizeDescript != null)	{
			// Starts disabled; only a 1006 reply carrying device info enables it, in
			// updateHddInfo.
			mHddInitalizeDescript.setButtonEnabled(false);
			mHddInitalizeDescript.setButtonClickListener(new HddInitButtonListener(this, this));
		}
		
		mLogginglevelPreference = (SwitchPreference)findPreference(getString(R.string.preference_key_logginglevel_sp));
		if (mLogginglevelPreference != null)	{
			// Stays disabled until a 11008 reply with level 1 or 2 arrives.
			mLogginglevelPreference.setEnabled(false);
			mLogginglevelPreference.setOnPreferenceChangeListener(new LogLevelChangeListener(this));
		}
    }

	@Override
	public final void onPause()		{
		super.onPause();
	}

    @Override
	public final void onResume()    {
        super.onResume();
		// The context must be set before bind. The three queries that follow ask the service with
		// codes 11007, 1006 and 11008, and their replies refresh this screen through
		// handleMessage.
		ServiceMessenger.getInstance().setContext(this.getActivity());
		AppLog.log("bind = " + ServiceMessenger.getInstance().bind(this, DeviceConfig.getAirtunerServiceAction()));

		ServiceMessenger.getInstance().sendWithParcelable(null, 11007, 0, 0, null, null, null);
		ServiceMessenger.getInstance().sendWithParcelable(null, 1006, 0, 0, null, null, null);
		ServiceMessenger.getInstance().sendWithParcelable(null, 11008, 0, 0, null, null, null);
    }

	@SuppressLint("ValidFragment")
	public static final class LogginglevelDialog extends DialogFragment implements DialogInterface.OnClickListener {
		final TunerInitializePrefsFragment host;
		boolean checked_ = false;
		
		public LogginglevelDialog(TunerInitializePrefsFragment host)		{
			this.host = host;
		}
		
		/**
		 * Used when the framework re-creates the dialog; host stays null.
		 */
		public LogginglevelDialog()		{
			this.host = null;
		}
		@Override
		public void onClick(DialogInterface dialog, int which)		{
			switch(which) {
			case DialogInterface.BUTTON_POSITIVE:
				{
					dismiss();
					// set logging level: 2 = on, 1 = off
					ServiceMessenger.getInstance().sendWithParcelable(
							null, 
							11009, 
							checked_ ? 2 : 1,
							0, null, null, null);
				}
				break;
			default:
				break;
			}
		}
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState)		{
			// Arguments must have been set by the caller, since getArguments returns null
			// otherwise. checked_ has to be read here, before any click, because onClick uses it.
			this.checked_ = this.getArguments().getBoolean("checked");
			AlertDialog dlg = new AlertDialog.Builder(this.getActivity())
															.setPositiveButton(R.string.label_general_ok, this)
															.setPositiveButton(R.string.label_general_ok, this)
															.setNegativeButton(R.string.label_general_cancel, null)
															.setMessage(R.string.label_setting_logginglevel_run_msg)
															.create()
															;
			// Touching outside doesn't dismiss, so the dialog ends only through a button or back.
			dlg.setCanceledOnTouchOutside(false);
			return dlg;
		}	
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			ServiceMessenger.getInstance().sendWithParcelable(null, 11008, 0, 0, null, null, null);
		}
	}

	@SuppressLint("ValidFragment")
	public static final class TunerInitNotificationDialog extends DialogFragment 		{
		final TunerInitializePrefsFragment host;
		
		public TunerInitNotificationDialog(TunerInitializePrefsFragment host)		{
			this.host = host;
		}
		
		public TunerInitNotificationDialog()		{
			this.host = null;
		}
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState)		{
			int message_id = (getArguments().getInt("error") != 0) ?
					R.string.label_setting_tuner_init_error_msg : R.string.label_setting_tuner_init_ran_msg;
			AlertDialog dlg = new AlertDialog.Builder(this.getActivity())
															.setPositiveButton(R.string.label_general_ok, null)
															.setMessage(message_id)
															.create()
															;
			dlg.setCanceledOnTouchOutside(false);
			return dlg;
		}	
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			Activity activity = getActivity();
			// A configuration change re-creates the dialog, so finishing the app then would cut
			// the notice short; only a real dismissal reaches finishApp.
			if (activity != null && activity.isChangingConfigurations())
				return;
			// Falls back to the target fragment when the dialog was re-created and host is null.
			TunerInitializePrefsFragment h = (host != null) ? host : (TunerInitializePrefsFragment)getTargetFragment();
			if (h != null)
				h.finishApp(activity, -1);
		}
	}
}
