/*
 * One DTCP stream: its URL and bitrate, parsed from comma-separated lists.
 */
package jp.quavirel.stationtv.airtuner.app;

public class DtcpStream {
    public String url;
    public int bitrate;
}
