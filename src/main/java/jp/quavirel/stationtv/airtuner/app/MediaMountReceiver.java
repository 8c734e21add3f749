/*
 * Shows or hides the destination selector as removable media is mounted or ejected, then
 * recalculates size and time after every broadcast it receives.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Spinner;

class MediaMountReceiver extends BroadcastReceiver
{
	final ATCopyConfirmActivity activity;

	MediaMountReceiver(ATCopyConfirmActivity container)
	{
		super();
		activity = container;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (19 <= Build.VERSION.SDK_INT)
		{
		}

		if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED))
		{
			View rootView = activity.findViewById(R.id.dest_root);
			if (rootView != null)
			{
				rootView.setVisibility(View.VISIBLE);
			}
		}
		else if (intent.getAction().equals(Intent.ACTION_MEDIA_EJECT))
		{
			View rootView = activity.findViewById(R.id.dest_root);
			if (rootView != null)
			{
				rootView.setVisibility(View.INVISIBLE);
			}
			// On eject the destination goes back to position 0, away from position 1, which
			// DestinationSpinnerListener treats as the SD card.
			final Spinner destSpinner = (Spinner) activity.findViewById(R.id.dest_spinner);
			if (destSpinner != null)
				destSpinner.setSelection(0);
		}

		activity.updateSizeAndTime();
	}
}
