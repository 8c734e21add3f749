/*
 * Builds the device description and sends it to a Messenger client. sendConnectDevice gathers the
 * client IP and MAC address, the stored device URL and UDN, the pairing key and the device type.
 * When an update method is set it also adds eventing ports and an XMPP account, then sends
 * everything through CommandSender and increments count. sendPendingInfo later re-sends the stored
 * device info once per counted connect and resets count to 0. Settings come from shared
 * preferences and DeviceConfig statics.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Messenger;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

import jp.co.quavirel.AirTunerService.Message.DeviceInfo;
import jp.co.quavirel.AirTunerService.XmppAccount;
import jp.quavirel.stationtv.common.AddressInfo;
import jp.quavirel.stationtv.common.CommandSender;
import jp.quavirel.stationtv.common.ServiceCommandBase;
import jp.quavirel.stationtv.common.NetworkUtil;
import jp.quavirel.stationtv.common.PemInstaller;

    public class DeviceInfoProvider extends ServiceCommandBase{
        
        /**
         * Created when the class loads, so getInstance normally returns this object without
         * constructing a new one.
         */
        private static DeviceInfoProvider  instance = new DeviceInfoProvider();
        public static DeviceInfoProvider getInstance() {
            if(instance == null)
                instance = new DeviceInfoProvider();
            return instance;
        }
        
        @Override
        public void sendInt(Messenger aClient, int aState) {
            CommandSender.sendIntAndString(aClient, aState, null);
        }
        @Override
        public void sendPendingInfo(Messenger aClient) 
        {
            // A nonzero update method sends argument 1, otherwise 0. If no UDN is stored,
            // deviceInfo is null and is still sent count times.
            boolean useLocalAppUpdating = DeviceConfig.getUpdateMethod() != 0;
            DeviceInfo deviceInfo = getDeviceInfo();

            for(int i = 0; i < count; i++) {
                CommandSender.sendDeviceInfoWithArgument(aClient, deviceInfo, useLocalAppUpdating ? 1 : 0);
            }
            count = 0;
        }
        @Override
        public DeviceInfo getDeviceInfo() {
            DeviceInfo  ret = null;
            
            // Returns null when context is unset or no UDN is stored. A missing URL alone still
            // yields a DeviceInfo with a null URL.
            if(context != null) {
                SharedPreferences preferences = context.getSharedPreferences(PreferenceNames.PREFERENCE_NAME, Context.MODE_PRIVATE);
                String url = preferences.getString("DeviceUrlKey", null);
                String udn = preferences.getString("DeviceUdnKey", null);
                String mno = preferences.getString("DeviceModelNameKey", null);
                
                ret = new DeviceInfo(url, udn);
                if(udn == null) ret = null;
            }
            
            return ret;
        }
        
        public void sendConnectDevice(Messenger aClient, Context aContext)
        {
            byte[] ip = new byte[4];
            byte[] mac = new byte[6];
            String macAddr = null;
            WifiInfo wlanInfo = null;
            int hostAddress = 0;
            
            // Get IP address and MAC address.
            WifiManager manager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            // If the Wi-Fi manager is unavailable, ip and mac stay zero-filled arrays of 4 and 6
            // bytes.
            if(manager != null) {
                wlanInfo = manager.getConnectionInfo();
                // WifiInfo packs the address with the first octet in the low byte, and 0 means no
                // address was reported.
                hostAddress = wlanInfo.getIpAddress();
                // Interfaces are scanned as a fallback only for update method 2 or the isHpSlate21
                // device.
                if (hostAddress == 0 && (DeviceConfig.getUpdateMethod() == 2 || DeviceConfig.isHpSlate21())){
                    hostAddress = getLocalIpAddress();
                }
                // Unpacks the low byte first, so 0x0501A8C0 becomes {192, 168, 1, 5}.
                ip[0] = (byte) ((hostAddress >> 0) & 0x000000FF);
                ip[1] = (byte) ((hostAddress >> 8) & 0x000000FF);
                ip[2] = (byte) ((hostAddress >> 16) & 0x000000FF);
                ip[3] = (byte) ((hostAddress >> 24) & 0x000000FF);
                macAddr = wlanInfo.getMacAddress();
                // A string shorter than 3 characters is not a usable colon-separated MAC. The
                // first local address's hardware address is used instead, and mac stays zeroed if
                // that list is empty.
                if (macAddr == null || macAddr.length() < 3) {
                    // Wi-Fi情報から取れない場合はネットワークインターフェースのMACアドレスを使う
                    List<AddressInfo> addrs = NetworkUtil.getLocalAddresses(context);
                    if (addrs.size() > 0) {
                        mac = addrs.get(0).hardwareAddress;
                    }
                }
                else {
                    ByteArrayOutputStream	bos = new ByteArrayOutputStream();
                    // Reads two hex digits every 3 characters, skipping the separator, so a
                    // 17-character MAC string gives 6 bytes.
                    for (int i = 0; i < macAddr.length(); i += 3) {
                        int upper = Integer.parseInt(macAddr.substring(i, i + 1), 16);
                        int lower = Integer.parseInt(macAddr.substring(i + 1, i + 2), 16);
                        bos.write((byte) (upper * 16 + lower));
                    }
                    mac = bos.toByteArray();
                }
            }
            
            String.format("sendConnectDevice MAC Address = %02X:%02X:%02X:%02X:%02X:%02X",  
                    mac[0],mac[1],mac[2] ,mac[3],mac[4],mac[5]);
            
            // デバイス情報をSharedPreから取得
            DeviceInfo device = getDeviceInfo();
            // A stored UDN is a precondition, because without one getDeviceInfo returns null and
            // this call throws NullPointerException.
            device.SetEmptyChannelName(context.getString(R.string.no_service_name));
            device.SetClientIpAddress(ip);
            device.SetClientMacAddress(mac);
            // ペアリングキーをSharedPreから取得してAirTunerに送る
            SharedPreferences prefs;
            prefs = context.getSharedPreferences(PreferenceNames.PREFERENCE_NAME, Context.MODE_PRIVATE);
            String pairingKey = prefs.getString("preference_key_pairing_key", null);
            String xmppPassword = prefs.getString("preference_key_xmmp_account_password", null);
            // Without a stored XMPP password the pairing key is ignored, and none is set on the
            // device.
            if (xmppPassword == null) {
                pairingKey = null;
            }
            // Get pairing-key from preference.
            if(pairingKey != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Decodes two hex digits per byte, so "0A1B" gives {0x0A, 0x1B}. The key must have
                // an even number of hex digits, or substring throws.
                for (int i = 0; i < pairingKey.length(); i+= 2) {
                    int upper = Integer.parseInt(pairingKey.substring(i, i+1), 16);
                    int lower = Integer.parseInt(pairingKey.substring(i+1, i+2), 16);
                    bos.write((byte)(upper * 16 + lower));
                }
                byte[] bytes = bos.toByteArray();
                device.SetPairingKey(bytes);
            }
            
            // デバイスタイプを設定する
            if(DeviceConfig.getAppMode() == 1) {
                // App mode 1 gives device type 0, mode 4 gives 3, and any other mode, including
                // the default 2, gives 1.
                device.SetDeviceType(0);
            }
            else if(DeviceConfig.getAppMode() == 4) {
                device.SetDeviceType(3);
            }
            else {
                device.SetDeviceType(1);
            }
            
            XmppAccount acc = null;
            String knownHostFileName = "";
            int method = 0;
            // Ports, the XMPP account and the PEM file are supplied only when an update method is
            // set. Otherwise acc stays null and the path stays empty.
            if(DeviceConfig.getUpdateMethod() != 0) {
                int outsidePort = prefs.getInt("preference_key_outside_event_port", 0);
                // Clamps the stored port into 55500..55600 and maps anything outside that range to
                // 55500: 0 becomes 55500, 55550 stays, and 55601 becomes 55500.
                if(outsidePort < 55500) outsidePort = 55500;
                outsidePort = (outsidePort > 55600) ? 55500 : outsidePort;
                device.SetEventingPort(outsidePort);
                device.SetMinEventingPort(55500);
                device.SetMaxEventingPort(55600);
                
                device.SetUpnpPort(49152);
                device.SetStreamPort(50125);
                
                acc = new XmppAccount();
                acc.setPassword(xmppPassword);
                acc.setPort(prefs.getString("preference_key_xmmp_account_port",null));
                acc.setResourceId(prefs.getString("preference_key_xmmp_account_resourceid",null));
                acc.setUserName(prefs.getString("preference_key_xmmp_account_username",null));
                acc.setXmppServerName(prefs.getString("preference_key_xmmp_account_servername",null));
                
                // The PEM asset is copied into app storage before its path is read; this step uses
                // aContext, not the context field.
                PemInstaller.copyPemFromAssets(aContext, aContext.getResources().getAssets());
                knownHostFileName = PemInstaller.getPemPath(aContext);
            }
            // Mirrors update methods 0, 1 and 2, and any other value leaves method at 0.
            switch(DeviceConfig.getUpdateMethod()) {
            case 1:
                method = 1;
                break;
            case 2:
                method = 2;
                break;
            case 0:
                method = 0;
            default:
                break;
            }
            CommandSender.sendDeviceAccount(aClient, device, method, acc, knownHostFileName);
            // Counts connects so sendPendingInfo can replay one message for each.
            count++;
        }
        /**
         * Returns the last IPv4 address found on an up interface outside 127.0.0.x, packed like
         * WifiInfo with the first octet in the low byte. Returns 0 if nothing matches or
         * enumeration throws before a match.
         */
        public int getLocalIpAddress() {
            int ipAddress = 0;
            try {
                for (Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces(); interfaces.hasMoreElements();) {
                    NetworkInterface intf = interfaces.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        byte addr[] = inetAddress.getAddress();
                        if (addr.length == 4) {
                            // 127.0.0.x は除外する
                            boolean isLoopback = (addr[0]&0xFF) == 127 && (addr[1]&0xFF) == 0 &&
                            (addr[2]&0xFF) == 0;
                            if (!isLoopback && intf.isUp()) {
                                int _byte3 = (addr[2] & 0xff) << 16;
                                int hiWord = addr[3] << 24 & 0xff000000 | _byte3;
                                int _byte1 = (addr[0] & 0xff);
                                int loWord = (addr[1] & 0xff) << 8 | _byte1;
                                ipAddress = hiWord | loWord;
                            }
                        }
                    }
                }
            }
            catch (Exception ex) {
            }
            return ipAddress;
        }
    }
