/*
 * Reacts to a change of copy destination. It asks for SD card access when that is needed, tells
 * the service the new position and refreshes the size and time estimate.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import jp.quavirel.stationtv.common.ServiceMessenger;

class DestinationSpinnerListener implements AdapterView.OnItemSelectedListener
{
	final ATCopyConfirmActivity activity;

	DestinationSpinnerListener(ATCopyConfirmActivity container)
	{
		activity = container;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
	{
		// pendingSpinnerSelection filters out repeat callbacks for the position already handled,
		// so none of the steps below run twice for it.
		if (activity.pendingSpinnerSelection != pos)
		{
			activity.pendingSpinnerSelection = pos;

			// SD card destination needs a granted permission
			if (pos == 1)
			{
				if (!UriPermissionHelper.hasPersistablePermission(activity))
				{
					ATCopyConfirmActivity.SdcardPermissionDialog dlg = new ATCopyConfirmActivity.SdcardPermissionDialog();
					dlg.show(activity.getFragmentManager(), "StationTV");
				}
			}

			// Sent whether or not the permission dialog was shown, so the service learns of
			// position 1 even before access is granted.
			ServiceMessenger.getInstance().sendWithParcelable(activity.serviceMessenger, 13023, pos, 0, (Object) null, (String) null, (Parcelable) null);
			activity.updateSizeAndTime();
		}
	}

	@Override public void onNothingSelected(AdapterView<?> parent) {}
}
