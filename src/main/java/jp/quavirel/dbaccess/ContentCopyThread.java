/*
 * Runs on its own thread to gather recorded-content metadata, write it to the "copycontent" table,
 * and then tell every dlnaClient channel that it is done. run calls copyContents, which fills a
 * single list from the contents folder and, unless dbOnly is set, from the real-file folder as
 * well. Before reading, each pass switches venenoManager's DB directory to that folder. The cancel
 * flag is checked between the passes, before the write, and before each item. If a cancel is seen,
 * the work stops part way and nothing is written or sent.
 */
package jp.quavirel.dbaccess;

import android.content.ContentValues;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import jp.co.quavirel.AirTunerService.LocalContentsParams;
import jp.co.quavirel.AirTunerService.ReturnValue;

/**
 * <p>録画コンテンツ一覧 複数取得用スレッド
 */
class ContentCopyThread extends Thread {
	
	/** 親インスタンス(LocalContentsHandler) */
	final LocalContentsHandler controller;

	/** キャンセルフラグ */
	private boolean cancelled = false;
	
	/** SDコンテンツ含否 */
	private boolean dbOnly = false;
	
	/**
	 * コンストラクタ
	 */
	public ContentCopyThread(LocalContentsHandler controller, boolean dbOnly) {
		super();
		this.controller = controller;
		this.dbOnly = dbOnly;
	}

	/**
	 * <p>コンテンツ情報を収集してDBへ反映する
	 */
	private void copyContents(boolean dbOnly) {
		// コンテンツ格納フォルダからだけなら、これで完了
		List<ContentValues> outputs = new ArrayList<ContentValues>();
		// The first pass fills outputs with rows marked inSdCard 0. The optional second pass
		// appends to the same list, so both sources go into a single replaceRows call.
		collectContents(true, outputs);

		// コンテンツ格納フォルダと実ファイルフォルダから集める
		if (!cancelled) {
			// The second pass runs only when dbOnly is false, so with dbOnly set just the
			// contents folder is stored.
			if (!dbOnly) {
				collectContents(false, outputs);
			}
			if (!cancelled) {
				// This write happens only if no cancel was seen during either pass. The list is
				// cleared right after the write because nothing reads it again.
				DbOperations.replaceRows(controller.context, "copycontent"
						, outputs, true, null, null);
				outputs.clear();
				
				 // 複数取得完了を通知
				Message msg = Message.obtain(null, 13022);
				// arg1 tells clients which mode ran: 0 when only the contents folder was read, 1
				// when both folders were read.
				msg.arg1 = (dbOnly ? 0 : 1); 
				
				// Every client gets its own copy of the message; a failed send is logged and the
				// loop carries on with the rest.
				for (Messenger each : controller.dlnaClient.getChannels()) {
					try {
						each.send(Message.obtain(msg));
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Reads every entry of one folder and appends one ContentValues per non-null entry. A null
	 * directory, a nonzero error from getLocalContentInfoArray, or a cancel ends the method early,
	 * leaving outputs with whatever rows were already added.
	 */
	private void collectContents(boolean contentsFolderOnly, List<ContentValues> outputs) {
		// コンテンツ格納場所取得
		String contentsDir = LocalContentsHandler.getLocalContentsDir(controller.context, contentsFolderOnly);
		if (contentsDir != null) {
			// コンテンツ格納場所指定
			controller.venenoManager.switchLocalContentsDBDir(contentsDir);
			// コンテンツ情報取得
			ReturnValue rv = controller.venenoManager.getLocalContentInfoArray();
			
			// 情報が取得できない場合は何もしない
			if(rv.getError() != 0) {
				return;
			}
			
			// 情報を変換してリストへ追加
			for (Object each : rv.getObjectArray()) {
				if (cancelled) {
					return; // キャンセル時は中断
				}
				// The cast requires every element of the returned object array to be a
				// LocalContentsParams.
				LocalContentsParams param = (LocalContentsParams)each;
				if (param != null) {
					ContentValues values = new ContentValues();
					values.put("title", param.getTitle());
					// objectId and contentUri both take the file path.
					values.put("objectId", param.getFilePath());
					values.put("dlnaObjectId", param.getDlnaObjectID());
					values.put("serverId", param.getServerID());
					values.put("contentUri", param.getFilePath());
					
					values.put("channelName", param.getChannelName());
					
					try {
						// For example, "012" is stored as 12, while text such as "" or "12a"
						// leaves the channelNr key out of the row.
						values.put("channelNr", Integer.parseInt(param.getChannelNumber()));
					}
					catch(NumberFormatException e) {
						// 数値に変換できない場合は設定しない
					}
					
					values.put("channelTableID", param.getChannelTableID());
					values.put("serviceId", param.getServiceID());
					
					values.put("broadcastType", param.getBroadcastType());
					
					if (param.getGenreCodes() != null) {
						// Only the first genre code is stored.
						values.put("genre1", param.getGenreCodes()[0]);
					}
					
					// The duration is stored divided by 1000, so 90000 becomes 90.
					values.put("duration", param.getDuration()/1000);
					
					values.put("description", param.getDescription());
					values.put("longDescription", param.getLongDescription());
					
					values.put("rating", param.getRating());
					values.put("caProgramInfo", param.getCaProgramInfo());
					values.put("copyQuality", param.getCopyQuality());
					values.put("protection", param.getProtection());
					values.put("label", param.getLabel());
					
					values.put("resumeOffset", param.getResumePos());
					values.put("startOffset", param.getOffset());
					values.put("creationTime", param.getCreationTime());
					// inSdCard is 0 for rows from the contents-folder pass and 1 for rows from the
					// real-file-folder pass.
					values.put("inSdCard", contentsFolderOnly ? 0 : 1);
					
					outputs.add(values);
				}
			}
		}
	}
	
	/**
	 * <p>キャンセルを指定する(確実でない)
	 */
	public void cancel() {
		// The flag is read only between steps in copyContents and collectContents. A call already
		// under way, such as getLocalContentInfoArray, finishes before the cancel is noticed.
		cancelled = true;
	}
	
	@Override
	public void run() {
		// Uses the dbOnly value given to the constructor.
		copyContents(dbOnly);
	}
}
