/*
 * Receives the PIN result for the parental preference. On success, it stores a first-time PIN and
 * then opens the age list.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

final class PinResultListener implements SettingChangeListener {
    PinResultListener(final ParentalPinClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onChanged(final String pin, final boolean status) {
        if (status) {
            // A stored PIN is kept as is; only a newly entered PIN is saved.
            if (parentListener.pinFragment.mPin == null) {
                parentListener.pinFragment.setPin(pin);
            }
            // Runs for both first-time entry and confirmation; on failure the list is not shown.
            parentListener.pinFragment.showParentalAgeList();
        }
    }

    final ParentalPinClickListener parentListener;
}
