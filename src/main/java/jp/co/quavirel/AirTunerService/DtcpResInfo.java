/*
 * Holds a resource's URL, bitrate and duration as plain settable values; the numbers start at zero
 * and the URL at null until set.
 */
package jp.co.quavirel.AirTunerService;

public class DtcpResInfo {
	private int bitrate_ = 0;
	private int duration_ = 0;
	private String url_ = null;

	public int getBitrate() {
		return this.bitrate_;
	}

	public int getDuration() {
		return this.duration_;
	}

	public String getUrl() {
		return this.url_;
	}

	public void setBitrate(int bitrate) {
		this.bitrate_ = bitrate;
	}

	public void setDuration(int duration) {
		this.duration_ = duration;
	}

	public void setUrl(String url) {
		this.url_ = url;
	}
}
