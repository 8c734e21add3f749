package jp.co.quavirel.AirTunerService;

/**
 * Holds the raw thumbnail bytes of a recording. The value is null until setThumbnailData is called.
 */
public class ThumbnailInfo {
	private byte[] thumbnailData_ = null;

	public byte[] getThumbnailData() {
		return thumbnailData_;
	}

	/**
	 * Stores the given array itself, so later changes to it show through.
	 */
	public void setThumbnailData(byte[] thumbnailData) {
		thumbnailData_ = thumbnailData;
	}
}
