/*
 * Serves request messages about recordings stored on the device: moving them in from the tuner,
 * deleting, labelling, protecting, resuming, previewing, and reading thumbnails and logos. Most
 * handlers work the same way. They find out whether a content lives in internal memory or on the
 * SD card from the inSdCard column of the copycontent table, point venenoManager's database at
 * that directory, make the call, and return a reply Message whose arg1 holds the error code. Scan,
 * copy and record work runs on background threads held in fields. The constructor starts the first
 * scan, registers the mount receiver and the thumbnail callback, and release() undoes this and
 * stops each thread.
 */
package jp.quavirel.dbaccess;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jp.co.quavirel.AirTunerService.BroadcastTypeT;
import jp.co.quavirel.AirTunerService.ControlInterface;
import jp.co.quavirel.AirTunerService.ControlInterfaceMoveContents;
import jp.co.quavirel.AirTunerService.IdChecker;
import jp.co.quavirel.AirTunerService.LocalContentsParams;
import jp.co.quavirel.AirTunerService.LogoInfo;
import jp.co.quavirel.AirTunerService.Message.RecordContentInfo;
import jp.co.quavirel.AirTunerService.MoveParams;
import jp.co.quavirel.AirTunerService.OnMessageListener;
import jp.co.quavirel.AirTunerService.RecContentInfo;
import jp.co.quavirel.AirTunerService.ReturnValue;
import jp.co.quavirel.AirTunerService.ThumbnailInfo;
import jp.co.quavirel.AirTunerService.VenenoManage;
import jp.co.quavirel.AirTunerService.VenenoParams;
import jp.quavirel.stationtv.util.StorageDetector;

public class LocalContentsHandler implements OnMessageListener {

	private ControlInterface controlInterface;
	private ControlInterfaceMoveContents moveControl;
	Context context;
	TunerController dlnaClient = null;
	VenenoManage venenoManager = null;
	/**
	 * Set by handleMove from the move parameters and read later by handleMoveProgress, which uses
	 * it to fetch the moved content's thumbnail from the tuner.
	 */
	private String moveDlnaObjectId = "";

	/**
	 * Worker threads; release() cancels and joins each one, and scanTask and recordTask are also
	 * cancelled before they are replaced.
	 */
	private ContentQueryThread copyTask = null;
	private ContentCopyThread scanTask = null;
	private RecordInfoThread recordTask = null;

	private BroadcastReceiver mediaReceiver;

