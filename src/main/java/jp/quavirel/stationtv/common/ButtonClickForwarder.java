package jp.quavirel.stationtv.common;

import android.content.DialogInterface;
import android.view.View;

/**
 * A listener to forward a button click to the bound dialog listener.
 */
class ButtonClickForwarder implements View.OnClickListener {

	/** A DialogShowListener to bind a listener to a button. */
	final DialogShowListener binder;
	/** A listener to bind to button. */
	final DialogInterface.OnClickListener listener;
	/** A button's ID. */
	final int which;

	/**
	 * Initializes an instance and assigns specified arguments to members.
	 */
	ButtonClickForwarder(DialogShowListener binder, DialogInterface.OnClickListener listener, int which) {
		this.binder = binder;
		this.listener = listener;
		this.which = which;
		return;
	}

	/**
	 * Passes the dialog held by the binder, not the clicked view, matching the
	 * DialogInterface.OnClickListener contract.
	 */
	public final void onClick(View v) {
		if (listener != null) {
			// The listener is expected to dismiss the dialog itself when it should close.
			listener.onClick(binder.dialog, this.which);
		}
	}

}
