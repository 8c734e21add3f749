/*
 * Keeps a reservation editor's repeat settings in step with a checkbox-style control. When
 * DeviceConfig.getAppMode() is 1 or 4, checking switches repeatType from 1 to 2 and unchecking
 * sets it to 0. In other modes the change applies only while repeatMode is 0. It then recomputes
 * repeatDays from periodIndex and refreshes the labels. Every change, in any mode, ends by passing
 * the checked state to setRepeatEnabled.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.widget.CompoundButton;

class ReservationCheckedListener
        implements CompoundButton.OnCheckedChangeListener {
    final ATReservationEditActivity activity;

    ReservationCheckedListener(ATReservationEditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checking only acts when repeatType is exactly 1, so a checked box never overwrites
        // another repeat type that is already chosen. Unchecking resets any type other than 1 to
        // 0.
        if (DeviceConfig.getAppMode() == 1 || DeviceConfig.getAppMode() == 4) {
            if (isChecked && activity.repeatType == 1) {
                activity.setRepeatType(2, ATReservationEditActivity.calcRepeatDays(activity, activity.periodIndex));
                activity.refreshPeriodLabel();
                activity.updateSummary();
            }
            if (!isChecked && activity.repeatType != 1) {
                activity.setRepeatType(0, ATReservationEditActivity.calcRepeatDays(activity, activity.periodIndex));
                activity.refreshPeriodLabel();
                activity.updateSummary();
            }
        } else {
            // When repeatMode is not 0, no field or label changes here. Only the enabled state
            // below follows the box.
            if (activity.repeatMode == 0) {
                if (isChecked) {
                    // Checked takes the repeat type from DeviceConfig.getPlatformIndex().
                    // Unchecked falls back to type 1. Both branches recompute repeatDays for the
                    // current periodIndex.
                    activity.repeatType = DeviceConfig.getPlatformIndex();
                    activity.repeatDays = ATReservationEditActivity.calcRepeatDays(activity, activity.periodIndex);
                } else {
                    activity.repeatType = 1;
                    activity.repeatDays = ATReservationEditActivity.calcRepeatDays(activity, activity.periodIndex);
                }
                activity.refreshRepeatLabel();
                activity.refreshPeriodLabel();
                activity.updateSummary();
            }
        }
        // Runs after both branches and in every mode, so the enabled state always matches
        // isChecked.
        ATReservationEditActivity.setRepeatEnabled(activity, isChecked);
    }
}
