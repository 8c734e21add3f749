/*
 * Wraps the native veneno_manage library. The constructor loads it and creates a native instance,
 * finalize destroys that instance, and nearly every public method forwards its arguments to a
 * matching private native method, returning the native status int or ReturnValue unchanged. Calls
 * that touch local content, logos, thumbnails, labels or the content database directory first run
 * prepareFileAccess, which on API 21 and later sets up LollipopSD from persisted tree-URI grants.
 * getFreeStorageByte stays in Java through StorageUtils. move first rejects unsecured Wi-Fi, then
 * hands both its params and this object to native code.
 */
package jp.co.quavirel.AirTunerService;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.UriPermission;
import android.os.Build;

import java.util.List;

import jp.quavirel.common.LollipopSD;

public class VenenoManage
{
	private static final String TAG = "VenenoManage";
	/**
	 * Held for the Wi-Fi check in move and for the persisted URI lookups in initializeLollipopSD.
	 */
	private Context context_ = null;

	public VenenoManage(Context context)
	{
		this.context_ = context;
		// The library must be loaded before createInstanceNt, or that native call has no
		// implementation to bind to; its return code is ignored.
		System.loadLibrary("veneno_manage");
		createInstanceNt();
	}

	public int askDownloadKeyProgress()
	{
		return askDownloadKeyProgressNt();
	}

	public int askDownloadKeyResult()
	{
		return askDownloadKeyResultNt();
	}

	public int askMoveProgress()
	{
		return askMoveProgressNt();
	}

	public int askMoveResult()
	{
		return askMoveResultNt();
	}

	public int checkKey()
	{
		return checkKeyNt();
	}

	public int deleteLocalContent(String contentPath)
	{
		prepareFileAccess();
		return deleteLocalContentNt(contentPath);
	}

	public int deleteUnmanagedLocalContents(String path)
	{
		prepareFileAccess();
		return deleteUnmanagedLocalContentsNt(path);
	}

	public int downloadKey()
	{
		return downloadKeyNt();
	}

	public int downloadKeyCancel()
	{
		return downloadKeyCancelNt();
	}

	@Override
	public void finalize()
		throws Throwable
	{
		// destroyInstanceNt sits in finally so the native instance is released even if
		// super.finalize throws. It runs only when the garbage collector finalizes this object.
		try {
			super.finalize();
		} finally {
			destroyInstanceNt();
		}
	}

	public long getFreeStorageByte(String path)
	{
		return StorageUtils.getAvailableBytes(path);
	}

	public ReturnValue getLocalContentInfo(int contentId)
	{
		prepareFileAccess();
		return getLocalContentInfoNt(contentId);
	}

	public ReturnValue getLocalContentInfoArray()
	{
		prepareFileAccess();
		return getLocalContentInfoArrayNt();
	}

	public int getLocalContentsNum()
	{
		prepareFileAccess();
		return getLocalContentsNumNt();
	}

	public ReturnValue getLogoData(int contentId, int logoType)
	{
		prepareFileAccess();
		return getLogoDataNt(contentId, logoType);
	}

	public ReturnValue getThumbnailData(String contentPath)
	{
		prepareFileAccess();
		return getThumbnailDataNt(contentPath);
	}

	public ReturnValue getVenenoParams()
	{
		return getVenenoParamsNt();
	}

	public int move(MoveParams params)
	{
		// Returns -1 without any native call whenever WifiChecker reports an unsecured connection,
		// which includes a null context or an absent WifiManager.
		if( WifiChecker.isConnectingUnsecureWifi(this.context_) )
			return -1;
		prepareFileAccess();
		return moveNt(params, this);
	}

	public int moveCancel()
	{
		return moveCancelNt();
	}

	public int setLabel(String contentPath, String label)
	{
		prepareFileAccess();
		return setLabelNt(contentPath, label);
	}

	public int setLogoData(int contentId, int logoType, byte[] data)
	{
		prepareFileAccess();
		return setLogoDataNt(contentId, logoType, data);
	}

	public int setProtection(String contentPath, int protection)
	{
		prepareFileAccess();
		return setProtectionNt(contentPath, protection);
	}

	public int setResumePos(String contentPath, int resumePos)
	{
		prepareFileAccess();
		return setResumePosNt(contentPath, resumePos);
	}

	public int setThumbnailData(String contentPath, byte[] data)
	{
		prepareFileAccess();
		return setThumbnailDataNt(contentPath, data);
	}

	public int setVenenoParams(VenenoParams params)
	{
		return setVenenoParamsNt(params);
	}

	public int switchLocalContentsDBDir(String path)
	{
		prepareFileAccess();
		return switchLocalContentsDBDirNt(path);
	}

	private native int askDownloadKeyProgressNt();

	private native int askDownloadKeyResultNt();

	private native int askMoveProgressNt();

	private native int askMoveResultNt();

	private native int checkKeyNt();

	private native int createInstanceNt();

	private native int deleteLocalContentNt(String path);

	private native int deleteUnmanagedLocalContentsNt(String path);

	private native int destroyInstanceNt();

	private native int downloadKeyCancelNt();

	private native int downloadKeyNt();

	private native ReturnValue getLocalContentInfoArrayNt();

	private native ReturnValue getLocalContentInfoNt(int contentId);

	private native int getLocalContentsNumNt();

	private native ReturnValue getLogoDataNt(int contentId, int logoType);

	private native ReturnValue getThumbnailDataNt(String path);

	private native ReturnValue getVenenoParamsNt();

	private native int moveCancelNt();

	private native int moveNt(MoveParams params, VenenoManage manage);

	private native int setLabelNt(String contentPath, String label);

	private native int setLogoDataNt(int contentId, int logoType, byte[] data);

	private native int setProtectionNt(String contentPath, int protection);

	private native int setResumePosNt(String contentPath, int resumePos);

	private native int setThumbnailDataNt(String contentPath, byte[] data);

	private native int setVenenoParamsNt(VenenoParams params);

	private native int switchLocalContentsDBDirNt(String path);

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void initializeLollipopSD() {
		// Does nothing once LollipopSD is initialized. Otherwise, each persisted grant whose tree
		// document exists triggers LollipopSD.initialize, so several valid grants mean several
		// calls in list order.
		if(!LollipopSD.isInitialized()) {
			List<UriPermission> pers = context_.getContentResolver().getPersistedUriPermissions();
			// With no grants, LollipopSD stays uninitialized and the lookup repeats on every later
			// file-access call.
			if (pers.isEmpty()) return;
			for (UriPermission per : pers) {
				android.support.v4.provider.DocumentFile documentFile = android.support.v4.provider.DocumentFile.fromTreeUri(context_, per.getUri());
				if (documentFile != null && documentFile.exists()) {
					LollipopSD.initialize(context_, per.getUri());
				}
			}
		}
	}

	private void prepareFileAccess() {
		// The guard keeps the API 21 tree-URI code, marked with TargetApi, off older devices,
		// where prepareFileAccess does nothing.
		if(Build.VERSION.SDK_INT >= 21)
			initializeLollipopSD();
	}
}
