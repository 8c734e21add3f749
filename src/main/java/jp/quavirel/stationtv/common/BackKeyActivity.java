package jp.quavirel.stationtv.common;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * BackKeyActivity.
 */
public abstract class BackKeyActivity extends Activity {

	/**
	 * Initialize BackKeyActivity.
	 */
	public BackKeyActivity() {
		return;
	}

	private boolean backPending = false;
	private boolean backArmed = false;

	/**
	 * Returns a flag that indicates that the BACK key event has been consumed.
	 * @param event A KeyEvent to handle.
	 */
	public boolean consumeBackKey(KeyEvent event) {
		boolean handled = false;

		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			// Only the first down arms the key, so a press that began before this activity got
			// focus is ignored.
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
					backArmed = true;
			}

			if (event.getAction() == KeyEvent.ACTION_DOWN) {

				backPending = true;

			} else if (event.getAction() == KeyEvent.ACTION_UP && backArmed) {

				backArmed = false;
				if(backPending) {
					backPending = false;
					handled = true;
				}

			} else {

				backPending = false;

			}
		}

		return handled;
	}

}
