/*
 * Click handler for the clear-PIN preference. It shows a confirmation message and wires the Clear
 * button to PasswordClearOkListener, which goes on to ask for the current PIN.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.Activity;
import android.preference.Preference;

import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.AlertDialogFragment;
import jp.quavirel.stationtv.common.DialogBuilder;

final class PasswordClearClickListener
        implements Preference.OnPreferenceClickListener {
    PasswordClearClickListener(final PasswordPrefsFragment pinFragment,
                             final PasswordPrefsFragment fragment) {
        this.pinFragment = pinFragment;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        final Activity activity = fragment.getActivity();
        DialogBuilder builder = new DialogBuilder(activity);
        builder.setMessage(R.string.label_pin_clear_confirm_msg);
        // Passes this, so the next step can reach pinFragment through owner.
        builder.setPositiveButton(R.string.label_clear, new PasswordClearOkListener(this, activity));
        // No listener is attached to Cancel, so cancelling starts no PIN check.
        builder.setNegativeButton(R.string.label_general_cancel, null);
        AlertDialogFragment.show(activity, builder);
        // false reports the click as not consumed.
        return false;
    }

    final PasswordPrefsFragment pinFragment;
    final PasswordPrefsFragment fragment;
}
