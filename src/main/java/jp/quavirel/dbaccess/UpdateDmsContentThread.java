/*
 * Runs the owner control interface's updateDmsContent on its own thread, passing the record's
 * content id and the new content. The result is discarded and no reply is sent.
 */
package jp.quavirel.dbaccess;

import jp.co.quavirel.AirTunerService.Message.RecordContentInfo;
import jp.co.quavirel.AirTunerService.RecContentInfo;

/**
 * レコードが持つコンテンツ情報を更新するスレッド
 */
class UpdateDmsContentThread extends Thread {
	/** RecordContentManager インスタンス */
	final RecordContentManager owner;
	
	/** 対象レコード */
	private RecordContentInfo record = null;
	/** 更新コンテンツ */
	private RecContentInfo content = null;
	
	// コンストラクタ
	public UpdateDmsContentThread(RecordContentManager owner, RecordContentInfo record, RecContentInfo content) {
		super();
		this.owner = owner;
		this.record = record;
		this.content = content;
	}
	
	public void run() {
		owner.controlInterface.updateDmsContent(record.GetRecordContentId(), content);
	}
}
