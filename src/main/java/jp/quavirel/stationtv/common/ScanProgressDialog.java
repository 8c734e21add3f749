/*
 * Abstract dialog fragment that shows a channel-scan progress layout with a cancel button, and
 * stays open against outside touches and key presses.
 */
package jp.quavirel.stationtv.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import jp.quavirel.stationtv.airtuner.app.R;

/**
 * チャンネルスキャン処理中ダイアログ
 * 
 * 
 */
public abstract class ScanProgressDialog extends DialogFragment implements DialogInterface.OnClickListener,
        DialogInterface.OnKeyListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_channel_scanning, null);
        TextView textView = (TextView) dialogView.findViewById(R.id.channel_scanning_progress_text);
        textView.setText(getString(R.string.label_channel_scanning_progress, 0));

        // The negative button and key events both route back to this fragment through its listener
        // interfaces.
        Dialog dialog = new AlertDialog.Builder(getActivity()).setView(dialogView)
                .setNegativeButton(R.string.label_general_cancel, this).setOnKeyListener(this).create();

        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Empty here; an AlertDialog still dismisses itself after a button click, so cancel closes the
     * dialog even without an override.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Consumes every key, Back included, so no key dismisses the dialog.
        return true;
    }

}
