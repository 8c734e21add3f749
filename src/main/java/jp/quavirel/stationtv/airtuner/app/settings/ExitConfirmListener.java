/*
 * Handles the app-initialize confirmation dialog: the positive button runs the controller owner's
 * initialize and then closes preferences with result -3, and other buttons do nothing.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.Activity;
import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
  final AppInitButtonListener controller;
  final Activity activity;

  ExitConfirmListener(final AppInitButtonListener controller, final Activity activity) {
    this.controller = controller;
    this.activity = activity;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    switch (which) {
      default:
        break;
      case DialogInterface.BUTTON_POSITIVE:
        controller.owner.initialize();
        // Closing comes after initialize, so preferences finish only once initialize has returned.
        controller.prefsFragment.finishPreferences(activity, -3);
        break;
    }
  }
}
