/*
 * Handles a pick in the Wi-Fi mode dialog. It closes the dialog, then calls access point or
 * stand-alone setup on the static settings fragment according to the position. For station it
 * first shows a notice, and the notice's OK button starts station setup.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.view.View;
import android.widget.AdapterView;

import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.airtuner.app.settings.WifiSettingPrefsFragment.WifiModeDialog;
import jp.quavirel.stationtv.common.AlertDialogFragment;
import jp.quavirel.stationtv.common.DialogBuilder;

class WifiModeItemClickListener implements AdapterView.OnItemClickListener {
  final WifiModeDialog dialog;

  WifiModeItemClickListener(final WifiModeDialog dialog) {
    this.dialog = dialog;
  }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
        final int position, final long id) {
      // The dialog is dismissed first for every position, including unknown ones.
      dialog.dialog_.dismiss();

      // Positions follow the list order: 0 is access point, 1 stand-alone and 2 station; any other
      // position is ignored.
      switch (position) {
      case 0: /* AccessPoint */
        // Nothing happens when the static reference is null.
        if (WifiSettingPrefsFragment.wifi_setting_pref_ != null) {
          WifiSettingPrefsFragment.wifi_setting_pref_.settingAccessPointMode();
        }
        break;
      case 1: /* StandAlone */
        if (WifiSettingPrefsFragment.wifi_setting_pref_ != null) {
          WifiSettingPrefsFragment.wifi_setting_pref_.settingStandAloneMode();
        }
        break;
      case 2: /* Station */
        // Show a notice before switching to station mode.
        final DialogBuilder dialog_builder = new DialogBuilder(dialog.getActivity());
        dialog_builder.setMessage(R.string.label_setting_wifi_st_notice_msg);
        // Station setup runs only when OK is pressed, through the confirm listener.
        dialog_builder.setPositiveButton(R.string.label_general_ok, new StationModeConfirmListener(this));
        AlertDialogFragment.show(dialog.getActivity(), dialog_builder);
        break;
      default:
        break;
      }
    }
  };
