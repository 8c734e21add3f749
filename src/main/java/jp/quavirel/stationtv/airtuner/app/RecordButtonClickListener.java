/*
 * Decides what the record button does, checking states in order. While recording, it shows
 * ATRecDeleteDialog unless a reservation is pending. During playback, it shows the
 * label_rec_channel_change toast. Otherwise it maps the current channel's error code to an error
 * toast, or opens the direct recording dialog when none of the listed errors applies.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;

import jp.co.quavirel.AirTunerService.Message.AribErrorInfo;

/**
 * 録画ボタンタップリスナー
 *
 */
class RecordButtonClickListener implements View.OnClickListener {
    final ATScreenActivity activity;

    RecordButtonClickListener(ATScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (ReservationManager.isRecording()) {
            // 録画中
            if (!ReservationManager.isPending()) {
                // updatePlaybackMode(true) runs before the dialog is shown; the default branch
                // below keeps the same order.
                activity.updatePlaybackMode(true);
                new ATScreenActivity.ATRecDeleteDialog().show(activity.getFragmentManager(), "StationTV");
            }
        } else if (ReservationManager.isPlayback()) {
            // 再生中
            ATScreenActivity.showLongToast(activity.getApplicationContext(), R.string.label_rec_channel_change);
        } else {
            // fromValue turns the int from errorHandler.getCurrentChannel into an error enum. The
            // cases are grouped by fall-through, so each group shares one toast.
            switch (AribErrorInfo.NotifyDescript.fromValue(activity.errorHandler.getCurrentChannel())) {
            case ARIB_ERROR_E202:
                // no break
            case CAS_ERROR_EC21:
                // no break
            case CAS_ERROR_EC22:
                // no break
            case CAS_ERROR_EC23:
                // no break
            case ARIB_ERROR_E200:
                // no break
            case ARIB_ERROR_E204:
                // no break
            case ARIB_ERROR_E209:
                // no break
            case BCAS_REMOVE:
                // no break
            case BCAS_ERROR_ECFF:
                // no break
            case BCAS_ERROR_EC01:
                // no break
            case BCAS_ERROR_A102:
                // no break
            case BCAS_ERROR_A105:
                // no break
            case BCAS_ERROR_A106:
                // no break
            case BCAS_ERROR_A107:
                // no break
            case BCAS_ERROR_A1FF:
                // no break
            case ARIB_ERROR_E201:
                // no break
            case ARIB_ERROR_E210:
                // All seventeen codes above fall through to this general ARIB message.
                ATScreenActivity.showLongToast(activity.getApplicationContext(), R.string.error_rec_message_arib);
                break;
            // E203 alone gets its own message.
            case ARIB_ERROR_E203: {
                ATScreenActivity.showLongToast(activity.getApplicationContext(), R.string.error_rec_message_arib_e203);
                break;
            }
            case BCAS_ERROR_A103:
                // no break
            case BCAS_ERROR_8903:
                // no break
            case BCAS_ERROR_8902:
                // no break
            case BCAS_ERROR_8901:
                // A103 and BCAS_ERROR_8901 to 8903 share this message.
                ATScreenActivity.showLongToast(activity.getApplicationContext(), R.string.error_rec_message_arib_a103);
                break;
            default:
                // When no listed error applies, the dialog opens only if event info exists,
                // nothing is pending and canAddReservation agrees. If any of these fails, the tap
                // does nothing.
                if (activity.currentEventInfo != null && !ReservationManager.isPending() && activity.canAddReservation()) {
                    activity.updatePlaybackMode(true);
                    new ATScreenActivity.ATDirectRecDialog().show(activity.getFragmentManager(), "StationTV");
                }
                break;
            }
        }
    }
}
