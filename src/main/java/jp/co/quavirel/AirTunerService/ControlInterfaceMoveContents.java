/*
 * Wraps a native playback engine behind a single handle. init loads native libraries chosen by
 * platform version and obtains the handle from initNt; destroy releases it and resets it to zero.
 * Every other control or query method passes the handle to its native counterpart, and while the
 * handle is zero it returns -1 (or null for the caption info getters) without calling native code.
 * Two listener lists collect registered callbacks, and two private dispatch methods pass each
 * notification to every listener in registration order.
 */
package jp.co.quavirel.AirTunerService;

import android.graphics.Rect;
import android.os.Build;
import android.view.Surface;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import jp.co.quavirel.AirTunerService.Message.CaptionNotifyInfo;

public class ControlInterfaceMoveContents {
	public enum DualMonoPlayMode_t {
		PLAY_LL, PLAY_RR, PLAY_LR;
	}

	/**
	 * Native engine handle. Zero means not yet initialised or already destroyed, and each public
	 * wrapper checks it before calling native code.
	 */
	private long NtInstance_ = 0;
	/**
	 * Raw lists, so the dispatch methods cast each element. The register methods accept only the
	 * matching callback type, which keeps those casts valid.
	 */
	private List notifyStreamStatusCallBackList = new ArrayList();
	private List notifySoundPlayCallBackList = new ArrayList();

	/**
	 * Calls every registered stream-status listener in registration order. Unlike the sound-play
	 * dispatch, this one takes no lock on its list.
	 */
	private void doNotifyStreamStatusCallBack(NotifyStreamStatus status) {
		for (Object obj : this.notifyStreamStatusCallBackList)
			((StreamStatusCallback) obj).onStreamStatus(status);
	}

