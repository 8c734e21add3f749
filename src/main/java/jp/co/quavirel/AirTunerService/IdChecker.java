/*
 * Gathers device identifiers: the Android ID setting, the telephony device id, and the build
 * serial. getTerminalUniqueString joins the last two into one string, padding the device id to a
 * minimum width before appending the serial.
 */
package jp.co.quavirel.AirTunerService;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class IdChecker {
	private static String TAG = "IdChecker";

	public static String getAndroidId(Context context) {
		String result = null;

		// "android_id" is the key behind Settings.Secure.ANDROID_ID.
		result = Settings.Secure.getString(context.getContentResolver(),
				"android_id");
		if (result == null) {
			return null;
		}

		return result;
	}

	public static String getDeviceId(Context context) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService("phone");
		String deviceid = null;
		// Only GSM and CDMA phones return a telephony id. SIP, no-phone, and any other type leave
		// it null.
		switch (manager.getPhoneType()) {
		case TelephonyManager.PHONE_TYPE_GSM:
			deviceid = manager.getDeviceId();
			break;
		case TelephonyManager.PHONE_TYPE_CDMA:
			deviceid = manager.getDeviceId();
			break;
		case TelephonyManager.PHONE_TYPE_SIP:
			deviceid = null;
			break;
		case TelephonyManager.PHONE_TYPE_NONE:
			deviceid = null;
			break;
		}
		return deviceid;
	}

	public static String getSerialNumber() {
		return Build.SERIAL;
	}

	public static String getTerminalUniqueString(Context context) {
		String deviceId = "";
		// getDeviceId is queried twice, once for the null test and once for the value.
		if (getDeviceId(context) != null) {
			deviceId += getDeviceId(context);
		}
		// Pad the device id with zeros to at least 14 characters
		for (;;) {
			// Example: with no device id, this produces fourteen "0" characters. A 15-character id
			// is left as it is.
			if (deviceId.length() >= 14) {
				break;
			}
			deviceId += "0";
		}
		// When Build.SERIAL is null, nothing is appended, and the result is just the padded device
		// id.
		if (getSerialNumber() != null) {
			deviceId += getSerialNumber();
		}
		return deviceId;
	}
}
