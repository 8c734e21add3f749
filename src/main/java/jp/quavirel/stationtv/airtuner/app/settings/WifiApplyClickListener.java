/*
 * Applies the Wi-Fi access-point form when the apply button is clicked. onClick first sets useDhcp
 * from the IP mode spinner, then calls validateInputs, which checks the four address fields only
 * in static mode. If validation passes, it fills the shared WiFiSettings with AP mode, the DHCP
 * flag, the four addresses converted to bytes by the owner, and the 2G and 5G channels looked up
 * from the owner's value tables. It then sends the settings through owner.sendWifiSeting. useDhcp
 * is written by onClick and read by validateInputs, so that order is required.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import jp.co.quavirel.AirTunerService.Message.WiFiSettings;
import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.AppUtils;

class WifiApplyClickListener implements View.OnClickListener {

    final WifiSettingPrefsFragment fragment;

    final Spinner ipModeSpinner;

    final WifiSettingPrefsFragment owner;

    /**
     * The same settings object is changed in place and sent again on every apply.
     */
    final WiFiSettings settings;

    final EditText ipAddressField;

    final EditText subnetMaskField;

    final EditText dnsField;

    final EditText gatewayField;

    final Spinner channel2GSpinner;

    final Spinner channel5GSpinner;

    /**
     * This is false until the first click and is reassigned at the start of every onClick, before
     * validation reads it.
     */
    private boolean useDhcp;

    /**
     * コンストラクタ
     *
     * @param fragment
     *            WifiSettingPrefsFragment
     * @param ipModeSpinner
     *            ipModeSpinner
     * @param owner
     *            オーナー
     * @param settings
     *            WiFiSettings
     * @param ipAddressField
     *            ipAddressField
     * @param subnetMaskField
     *            subnetMaskField
     * @param dnsField
     *            dnsField
     * @param gatewayField
     *            gatewayField
     * @param channel2GSpinner
     *            channel2GSpinner
     * @param channel5GSpinner
     *            channel5GSpinner
     */
    WifiApplyClickListener(WifiSettingPrefsFragment fragment, Spinner ipModeSpinner,
            WifiSettingPrefsFragment owner, WiFiSettings settings,
            EditText ipAddressField, EditText subnetMaskField, EditText dnsField,
            EditText gatewayField, Spinner channel2GSpinner, Spinner channel5GSpinner) {
        this.fragment = fragment;
        this.ipModeSpinner = ipModeSpinner;
        this.owner = owner;
        this.settings = settings;
        this.ipAddressField = ipAddressField;
        this.subnetMaskField = subnetMaskField;
        this.dnsField = dnsField;
        this.gatewayField = gatewayField;
        this.channel2GSpinner = channel2GSpinner;
        this.channel5GSpinner = channel5GSpinner;

        this.useDhcp = false;
    }

    /**
     * In static mode it shows a long toast for the first invalid field and returns false. In DHCP
     * mode it checks nothing and returns true.
     */
    private final boolean validateInputs() {

        // dhcpの場合は入力チェック項目なし
        if (useDhcp == false) {
            // IPアドレス関連入力チェック
            SparseArray<EditText> checkText = new SparseArray<EditText>();
            // SparseArray keeps its keys sorted, so the fields are checked in ascending order of
            // their message resource ids, not in the order they are put here.
            checkText.put(R.string.label_setting_wifi_ip_address_invalid_msg, ipAddressField);
            checkText.put(R.string.label_setting_wifi_subnet_invalid_msg, subnetMaskField);
            checkText.put(R.string.label_setting_wifi_dns_invalid_msg, dnsField);
            checkText.put(R.string.label_setting_wifi_gateway_invalid_msg, gatewayField);

            // 入力チェック+エラーメッセージ表示
            EditText et;
            for (int i = 0, size = checkText.size(); i < size; i++) {
                int msg = checkText.keyAt(i);
                et = checkText.valueAt(i);
                // Null fields are skipped, so a field that was never supplied cannot fail
                // validation.
                if (et != null) {
                    boolean result = owner.isIpAddress(et.getText().toString());
                    if ((result == false) && (msg == R.string.label_setting_wifi_subnet_invalid_msg)) {
                        int len = et.getText().toString().length();
                        if (len > 0) {
                            String subnet = et.getText().toString().replace('0', '1');
                            result = owner.isIpAddress(subnet);
                        }
                    }

                    // エラーメッセージの表示
                    if (result == false) {
                        AppUtils.showLongToast(owner.getActivity(), msg);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void onClick(View arg0) {

        // dhcpの有効/無効を確認
        String ipMode = (String) ipModeSpinner.getSelectedItem();
        // The selected spinner text is compared with the DHCP label string, and any other
        // selection means static addressing.
        useDhcp = owner.getString(R.string.array_setting_wifi_ip_dhcp).equals(ipMode);

        if (validateInputs() == false) {
            return;
        }

        // APモード固定
        settings.setMode(WiFiSettings.ModeSettingT.AP_MODE);
        // dhcp設定
        settings.setIsUseDhcp(useDhcp);

        // IPアドレス関連のみ処理
        byte[] ip = owner.convertIpAddress(ipAddressField.getText().toString());
        // All four fields are converted and stored even in DHCP mode, where validateInputs did not
        // check them.
        settings.setIpAddress(ip);
        byte[] subnet = owner.convertIpAddress(subnetMaskField.getText().toString());
        settings.setSubnetMask(subnet);
        byte[] dns = owner.convertIpAddress(dnsField.getText().toString());
        settings.setDns(dns);
        byte[] gateway = owner.convertIpAddress(gatewayField.getText().toString());
        settings.setGateway(gateway);

        // 選択されたチャンネル番号の取得
        int position2G = 0;
        // A null spinner leaves its position at 0, so the first value in the matching channel
        // table is used.
        int position5G = 0;
        if (channel2GSpinner != null) {
            position2G = channel2GSpinner.getSelectedItemPosition();
        }
        if (channel5GSpinner != null) {
            position5G = channel5GSpinner.getSelectedItemPosition();
        }

        // 選択位置からチャンネル値を取得して設定
        int channel2G = owner.mChannel2GValues[position2G];
        int channel5G = owner.mChannel5GValues[position5G];
        settings.setWiFiChannelOf2GHz(channel2G);
        settings.setWiFiChannelOf5GHz(channel5G);

        // 設定を送信する
        owner.sendWifiSeting(settings, true);
    }
}
