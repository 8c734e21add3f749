/*
 * Handles a tap in the SSID list dialog. It takes the scan result at the tapped index and shows an
 * OK-only warning if its capabilities lack WPA2. It then dismisses the list and passes the SSID to
 * the fragment.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.content.DialogInterface;
import android.net.wifi.ScanResult;

import java.util.ArrayList;

import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.AlertDialogFragment;
import jp.quavirel.stationtv.common.DialogBuilder;

class SsidSelectListener implements DialogInterface.OnClickListener {
  final WifiSettingPrefsFragment fragment;
  /**
   * Raw list of ScanResult objects whose order must match the dialog items, because the tapped
   * index is used directly.
   */
  final ArrayList scanResults;

  SsidSelectListener(final WifiSettingPrefsFragment fragment, final ArrayList scanResults) {
    super();
    this.fragment = fragment;
    this.scanResults = scanResults;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    final String ssid = ((ScanResult) scanResults.get(which)).SSID;
    // A null capabilities string skips the warning.
    if (((ScanResult) scanResults.get(which)).capabilities != null
        && !((ScanResult) scanResults.get(which)).capabilities.contains("WPA2")) {
      final DialogBuilder dialogBuilder = new DialogBuilder(fragment.getActivity());
      dialogBuilder.setMessage(R.string.label_setting_wifi_wpa2_meg);
      dialogBuilder.setPositiveButton(R.string.label_general_ok, null);
      AlertDialogFragment.show(fragment.getActivity(), dialogBuilder);
    }
    // The warning does not block anything: the SSID is applied whether or not WPA2 is present.
    dialog.dismiss();
    fragment.onSSIDChanged(ssid);
  }
}
