/*
 * Opens a settings page and answers its dialogs for the settings tests. open starts
 * SettingsPreferences with the list screens' extras and clicks the header whose fragment names the
 * page. shown then reads that page back from the fragment manager. latestDialog and press idle the
 * main looper, so posted dialogs and button handlers have run before the test goes on.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.preference.PreferenceActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the settings tests share: opening a page as the list screens do, and answering its dialogs. */
public final class SettingsPages {
    private SettingsPages() {
    }

    /** Opens the settings as the list screens do, then taps the header of the page. */
    public static ActivityController<SettingsPreferences> open(Class<? extends Fragment> page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsPreferences.class)
                .putExtra("Rotation", -1)
                .putExtra("Orientation", Configuration.ORIENTATION_PORTRAIT);
        ActivityController<SettingsPreferences> hub = Robolectric.buildActivity(SettingsPreferences.class, intent).setup();
        SettingsPreferences settings = hub.get();
        int position = -1;
        for (int i = 0; i < settings.getListAdapter().getCount(); i++) {
            // The last header that names the page wins; if none does, position stays -1.
            if (page.getName().equals(((PreferenceActivity.Header) settings.getListAdapter().getItem(i)).fragment)) {
                position = i;
            }
        }
        settings.getListView().performItemClick(null, position, position);
        // Lets the page switch started by the click complete before shown reads the fragments.
        shadowOf(Looper.getMainLooper()).idle();
        return hub;
    }

    /** The page the settings show. */
    static Fragment shown(ActivityController<SettingsPreferences> hub) {
        // Assumes the opened page is the first fragment held.
        return hub.get().getFragmentManager().getFragments().get(0);
    }

    static AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test if no dialog was shown.
        assertNotNull(dialog);
        return (AlertDialog) dialog;
    }

    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