	/**
	 * Writes one integer column of the copycontent row whose objectId matches, so the app database
	 * follows a change already made through venenoManager.
	 */
	private void updateCopyContentInt(String objectId, String keyword, int value){
		ContentValues values = new ContentValues();
		values.put(keyword, value);
		List<String> keyValues = new ArrayList<String>();
		keyValues.add(objectId);
		DbOperations.updateRows(context, "copycontent", values, "objectId = ?", keyValues);
	}
	private void updateCopyContentString(String objectId, String keyword, String value){
		ContentValues values = new ContentValues();
		values.put(keyword, value);
		List<String> keyValues = new ArrayList<String>();
		keyValues.add(objectId);
		DbOperations.updateRows(context, "copycontent", values, "objectId = ?", keyValues);
	}
	/**
	 * Synchronized so the mount receiver and the request handlers cannot start two scans at once.
	 * A live scan is cancelled and joined before its replacement starts. Callers pass true when no
	 * external storage is found or a card is being ejected.
	 */
	synchronized void restartScanTask(boolean dbOnly){
		if(null != scanTask){
			if(true == scanTask.isAlive()){
				scanTask.cancel();
				try {
					scanTask.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				scanTask = null;
			}
		}

		scanTask = new ContentCopyThread(this, dbOnly);
		scanTask.start();

	}
	/**
	 * The delete thread is started without keeping a reference, so release() does not wait for it.
	 */
	private void startDirectoryDeletion(String[] obsoleteDir){
		ContentDeleteThread deleteTask = new ContentDeleteThread(this, obsoleteDir);
		if(null != deleteTask){
			deleteTask.start();
		}
	}
	
	/**
	 * The internal path sits under the primary external storage directory. The SD card path adds
	 * the terminal's unique string, giving each device its own folder. The result is null when no
	 * card is found or that string is unavailable.
	 */
	public static String getLocalContentsDir(Context context, boolean isInternalMemory){
		String dirName = null;
		if(isInternalMemory){
			dirName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/地デジViewer(R)/localcontents";
		}
		else{
			dirName = StorageDetector.findExternalStorage();
			String deviceId = IdChecker.getTerminalUniqueString(context);
			if(null != dirName && null != deviceId)
				dirName += "/地デジViewer(R)/" + deviceId + "/localcontents";
			else
				dirName = null;	// SDカードを扱えないので終了
		}
		return dirName;
	}

	/**
	 * Maps broadcastType 0, 1 and 2 to TR, BS and CS, and any other value to TR, while setLogoData
	 * still gets the raw number. Returns true only when a logo arrived and storing it returned 0.
	 */
	private boolean fetchAndStoreLogo(int broadcastType, int serviceId){
		boolean result = false;

		LogoInfo value;
		BroadcastTypeT btt = BroadcastTypeT.BROADCAST_TYPE_TR;
		switch(broadcastType){
		case 0:
			btt = BroadcastTypeT.BROADCAST_TYPE_TR;
			break;
		case 1:
			btt = BroadcastTypeT.BROADCAST_TYPE_BS;
			break;
		case 2:
			btt = BroadcastTypeT.BROADCAST_TYPE_CS;
			break;
		}
		value=controlInterface.getLogo(true, btt, serviceId);
		
		if(null != value){
			byte[] data = value.getLogoData();
			if(null != data){
				int err=venenoManager.setLogoData(serviceId, broadcastType, data);
				if(0 == err){
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * Downloads the thumbnail by its DLNA id and stores it under the local objId. Returns true
	 * only when data arrived and storing it returned 0.
	 */
	private boolean fetchAndStoreThumbnail(String objId, String dlnaObjId){
		boolean result = false;
		ThumbnailInfo value=controlInterface.getThumbnail(true, dlnaObjId);

		if(null != value){
			byte[] data = value.getThumbnailData();
			if(null != data){
				int err=venenoManager.setThumbnailData(objId, data);
				if(0 == err){
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Canonical paths resolve .. and symbolic links before the comparison, so base/../other is
	 * rejected.
	 */
	private boolean isInLocalContentsDir(String folder){
		if(null == folder)
			return false;
		try {
			String target = new File(folder).getCanonicalPath();
			for(boolean internal : new boolean[]{true, false}){
				String base = getLocalContentsDir(context, internal);
				if(null == base)
					continue;
				String canonicalBase = new File(base).getCanonicalPath();
				// Adding the separator stops a sibling such as localcontents2 from passing as
				// inside localcontents.
				if(target.equals(canonicalBase) || target.startsWith(canonicalBase + File.separator)){
					return true;
				}
			}
		} catch (IOException e) {
			return false;
		}
		return false;
	}

	/**
	 * Stops at the first folder outside both bases (-1) or at the first library error, so earlier
	 * folders are already gone and later ones are left alone.
	 */
	private int deleteUnmanagedDirs(String[] folders){
		if(null == folders)
			return -1;
		for(String folder : folders){
			if(!isInLocalContentsDir(folder)){
				return -1;
			}
			int err=venenoManager.deleteUnmanagedLocalContents(folder);
			if(0!=err){
				return err;
			}
		}
		return 0;
	}

	public static String getMoveDbDir(){
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/地デジViewer(R)/movedb";
	}

	private String findObjectIdByDlnaAndServer(String dlnaObjectId, String serverId){
		String objectId=null;
		ArrayList<HashMap<String, Object>> result=new ArrayList<HashMap<String, Object>>();
		String[] columns={"objectId"};
		// The server id is wrapped in % for LIKE, so any serverId column containing it matches,
		// and the first matching row wins.
		String[] values={dlnaObjectId+"", "%"+serverId+"%"};
		result=DbOperations.query2(context, "copycontent", columns, "dlnaObjectId = ? AND serverId LIKE ?", values);
		if(result.size()!=0){
			objectId=result.get(0).get("objectId").toString();
			result.clear();
	    }
		return objectId;
	}

	/**
	 * @param objId
	 * @return 内蔵メモリまたはSDカードのローカルコンテンツディレクトリ。判定できない場合はnull
	 */
	private String getDirForObject(String objId){
		String ret = null;

		// Callers pass the content's file path as objId, the same value they use as the
		// copycontent key.
		String[] values={objId};
		Integer inSdcard=null;
		{
			String[] columns={"inSdCard"};
			//SELECT inSdCard FROM copycontent WHERE objectId = ?
			ArrayList<HashMap<String, Object>> result=DbOperations.query2(context, "copycontent", columns, "objectId = ?", values);
			if(result!=null){
				Iterator<HashMap<String, Object>> iter=result.iterator();
				while(iter.hasNext()){
					HashMap<String, Object> iresult=iter.next();
					// If several rows match, the last value read wins; a row without the column
					// keeps the previous value.
					inSdcard = (iresult.containsKey("inSdCard") ? (Integer)iresult.get("inSdCard") : inSdcard);
				}
			}
		}
		// 0 selects internal memory and 1 the SD card. Any other value, or no row, gives null,
		// which callers turn into -1.
		if(null != inSdcard){
			if(0 == inSdcard.intValue()){
				ret = getLocalContentsDir(context, true);
			}
			else if(1 == inSdcard.intValue()){
				ret = getLocalContentsDir(context, false);
			}
		}

		return ret;
	}

	final void restartScanForStorage(){
		String mountDir=StorageDetector.findExternalStorage();
		if(null==mountDir){// inner storage only
			restartScanTask(true);
		}
		else{
			restartScanTask(false);
		}
	}


	/**
	 * Returns the DLNA id of the first copycontent row with this objectId, or null when there is
	 * none.
	 */
	private String findDlnaObjectId(String objectId){
		String dlnaObjectId=null;
		ArrayList<HashMap<String, Object>> result=new ArrayList<HashMap<String, Object>>();
		String[] columns={"dlnaObjectId"};
		String[] values={objectId+""};
		result=DbOperations.query2(context, "copycontent", columns, "objectId = ?", values);
		if(result.size()!=0){
			dlnaObjectId=result.get(0).get("dlnaObjectId").toString();
			result.clear();
	    }
		return dlnaObjectId;
	}


	/**
	 * Library parameters are stored before the database directory is switched to internal memory
	 * and the first scan starts.
	 */
	public LocalContentsHandler(ControlInterface controlInterface, Context context, TunerController dlnaClient, ControlInterfaceMoveContents moveContents){
		this.controlInterface = controlInterface;
		this.moveControl = moveContents;
		this.context = context;
		this.dlnaClient = dlnaClient;
		this.venenoManager = new VenenoManage(this.context);
		mediaReceiver = new MediaMountReceiver(this);


		controlInterface.setNotifyThumbnailCallback(this);

		String sdcardPath=StorageDetector.findExternalStorage();
		VenenoParams vp=new VenenoParams();
		String movedb=getMoveDbDir();
		vp.setAppDataSavePath(movedb);
		vp.setDeviceID(IdChecker.getDeviceId(this.context));
		vp.setSerialNumber(IdChecker.getSerialNumber());
		// The product key is used only when switchVeneno() returns false.
		vp.setUseProductKey(!moveContents.switchVeneno());
		if(sdcardPath!=null){
			vp.setSdCardRootPath(sdcardPath);
		}
		this.venenoManager.setVenenoParams(vp);

		
		
		this.venenoManager.switchLocalContentsDBDir(getLocalContentsDir(context, true));
		restartScanForStorage();

		// Both local contents directories are handed to the delete thread; the SD card one only
		// when a card is present.
		List<String> obsoleteDir = new ArrayList<String>();
		obsoleteDir.add(getLocalContentsDir(context, true));
		if(null != sdcardPath){
			obsoleteDir.add(getLocalContentsDir(context, false));
		}
		startDirectoryDeletion(obsoleteDir.toArray(new String[0]));

		IntentFilter filterMount = new IntentFilter();
		filterMount.addAction(Intent.ACTION_MEDIA_EJECT);
		filterMount.addAction(Intent.ACTION_MEDIA_MOUNTED);
		// Media broadcasts carry the mount point as a file URI, so without this scheme the filter
		// would match none of them.
		filterMount.addDataScheme("file");
		this.context.registerReceiver(mediaReceiver, filterMount);
		
	}

	/**
	 * Unregisters the receiver first so no mount broadcast can start a scan during shutdown. It
	 * then cancels and joins the copy, scan and record threads in turn before finalizing the
	 * library.
	 */
	public void release(){
		context.unregisterReceiver(mediaReceiver);
		controlInterface.removeNotifyThumbnailCallBack(this);
		moveControl.stopPreview();
		if(null!=copyTask){
			copyTask.cancel();
			try {
				copyTask.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			copyTask=null;
		}

		if(null != scanTask){
			scanTask.cancel();
			try {
				scanTask.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			scanTask = null;
		}

		if(null != recordTask){
			recordTask.cancel();
			try {
				recordTask.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			recordTask = null;
		}

		if(null!=venenoManager){
			try {
				venenoManager.finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Thumbnail callback from controlInterface. Looks up the local objectId for this DLNA id on
	 * the current server's UDN and stores the thumbnail in that content's database. On success it
	 * sends message 13017 with the ObjectId to every registered messenger.
	 */
	@Override
	public void onMessage(final String dlnaObjectId) {
		boolean result = false;

		String uuid=dlnaClient.getDevice().GetUDN();
		String objectId = findObjectIdByDlnaAndServer(dlnaObjectId, uuid);
		if(null != objectId){
			String moveDir = getDirForObject(objectId);
			if(null!=moveDir)
				venenoManager.switchLocalContentsDBDir(moveDir);
			result = fetchAndStoreThumbnail(objectId, dlnaObjectId);
		}

		if(result){
			// SV notify that thumbnail was received
			Message msg = Message.obtain(null, 13017);
			msg.getData().putString("ObjectId", objectId);
			List<Messenger> channels = dlnaClient.getChannels();
			for(Messenger channel : channels){
				try {
					// Message.obtain(msg) makes a copy for each channel, and a failure on one
					// channel is logged without stopping the others.
					channel.send(Message.obtain(msg));
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Replies 13000 with arg1 set to -1 when parameters are missing, -2 when a key download cannot
	 * start, -3 when the download times out or the key is still invalid, and otherwise the move's
	 * own result.
	 */
	public Message handleMove(Message message){
		Message result=Message.obtain(null, 13000);
		
		Bundle bundle=message.getData();
		bundle.setClassLoader(context.getClassLoader());
		MoveParams params=bundle.getParcelable("MoveParams");
		
		int err=0;
		if (params==null) {
			result.arg1=-1;
		}
		else{
			// check product key
			{
				if(0!=venenoManager.checkKey() ){
					if(0!=venenoManager.downloadKey()){
						result.arg1=-2;
						return result;
					}
					// Progress is polled every 500 ms. After ten sleeps, about five seconds, the
					// eleventh unfinished poll pushes timeout to 11 and the download is cancelled.
					int timeout=0;
					while(venenoManager.askDownloadKeyProgress()<100){
						++timeout;
						if(timeout>10){
							break;
						}
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if(timeout>10){
						err=venenoManager.downloadKeyCancel();
						result.arg1=-3;
						return result;
					}
					if(0!=venenoManager.askDownloadKeyResult()){
						result.arg1=-3;
						return result;
					}
					else if(0!=venenoManager.checkKey()){
						result.arg1=-3;
						return result;
					}
				}			
			}
	
			LocalContentsParams lcp=params.getLocalContentsParams();
			if(lcp==null){
				result.arg1=-1;
			}
			else{
				// The DLNA id is kept for handleMoveProgress, and the database is pointed at the
				// destination before the move starts.
				this.moveDlnaObjectId = lcp.getDlnaObjectID();
				this.venenoManager.switchLocalContentsDBDir(params.getContentsSavePath());
				err=venenoManager.move(params);
				result.arg1=err;
	
			}
		}

		return result;
	}


	/**
	 * The path both locates the storage through copycontent and names the content to delete.
	 * Replies -1 when its storage is unknown.
	 */
	public Message handleDeleteContent(String tempSavePath){
		Message result=Message.obtain(null, 13003);
		final String savePath=getDirForObject(tempSavePath);

		if(null == savePath){
			result.arg1 = -1;
		}
		else{
			venenoManager.switchLocalContentsDBDir(savePath);
			int err=venenoManager.deleteLocalContent(tempSavePath);
			result.arg1=err;
		}
		return result;
	}

	/**
	 * Returns the cancel result in arg1 and then rescans whichever storage is present.
	 */
	public Message handleMoveCancel(Message message){
		int err=0;

		Message result=Message.obtain(null, 13001);
		err=venenoManager.moveCancel();

		result.arg1=err;

		restartScanForStorage();
		return result;
	}

	/**
	 * arg1 carries progress, and from 100 on arg2 carries the move result. On success the newest
	 * local content is taken to be the moved one. It gets its thumbnail and channel logo from the
	 * tuner, and a rescan starts.
	 */
	public Message handleMoveProgress(Message message){

		Message result=Message.obtain(null, 13002);
		int l=venenoManager.askMoveProgress();

		result.arg1=l;
		if(l>=100){
			int err=venenoManager.askMoveResult();
			result.arg2=err;

			if(err==0){// success
				final int localNum=venenoManager.getLocalContentsNum();
				// With 5 local contents, index 4 is read.
				final int index=localNum-1;
				ReturnValue re=venenoManager.getLocalContentInfo(index);
				if(re.getError()==0){
					LocalContentsParams lcp=(LocalContentsParams)re.getObject();
					final String path=lcp.getFilePath();
					ThumbnailInfo res=controlInterface.getThumbnail(true, moveDlnaObjectId);
					if(null != res){
						byte[] data = res.getThumbnailData();
						venenoManager.setThumbnailData(path,data);
					}

					//get logo
					BroadcastTypeT type=BroadcastTypeT.BROADCAST_TYPE_TR;
					// Same 0/1/2 to TR/BS/CS mapping as fetchAndStoreLogo, with TR for other
					// values.
					if(lcp.getBroadcastType()==0)
						type=BroadcastTypeT.BROADCAST_TYPE_TR;
					else if(lcp.getBroadcastType()==1)
						type=BroadcastTypeT.BROADCAST_TYPE_BS;
					else if(lcp.getBroadcastType()==2)
						type=BroadcastTypeT.BROADCAST_TYPE_CS;
					LogoInfo info=controlInterface.getLogo(true, type, lcp.getServiceID());
					if(null != info){
						byte[] d = info.getLogoData();
						venenoManager.setLogoData(lcp.getServiceID(), lcp.getBroadcastType(), d);
					}
				}
				restartScanForStorage();
			}
		}
		
		return result;
	}


	/**
	 * Deletes through handleDeleteContent and then rescans whichever storage is present.
	 */
	public Message handleDeleteByFilePath(Message message){
		final Message result = handleDeleteContent(message.getData().getString("FilePath"));
		restartScanForStorage();
		return result;
	}

	/**
	 * Waits for an earlier copy thread to finish, without cancelling it, then starts a new one
	 * that is handed message.replyTo. Always returns null.
	 */
	public Message handleCopy(Message message){
		Bundle bundle=message.getData(); 

		bundle.setClassLoader(context.getClassLoader());
		final String[] tempSavePathList=bundle.getStringArray("FilePathList");

		if(null != copyTask){
			try {
				copyTask.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		final Messenger notify = message.replyTo;
		copyTask=new ContentQueryThread(this, tempSavePathList, notify);
		copyTask.start();

		return null;
	}
	/**
	 * copyTask stays set after the join, so a later handleCopy join returns at once.
	 */
	public Message handleCopyCancel(Message message){
		if(null != copyTask){
			copyTask.cancel();
			try {
				copyTask.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * Keeps going past a rejected or failing folder. arg1 ends as -1 or the last nonzero error,
	 * and stays 0 only when every folder succeeds.
	 */
	public Message handleDeleteUnmanaged(Message message){
		int err=0;

		Message result=Message.obtain(null, 13005);
		result.arg1=err;

		Bundle bundle=message.getData();

		final String[] folders=bundle.getStringArray("DirectoryList");
		if(null == folders){
			result.arg1=-1;
		}
		else{
			for(String folder : folders){
				if(!isInLocalContentsDir(folder)){
					result.arg1 = -1;
					continue;
				}
				err = venenoManager.deleteUnmanagedLocalContents(folder);
				if(0 != err){
					result.arg1 = err;
				}
			}
		}
		return result;
	}
	/**
	 * Unlike handleDeleteUnmanaged, stops at the first rejected or failing folder through
	 * deleteUnmanagedDirs.
	 */
	public Message handleDeleteDirectories(Message message){
		Message result=Message.obtain(null, 13020);
		result.arg1=0;

		Bundle bundle=message.getData();

		final String[] folders=bundle.getStringArray("DirectoryList");
		if(null == folders){
			result.arg1=-1;
		}
		else{
			result.arg1 = deleteUnmanagedDirs(folders);
		}
		return result;
	}

	/**
	 * Stops both the tuner preview and the move preview, then opens the content from its storage
	 * directory, passing arg2 as the base time. Replies -1 when the path is missing or its storage
	 * is unknown.
	 */
	public Message handleSelectContent(Message message){
		Message result=Message.obtain(null, 13006);

		Bundle b=message.getData();
		final String moveContentPath = b.getString("ContentPath");
		if(null != moveContentPath){
			final int location=message.arg1;
			final int baseTime=message.arg2;
			controlInterface.stopPreview();
			moveControl.stopPreview();

			int err=0;
			final String baseCathe=getDirForObject(moveContentPath);
			if(null == baseCathe){
				err=-1;
			}
			else{
				err=moveControl.selectContent(getMoveDbDir(), baseCathe, moveContentPath, IdChecker.getDeviceId(context), IdChecker.getSerialNumber(), baseTime);
			}

			result.arg1=err;
		}
		else{
			result.arg1=-1;
		}


		return result;
	}
	/**
	 * Replies 13007 with moveControl's current position under the key position.
	 */
	public Message handleGetPosition(Message message){
		final long position=moveControl.getCurrentPosition();

		Message result=Message.obtain(null, 13007);
		result.getData().putLong("position", position);
		return result;
	}
	/**
	 * Forwards the pause result in arg1; handleReplay does the same for replay.
	 */
	public Message handlePause(Message message){
		
		final int err=moveControl.pause();
		Message result=Message.obtain(null, 13008);
		result.arg1=err;
		return result;

	}
	public Message handleReplay(Message message){

		final int err=moveControl.replay();
		Message result=Message.obtain(null, 13009);
		result.arg1=err;
		return result;
	}


	/**
	 * Works like handleSetProtection but takes the id from a RecordContentInfo and leaves
	 * copycontent unchanged.
	 */
	public Message handleRecordProtection(RecordContentInfo recordContentInfo){
		Message result = Message.obtain(null, 13012);
		String currentPath = recordContentInfo.GetRecordContentId();
		String path = getDirForObject(currentPath);
		if(null != path){
			venenoManager.switchLocalContentsDBDir(path);
			int protection = recordContentInfo.GetProtection();
			result.arg1 = venenoManager.setProtection(currentPath, protection);
		}
		else{
			result.arg1 = -1;
		}

		return result;
	}
	/**
	 * The library is updated first, then the copycontent row; the row is written even when the
	 * library returned an error.
	 */
	public Message handleSetResumePosition(Message message){
		final String currentPath=message.getData().getString("FilePath");
		final int position=message.arg1;

		Message result=Message.obtain(null, 13010);
		final String path = getDirForObject(currentPath);
		if(null == path){
			result.arg1=-1;
		}
		else{
			venenoManager.switchLocalContentsDBDir(path);
			int err=venenoManager.setResumePos(currentPath, position);
			result.arg1=err;
			updateCopyContentInt(currentPath, "resumeOffset", position);
		}

		return result;
	}

	/**
	 * On success the label is echoed in the reply bundle and copied to copycontent.
	 */
	public Message handleSetLabel(Message message){
		final String currentPath=message.getData().getString("FilePath");
		final String label=message.getData().getString("Label");

		Message result=Message.obtain(null, 13011);
		final String path = getDirForObject(currentPath);
		if(null == path){
			result.arg1=-1;
		}
		else{
			venenoManager.switchLocalContentsDBDir(path);
			int err=venenoManager.setLabel(currentPath,label);
			result.arg1=err;
			result.getData().putString("Label", label);
			updateCopyContentString(currentPath, "label", label);
		}

		return result;
	}

	/**
	 * arg2 echoes the requested protection value, and copycontent gets the same value.
	 */
	public Message handleSetProtection(Message message){
		final String currentPath=message.getData().getString("FilePath");
		final int protection=message.arg1;

		Message result=Message.obtain(null, 13014);
		final String path = getDirForObject(currentPath);
		if(null == path){
			result.arg1=-1;
		}
		else{
			venenoManager.switchLocalContentsDBDir(path);
			int err=venenoManager.setProtection(currentPath, protection);
			result.arg1=err;
			result.arg2=protection;
			updateCopyContentInt(currentPath, "protection", protection);
		}

		return result;
	}

	/**
	 * A running record thread is cancelled and polled every millisecond until it ends, then
	 * replaced. Returns null once the new thread starts, or a bare 13015 reply when the bundle has
	 * no list.
	 */
	public Message handleRecordList(Message message){
		Message result = null;
		Bundle bundle = message.getData();
		bundle.setClassLoader(context.getClassLoader());
		ArrayList<RecordContentInfo> recordList = bundle.getParcelableArrayList("RecordContentList");
		result = Message.obtain(null, 13015);

		if(null != recordList){
			if(null != recordTask && true == recordTask.isAlive()){
				recordTask.cancel();
				while(recordTask.isAlive()){
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// 処理対象データを設定
			recordTask = new RecordInfoThread(this, recordList, message.replyTo);
			recordTask.start();
			result = null;
		}

		return result;
	}

	public Message handleRecordCancel(Message message){
		if(null != recordTask){
			recordTask.cancel();
			try {
				recordTask.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			recordTask = null;
		}
		return null;
	}
	
	/**
	 * Reads the logo from the library. When the library answers without bytes, the logo is fetched
	 * from the tuner, stored, and read again. arg1 is 0 with LogoData, the library error, or -1
	 * when no bytes remain; arg2 echoes broadcastType.
	 */
	public Message handleGetLogo(Message message){

		int broadcastType = message.arg1;
		int serviceId = message.arg2;
		Message result = Message.obtain(null, 13016);
		result.arg2 = broadcastType;
		result.getData().putInt("ServiceId", serviceId);
		
		ReturnValue data=venenoManager.getLogoData(serviceId, broadcastType);
		if(null != data && null == data.getByteArray()){
			if(fetchAndStoreLogo(broadcastType, serviceId)){
				data = venenoManager.getLogoData(serviceId, broadcastType);
			}
		}
		if(null != data){
			if(null == data.getByteArray()){
				result.arg1=-1;
			}
			else if(data.getError()!=0){
				result.arg1=data.getError();
			}
			else{
				result.arg1=0;
				result.getData().putByteArray("LogoData", data.getByteArray());
			}
		}
		else{
			result.arg1=-1;
		}

		return result;
	}

	/**
	 * Reads the thumbnail from the content's database. When the library returns no bytes, the DLNA
	 * id is looked up in copycontent and the thumbnail is fetched from the tuner. The reply uses
	 * the same arg1 codes as handleGetLogo and echoes ObjectId.
	 */
	public Message handleGetThumbnail(Message message){
		String savePath = message.getData().getString("ObjectId");
		Message result=Message.obtain(null, 13018);
		final String path = getDirForObject(savePath);
		if(null == path){
			result.arg1=-1;
		}
		else{
			venenoManager.switchLocalContentsDBDir(path);

			ReturnValue data = venenoManager.getThumbnailData(savePath);

			
			if(null!=data && null == data.getByteArray()){
				String objectId=findDlnaObjectId(savePath);
				if(null !=objectId){
					if(fetchAndStoreThumbnail(savePath, objectId)){
						data = venenoManager.getThumbnailData(savePath);
					}
				}
			}
			if(null != data){
				if(null == data.getByteArray()){
					result.arg1=-1;
				}
				else if(data.getError()!=0){
					result.arg1=data.getError();
				}
				else{
					result.arg1=0;
					result.getData().putByteArray("ThumbnailData", data.getByteArray());
				}
			}
			else{
				result.arg1=-1;
			}
	
			result.getData().putString("ObjectId", savePath);
		}
		
		
		return result;
	}

	/**
	 * arg1 0 only stops the tuner preview. 1 also plays the first recorded content with music
	 * muted, then tries to pause it. Any other value leaves err at 0 and replies success.
	 */
	public Message handlePreview(Message message){

		int execution = message.arg1;
		Message result = Message.obtain(null, 13021);

		int err=0;
		switch(execution){
		case 0:
			err = controlInterface.stopPreview();
			break;
		case 1:
			err = controlInterface.stopPreview();
			if(0 == err){
				RecContentInfo[] infos = controlInterface.getRecContentList();

				if(null == infos){
					err = -1;
				}
				else{
					// startIndex 1 picks infos[0]; an empty list skips playback and reports the
					// stop result.
					int startIndex=1;
					if(startIndex<=infos.length){
						AudioManager audience=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
						audience.setStreamMute(AudioManager.STREAM_MUSIC, true);
						
						String uri=infos[startIndex-1].getContentUri();
						long startOffset=infos[startIndex-1].getStartOffset();
						int serviceId=infos[startIndex-1].getServiceId();
						err=controlInterface.selectContent(uri, startOffset, serviceId);
						int i=0;
						if(0 != err){
							audience.setStreamMute(AudioManager.STREAM_MUSIC, false);
						}
						if(0 == err){
							// Pause is tried once a second, up to ten times, and the stream is
							// unmuted when it succeeds or the tries run out. An interrupted sleep
							// skips pause and leaves err at 0, which ends the loop as a success.
							while(true){
								
								try {
									Thread.sleep(1000);
									err=controlInterface.pause();
									
								} catch (InterruptedException e) {
									
								}
								
								++i;
								if(err == 0 || i >= 10){
									audience.setStreamMute(AudioManager.STREAM_MUSIC, false);                                                    
									break;
								}
							}

						}
					}
				}
			}
			break;
		}

		if(err==0){
			result.arg1=0;
		}
		else{
			result.arg1=-1;
		}
		

		return result;
	}

	/**
	 * arg1 0 selects internal memory and any other value the SD card. Switching the directory
	 * makes getVenenoParams report that storage's database id. On success arg1 stays 0, since
	 * obtained messages start with zero fields.
	 */
	public Message handleGetStorageId(Message message){
		Message result=Message.obtain(null, 13023);
		final int mode = message.arg1;
		String path=getLocalContentsDir(context, true);
		if(0!=mode){
			path=getLocalContentsDir(context, false);
		}
		venenoManager.switchLocalContentsDBDir(path);
		final ReturnValue re=venenoManager.getVenenoParams();
		if(re.getError()!=0){
			result.arg1=-1;
		}
		else{	
			VenenoParams p=(VenenoParams)re.getObject();
			if(p==null){
				result.arg1=-1;
			}
			else{
				String databaseId=p.getContentsDatabaseId();
				result.getData().putString("StorageId", databaseId);
			}
		}


		return result;
	}
}
