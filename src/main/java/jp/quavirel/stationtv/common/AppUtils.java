package jp.quavirel.stationtv.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import jp.quavirel.stationtv.airtuner.app.R;

/**
 * AppUtils.
 */
public final class AppUtils {

	/**
	 * Converts dp to pixels, for example 10 at density 2.0 gives 20. With a null context the
	 * density is 0 and x comes back unscaled.
	 */
	public static final float scaleByDensity(final Context context, float x)  {
		float density = getDensity(context);
		return density > 0 ? x * density : x;
	}

	/**
	 * The make methods return the toast without showing it; the caller must call show(), hence the
	 * lint suppression.
	 */
	@SuppressLint("ShowToast")
	public static final Toast makeLongToast(Context context, int messageId) {
		return Toast.makeText(context, messageId, Toast.LENGTH_LONG);
	}

	@SuppressLint("ShowToast")
	public static final Toast makeLongToast(Context context, CharSequence msg) {
		return Toast.makeText(context, msg, Toast.LENGTH_LONG);
	}

	/**
	 * Returns application version name.
	 * @param context
	 * @return application version name.
	 */
	public static final String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		// Returns an empty string, not null, when the package info cannot be read.
		return info != null? info.versionName : "";
	}

	@SuppressLint("ShowToast")
	public static final Toast makeShortToast(Context context, int messageId) {
		return Toast.makeText(context, messageId, Toast.LENGTH_SHORT);
	}

	/**
	 * Shows Toast for long time.
	 * @param context A Context.
	 * @param msg A string to notify.
	 */
	public static final void showLongToast(Context context, CharSequence msg) {
		makeLongToast(context, msg).show();
	}

	/**
	 * Returns flag that indicates enabled debug.
	 * @param context A Context.
	 * @return True: enabled. False: other.
	 */
	public static final boolean isDebuggable(Context context) {
		ApplicationInfo info = getApplicationInfo(context);
		// Returns false when the application info is unavailable, as with a null context.
		return info != null ? NetworkUtil.hasFlags(info.flags, ApplicationInfo.FLAG_DEBUGGABLE) : false;
	}

	/**
	 * Returns null for a null context or an unknown package name.
	 */
	private static final ApplicationInfo getApplicationInfo(Context context) {
		ApplicationInfo result = null;
		
		if (context != null) {
			PackageManager pm = context.getPackageManager();
			String name = context.getPackageName();

			try {
				result = pm.getApplicationInfo(name, 0);
			}
			catch (PackageManager.NameNotFoundException e) {
				// Nothing to do, return null.
			}
		}

		return result;
	}

	/**
	 * Shows Toast for long time.
	 * @param context A Context.
	 * @param msgId A resource ID of string to notify.
	 */
	public static final void showLongToast(Context context, int msgId) {
		makeLongToast(context, msgId).show();
	}

	/**
	 * Returns application package information.
	 * @param context
	 * @return application package information.
	 */
	private static final PackageInfo getPackageInfo(Context context) {
		PackageInfo result = null;

		if (context != null) {
			PackageManager pm = context.getPackageManager();
			String name = context.getPackageName();

			try {
				// GET_ACTIVITIES fills in the activity list as well, though only versionName is
				// read from it.
				result = pm.getPackageInfo(name, PackageManager.GET_ACTIVITIES);
			}
			catch (PackageManager.NameNotFoundException e) {
				// Nothing to do.
			}
		}

		return result;
	}

	/**
	 * Shows Toast for short time.
	 * @param context A Context.
	 * @param msgId A resource ID of string to notify.
	 */
	public static final void showShortToast(Context context, int msgId) {
		makeShortToast(context, msgId).show();
	}

	/**
	 * Shows an error dialog with the given message and an OK button.
	 * @param activity The Activity that shows the dialog.
	 * @param msgId A resource ID of string to show.
	 */
	public static final void showErrorDialog(Activity activity, int msgId) {
		DialogBuilder builder = new DialogBuilder(activity);
		builder.setMessage(msgId);
		builder.setPositiveButton(R.string.label_general_ok, null);
		AlertDialogFragment.show(activity, builder);
	}

	private static final float getDensity(Context context) {
		// Returns 0 as a marker for no context; scaleByDensity checks for it.
		return context != null ? context.getResources().getDisplayMetrics().density : 0;
	}
}
