/*
 * Positive-button handler for the command settings dialog. It reads the user name and password
 * fields from the dialog's root view and records the name on the owning fragment. It then packs
 * both values with a fixed interval into an iCommandSettings parcelable and sends it to the
 * service as message 8007.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.content.DialogInterface;
import android.widget.EditText;

import jp.co.quavirel.AirTunerService.Message.iCommandSettings;
import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.ServiceMessenger;

final class DialogPositiveListener implements DialogInterface.OnClickListener {
    DialogPositiveListener(final ICommandPrefsFragment.ICommandDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final DialogInterface arg0, final int arg1) {
        // If the field is not in mRootView, the value stays "", and "" is what gets sent.
        String username = "";
        EditText user_edit = (EditText)dialog.mRootView.findViewById(R.id.userNameEditText);
        if (user_edit != null) {
            username = user_edit.getText().toString();
        }

        String password = "";
        EditText pass_edit = (EditText)dialog.mRootView.findViewById(R.id.passwordEditText);
        if (pass_edit != null) {
            password = pass_edit.getText().toString();
        }

        iCommandSettings settings = new iCommandSettings();
        settings.setiCommandUserName(username);
        settings.setiCommandPassword(password);
        // The interval is always 1800, whatever the user typed.
        settings.setiCommandInterval(1800);
        // The name is stored on the fragment before the message is sent, whether or not the
        // service accepts it.
        dialog.fragment.user_name_ = username;

        // The settings object travels under the key "iCommandSettings", and both arg values are 0.
        ServiceMessenger.getInstance().sendWithParcelable(
                null, 8007,
                0, 0, null, "iCommandSettings", settings);
    }

    final ICommandPrefsFragment.ICommandDialog dialog;
}
