/*
 * Checks copy capacity when clicked. A status of 0 opens the start warning dialog; any other
 * status opens an error dialog whose message depends on that status.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.os.Bundle;
import android.view.View;

class StartCopyButtonListener implements View.OnClickListener
{
	final ATCopyConfirmActivity activity;

	StartCopyButtonListener(ATCopyConfirmActivity container)
	{
		activity = container;
	}

	@Override
	public void onClick(View view)
	{
		int status = activity.checkCopyCapacity();
		if (status == 0)
		{
			ATCopyConfirmActivity.CopyWarningDialog dlg = new ATCopyConfirmActivity.CopyWarningDialog();
			dlg.show(activity.getFragmentManager(), "StationTV");
		}
		else
		{
			ATCopyConfirmActivity.CopyErrorDialog dlg = new ATCopyConfirmActivity.CopyErrorDialog();
			Bundle args = new Bundle();
			String message = "";
			// -4 to -1 each pick a fixed message; any other nonzero status, whether positive or
			// below -4, falls through to the copy-count message.
			switch (status)
			{
				case -4:
					message = activity.getString(R.string.message_start_copy_error_noselect);
					break;

				case -3:
					message = activity.getString(R.string.message_start_copy_error_timesize);
					break;

				case -2:
					message = activity.getString(R.string.message_start_copy_error_time);
					break;

				case -1:
					message = activity.getString(R.string.message_start_copy_error_size);
					break;

				// The three resource strings are joined before formatting, so their placeholders
				// can span all three; status fills two of them, e.g. status 3 gives format(text,
				// 3, 3).
				default:
					message = String.format(activity.getString(R.string.message_start_copy_error_copycount1)
							+ activity.getString(R.string.message_start_copy_error_copycount2)
							+ activity.getString(R.string.message_start_copy_error_copycount3), status, status);
					break;
			}
			args.putString("Message", message);
			dlg.setArguments(args);
			dlg.show(activity.getFragmentManager(), "StationTV");
		}
	}
}
