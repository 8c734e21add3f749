package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import jp.quavirel.stationtv.airtuner.app.R;

/**
 * Mode picker dialog. It highlights the current mode and passes item clicks to
 * WifiModeItemClickListener.
 */
public class WifiSettingPrefsFragment$WifiModeDialog extends DialogFragment
{
    AlertDialog dialog_;
    private View layout_;

    @Override
    public Dialog onCreateDialog(Bundle paramBundle)
    {
        LayoutInflater localLayoutInflater = LayoutInflater.from(getActivity());
        this.layout_ = localLayoutInflater.inflate(R.layout.settings_wifi_mode_dialog, null);
        // Items are built fresh each time the dialog is created, from the host's static factory.
        List localList = WifiSettingPrefsFragment.createSettingModeAdapter(getActivity());
        ListView localListView = (ListView)this.layout_.findViewById(R.id.mode_listView);
        WifiModeAdapter localWifiModeAdapter = new WifiModeAdapter(this, getActivity(), 0, localList);
        // Positions follow the item order of createSettingModeAdapter; auto mode selects none
        switch (WifiSettingPrefsFragment.mCurrentMode)
        {
                case AUTO_MODE:
                    localWifiModeAdapter.setSelectedPosition(-1);
                break;
                case STAND_ALONE_MODE:
                    localWifiModeAdapter.setSelectedPosition(1);
                break;
                case AP_MODE:
                    localWifiModeAdapter.setSelectedPosition(0);
                break;
                case ST_MODE:
                    localWifiModeAdapter.setSelectedPosition(2);
                break;
                default:
                break;
        }
        // The adapter is set after the selection, so the first draw already shows the highlight.
        localListView.setAdapter(localWifiModeAdapter);
        localListView.setOnItemClickListener(new WifiModeItemClickListener(this));
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(getActivity());
        localBuilder.setNegativeButton(getText(R.string.label_general_cancel), null);
        localBuilder.setTitle(getText(R.string.label_setting_wifi_modeselect));
        localBuilder.setView(this.layout_);
        this.dialog_ = localBuilder.create();
        return this.dialog_;
    }

    @Override
    public void onDismiss(DialogInterface paramDialogInterface)
    {
        super.onDismiss(paramDialogInterface);
    }
}
