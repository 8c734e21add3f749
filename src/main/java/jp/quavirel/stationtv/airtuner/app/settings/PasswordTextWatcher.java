package jp.quavirel.stationtv.airtuner.app.settings;

/**
 * Re-checks the OK button of the iCommand dialog whenever the password text changes, as the user
 * name field does.
 */
class PasswordTextWatcher extends UserNameTextWatcher
{
    /**
     * Adds no behaviour of its own. Every change re-runs dialog.CheckDialogPositive.
     */
    PasswordTextWatcher(final ICommandPrefsFragment.ICommandDialog dialog) {
        super(dialog);
    }
}