	/**
	 * Decodes the native error bytes as UTF-8 and passes the resulting text to every sound-play
	 * listener. Decoding and dispatch both run while holding this list's monitor.
	 */
	private void doNotifySoundPlay(int broadcast_type, int playId, boolean is_play, byte[] errorMessage) {
		String message = "";
		synchronized (this.notifySoundPlayCallBackList) {
			try {
				// A null message becomes an empty byte array, so listeners receive "" rather than
				// null.
				if (errorMessage == null)
					errorMessage = "".getBytes("US-ASCII");
				message = new String(errorMessage, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// The Java platform must support both US-ASCII and UTF-8, so this early return
				// skips notification only if decoding throws anyway.
				return;
			}
			for (Object obj : this.notifySoundPlayCallBackList) {
				((StatusCallback) obj).onStatusReceived(broadcast_type, playId, is_play, message);
			}
			return;
		}
	}

	private native int destroyNt(long paramLong);

	private native long getCurrentPositionNt(long paramLong);

	private native CaptionNotifyInfo getSubtitleInfoNt(long paramLong);

	private native CaptionNotifyInfo getTextSuperInfoNt(long paramLong);

	private native long initNt();

	private native int pauseNt(long paramLong);

	private native int replayNt(long paramLong);

	private native int selectContentNt(long paramLong1, String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, long paramLong2);

	private native int setDualMonoModeNt(long paramLong, DualMonoPlayMode_t paramDualMonoPlayMode_t);

	private native int setFontNt(long paramLong, FontType paramFontType, String paramString);

	private native int setPlayEsIndexOnMultiAudioEsNt(long paramLong, int paramInt);

	private native int setSubtitleOutputPositionNt(long paramLong, Surface paramSurface, Rect paramRect, CaptionLayoutT paramCaptionLayoutT);

	private native int setSubtitleSettingNt(long paramLong, int paramInt);

	private native int setTextSuperOutputPositionNt(long paramLong, Surface paramSurface, Rect paramRect, CaptionLayoutT paramCaptionLayoutT);

	private native int setTextSuperSettingNt(long paramLong, int paramInt);

	private native int setVideoOutputPositionNt(long paramLong, Surface paramSurface, Rect paramRect1, Rect paramRect2, Rect paramRect3, int paramInt);

	private native int startPreviewNt(long paramLong);

	private native int stopPreviewNt(long paramLong);

	private static native boolean SwitchVenenoNt();

	/**
	 * Removes every sound-play listener at once, including any that were added more than once.
	 */
	public void cleanNotifySoundPlayCallBack() {
		this.notifySoundPlayCallBackList.clear();
	}

	public void cleanNotifyStreamStatusCallBack() {
		this.notifyStreamStatusCallBackList.clear();
	}

	/**
	 * The native call and the reset to zero run even when the handle is already zero, and the
	 * native result is discarded. After the reset, wrappers return -1 and a later init can create
	 * a fresh handle.
	 */
	public void destroy() {
		destroyNt(this.NtInstance_);
		this.NtInstance_ = 0;
	}

	public long getCurrentPosition() {
		// A return of -1 means no engine exists. Otherwise the native position is returned
		// unchanged.
		return this.NtInstance_ == 0 ? -1 : getCurrentPositionNt(this.NtInstance_);
	}

	public CaptionNotifyInfo getSubtitleInfo() {
		return this.NtInstance_ == 0 ? null : getSubtitleInfoNt(this.NtInstance_);
	}

	public CaptionNotifyInfo getTextSuperInfo() {
		return this.NtInstance_ == 0 ? null : getTextSuperInfoNt(this.NtInstance_);
	}

	/**
	 * Returns 0 when a handle exists afterwards and -1 when initNt returned zero. The libraries
	 * must load here, before initNt, because every native method, including the static
	 * switchVeneno, is bound to them.
	 */
	public int init() {
		// Load the proxy library matching the platform version
		int sdkVersion = Build.VERSION.SDK_INT;
		// Example: SDK_INT 18 fails the first test and loads the _430 proxy. SDK 19 and above
		// loads _440, 17 loads _420, and anything below 17 loads _400.
		if (sdkVersion >= 19)
			System.loadLibrary("stationtv_at_px_pxproxy_440");
		else if (sdkVersion >= 18)
			System.loadLibrary("stationtv_at_px_pxproxy_430");
		else if (sdkVersion >= 17)
			System.loadLibrary("stationtv_at_px_pxproxy_420");
		else
			System.loadLibrary("stationtv_at_px_pxproxy_400");

		System.loadLibrary("stationtv_at_px_utility");
		System.loadLibrary("stationtv_at_px_stream");
		System.loadLibrary("stationtv_at_px_control");
		// An existing handle is kept, so calling init twice neither replaces nor leaks the native
		// engine.
		if (this.NtInstance_ == 0) {
			this.NtInstance_ = initNt();
		}
		return this.NtInstance_ != 0 ? 0 : -1;
	}

	public int pause() {
		return this.NtInstance_ == 0 ? -1 : pauseNt(this.NtInstance_);
	}

	/**
	 * List.remove drops only the first matching entry. A listener registered twice stays
	 * registered once, and an unknown listener is ignored.
	 */
	public void removeNotifySoundPlayCallBack(StatusCallback cb) {
		this.notifySoundPlayCallBackList.remove(cb);
	}

	public void removeNotifyStreamStatusCallBack(StreamStatusCallback cb) {
		this.notifyStreamStatusCallBackList.remove(cb);
	}

	public int replay() {
		return this.NtInstance_ == 0 ? -1 : replayNt(this.NtInstance_);
	}

	/**
	 * All strings and the restore time go to the native engine unchanged. The result is -1 without
	 * a handle, otherwise the native code.
	 */
	public int selectContent(String serial, String ipAddress, String contentId, String userId, String password, long restoreTimeMillis) {
		return this.NtInstance_ == 0 ? -1 : selectContentNt(this.NtInstance_, serial, ipAddress, contentId, userId, password, restoreTimeMillis);
	}

	public int setDualMonoMode(DualMonoPlayMode_t MODE) {
		return this.NtInstance_ == 0 ? -1 : setDualMonoModeNt(this.NtInstance_, MODE);
	}

	public int setFont(FontType fontType, String md5) {
		return this.NtInstance_ == 0 ? -1 : setFontNt(this.NtInstance_, fontType, md5);
	}

	/**
	 * Duplicates are not checked, so adding the same listener twice makes it receive each
	 * notification twice.
	 */
	public void setNotifySoundPlayCallback(StatusCallback cb) {
		this.notifySoundPlayCallBackList.add(cb);
	}

	public void setNotifyStreamStatusCallback(StreamStatusCallback cb) {
		this.notifyStreamStatusCallBackList.add(cb);
	}

	public int setPlayEsIndexOnMultiAudioEs(int ES_INDEX) {
		return this.NtInstance_ == 0 ? -1 : setPlayEsIndexOnMultiAudioEsNt(this.NtInstance_, ES_INDEX);
	}

	public int setSubtitleOutputPosition(Surface surface, Rect surfaceRegion, CaptionLayoutT layout) {
		return this.NtInstance_ == 0 ? -1 : setSubtitleOutputPositionNt(this.NtInstance_, surface, surfaceRegion, layout);
	}

	public int setSubtitleSetting(int muteAndDisplay) {
		return this.NtInstance_ == 0 ? -1 : setSubtitleSettingNt(this.NtInstance_, muteAndDisplay);
	}

	public int setTextSuperOutputPosition(Surface surface, Rect surfaceRegion, CaptionLayoutT layout) {
		return this.NtInstance_ == 0 ? -1 : setTextSuperOutputPositionNt(this.NtInstance_, surface, surfaceRegion, layout);
	}

	public int setTextSuperSetting(int muteAndDisplay) {
		return this.NtInstance_ == 0 ? -1 : setTextSuperSettingNt(this.NtInstance_, muteAndDisplay);
	}

	public int setVideoOutputPosition(Surface surface, Rect surface_region, Rect video_region, Rect crop_region,int surfaceRotate) {
		return this.NtInstance_ == 0 ? -1 : setVideoOutputPositionNt(this.NtInstance_, surface, surface_region, video_region, crop_region,surfaceRotate);
	}

	public int startPreview() {
		return this.NtInstance_ == 0 ? -1 : startPreviewNt(this.NtInstance_);
	}

	public int stopPreview() {
		return this.NtInstance_ == 0 ? -1 : stopPreviewNt(this.NtInstance_);
	}

	/**
	 * Unlike the other wrappers, this does not check the handle. It still needs the native
	 * libraries that init loads.
	 */
	public boolean switchVeneno() {
		return SwitchVenenoNt();
	}
}
