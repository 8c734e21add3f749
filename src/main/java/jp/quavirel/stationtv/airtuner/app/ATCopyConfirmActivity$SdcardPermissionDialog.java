package jp.quavirel.stationtv.airtuner.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Asks for access to the SD card through the document tree picker (API 21). Declining goes back to
 * internal storage.
 */
@TargetApi(21)
public final class ATCopyConfirmActivity$SdcardPermissionDialog extends DialogFragment implements DialogInterface.OnClickListener,
        DialogInterface.OnKeyListener {
    private void resetSpinner() {
        Activity activity = getActivity();
        if (activity != null && (activity instanceof ATCopyConfirmActivity)) {
            ((ATCopyConfirmActivity) activity).resetDestSpinner();
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (i == -1) {
            dismiss();
            if (DeviceConfig.isEnabled()) {
                StationSettings.stopSearch((Messenger) null);
            }
            // The activity's refresh flag is cleared again when the picker returns.
            AppState.setRefreshing(true);
            // Flag 64 is FLAG_GRANT_PERSISTABLE_URI_PERMISSION. The activity's onActivityResult
            // handles request code 2.
            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
            intent.setFlags(64);
            getActivity().startActivityForResult(intent, 2);
            return;
        }
        // Any button other than OK counts as declining.
        dismiss();
        resetSpinner();
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.view_sdcard_permission, null);
        AlertDialog create = new AlertDialog.Builder(getActivity()).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.label_sdcard_permission)
                .setView(inflate).setPositiveButton(R.string.label_setting_title, this).setNegativeButton(R.string.label_general_cancel,
                        this).create();
        // An outside touch does not close it, so the spinner cannot be left on a storage without
        // access.
        create.setCanceledOnTouchOutside(false);
        create.setOnKeyListener(this);
        return create;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Back on key up declines, like Cancel. All keys are consumed.
        if (keyEvent.getKeyCode() == 4 && keyEvent.getAction() == 1) {
            dismiss();
            resetSpinner();
        }
        return true;
    }
}
