/*
 * Orders DTCP streams by bitrate, highest first, for RecordContent.setDtcpStreams.
 */
package jp.quavirel.stationtv.airtuner.app;

import java.util.Comparator;

class DtcpBitrateComparator implements Comparator<DtcpStream> {
public int compare(DtcpStream lhs, DtcpStream rhs) {
    return rhs.bitrate - lhs.bitrate;
}
}
