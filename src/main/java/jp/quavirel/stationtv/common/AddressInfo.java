/*
 * Pairs a packed IPv4 address with its interface's hardware address bytes.
 */
package jp.quavirel.stationtv.common;

public class AddressInfo {
	public int address;
	public byte[] hardwareAddress;
}
