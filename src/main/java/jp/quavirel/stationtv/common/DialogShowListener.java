package jp.quavirel.stationtv.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

/**
 * A listener to bind dialog's buttons with specified listeners without dismiss the dialog automatically.
 */
class DialogShowListener implements DialogInterface.OnShowListener {

	/** A dialog to handle this listener. */
	final AlertDialog dialog;
	/** A DialogFragment to handle this listener. */
	final AlertDialogFragment fragment;
	/** A DialogBuilder to bind buttons of dialog. */
	final DialogBuilder builder;

	/**
	 * Initializes an instance and assigns specified arguments to members.
	 */
	DialogShowListener(AlertDialogFragment fragment, DialogBuilder builder, AlertDialog dialog) {
		this.fragment = fragment;
		this.builder = builder;
		this.dialog = dialog;
		return;
	}

	/**
	 * Replaces each button's click handler after the dialog is shown, so a click calls the
	 * builder's listener without closing the dialog on its own.
	 */
	public final void onShow(DialogInterface dialog) {
		int[] ids = { DialogInterface.BUTTON_POSITIVE
					, DialogInterface.BUTTON_NEGATIVE
					, DialogInterface.BUTTON_NEUTRAL
		};

		for (int i = 0; i < ids.length; i++) {
			int id = ids[i];

			DialogInterface.OnClickListener listener;
			// Buttons with no listener keep the default click handling, which closes the dialog.
			switch (id) {
			case DialogInterface.BUTTON_NEUTRAL:
				listener = builder.getNeutralListener();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				listener = builder.getNegativeListener();
				break;
			case DialogInterface.BUTTON_POSITIVE:
				listener = builder.getPositiveListener();
				break;
			default:
				listener = null;
				break;
			}

			if (listener != null) {
				Button bindee = this.dialog.getButton(id);
				// getButton returns null for a button that was never given text.
				if (bindee != null) {
					bindee.setOnClickListener(new ButtonClickForwarder(this, listener, id));
				}
			}
		}

		return;
	}

}
