/*
 * Provides two small helpers and a scan of the device's network interfaces that returns
 * AddressInfo entries for up IPv4 addresses outside 127.0.0.x. The Wi-Fi MAC reported by
 * WifiManager is parsed first, then every interface and address is checked against it; when the
 * DeviceConfig device check is true, or no MAC is available, any up interface with a hardware
 * address is accepted.
 */
package jp.quavirel.stationtv.common;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import jp.quavirel.stationtv.airtuner.app.DeviceConfig;

public final class NetworkUtil {
	
	public static final Object firstNonNull(Object first, Object second) {
	    return ( first != null ) ? first : second;
	}
	
	/**
	 * True when every bit of flags is set in src, e.g. src 0b0110 with flags 0b0100 gives true;
	 * flags 0 always gives true.
	 */
	public static final boolean hasFlags(int src, int flags){
		return (src & flags) == flags;
	}
	
	public static List getLocalAddresses(Context context) {
		List list = new ArrayList();
		try {
			Enumeration en = NetworkInterface.getNetworkInterfaces();
			byte[] wifiBs = null;
			{
				// Wi-Fi MAC address as bytes, used to pick the matching interface
				WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = manager.getConnectionInfo();
				String macString = info.getMacAddress();
				// Reads two hex digits at each step of 3, skipping the separator, so "0a:1b"
				// yields the bytes 0x0a and 0x1b.
				if (macString != null && macString.length() >= 3) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					for (int i = 0; i < macString.length(); i += 3) {
						int temp1 = Integer.parseInt(macString.substring(i, i + 1), 16);
						int temp2 = Integer.parseInt(macString.substring(i + 1, i + 2), 16);
						byte byteValue = (byte) ((temp1 * 0x10) + temp2);
						baos.write(byteValue);
					}

					wifiBs = baos.toByteArray();
				}
			}
			
			while (en.hasMoreElements()) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				Enumeration enAddress = intf.getInetAddresses();
				while (enAddress.hasMoreElements()) {
					InetAddress address = (InetAddress) enAddress.nextElement();
					byte[] addressBs = address.getAddress();
					// Accepts only 4-byte IPv4 addresses outside 127.0.0.x.
					if( addressBs.length == 4 && !(( addressBs[0] & 0xFF ) == 127 && ( addressBs[1] & 0xFF ) == 0&& ( addressBs[2] & 0xFF ) == 0) ){
						if( intf.isUp() ) {
							byte[] hardwareAddressBs = intf.getHardwareAddress();
							if (hardwareAddressBs != null) {
								// When the DeviceConfig check is true the MAC match is skipped;
								// otherwise the interface is kept when its leading bytes equal the
								// Wi-Fi MAC, or always when no MAC was parsed.
								boolean isValid = DeviceConfig.isHpSlate21();
								if (!isValid) {
									isValid = true;
									if (wifiBs != null) {
										for (int i = 0; i < wifiBs.length; i++) {
											if (hardwareAddressBs[i] != wifiBs[i]) {
												isValid = false;
											}
										}
									}
								}

								if (isValid) {
									AddressInfo info = new AddressInfo();
									// IPv4 address packed with the first octet in the lowest byte
									info.address |= ( addressBs[3] << 24) & 0xFF000000;
									info.address |= ( addressBs[2] << 16) & 0x00FF0000;
									info.address |= ( addressBs[1] << 8 ) & 0x0000FF00;
									info.address |= ( addressBs[0] << 0 ) & 0x000000FF;
									if( hardwareAddressBs != null ) {
										// The hardware address is copied byte by byte so the entry
										// does not share the interface's array.
										info.hardwareAddress = new byte[hardwareAddressBs.length];
										for( int i = 0;  i < hardwareAddressBs.length; i++ ) {
											info.hardwareAddress[i] = hardwareAddressBs[i];
										}
									}
									list.add(info);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception ends the scan, but entries found before it are still returned.
			e.printStackTrace();
		}
		return list;
	}
}
