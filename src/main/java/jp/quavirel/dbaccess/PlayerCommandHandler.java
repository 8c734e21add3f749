/*
 * Turns playback command messages into calls on control and wraps each int or long result in a
 * reply Message with a fixed what code. Only selectContent reads arguments from the incoming
 * message: arg2 as the offset, plus the data keys "url" and "serviceId". It stops preview on both
 * controls before selecting new content.
 */
package jp.quavirel.dbaccess;

import android.content.Context;
import android.os.Message;

import jp.co.quavirel.AirTunerService.ControlInterface;
import jp.co.quavirel.AirTunerService.ControlInterfaceMoveContents;

/**
 * 再生系コマンドの処理は本クラスに集約 
 */
public class PlayerCommandHandler {
	private ControlInterface control = null;
	private ControlInterfaceMoveContents moveControl = null;

	private Context context = null;
	private TunerController clients = null;
	
	/** コンストラクタ */
	public PlayerCommandHandler(ControlInterface control
				, ControlInterfaceMoveContents moveControl
				, Context context
				, TunerController clients) {
		// 再生制御
		this.control = control;

		// ステータスコールバックは他のコマンドハンドラで設定
		this.context = context;
		this.clients = clients;
		
		// 再生制御
		this.moveControl = moveControl;
	}
	
	
	/**
	 * 再生コンテンツの選択要求
	 */
	public Message selectContent(Message message) { 
		message.getData();
		
		int propertyType = message.arg1;
		int offset = message.arg2;
		String storageType = message.getData().getString("StorageType");
		String path = message.getData().getString("url");
		int category = message.getData().getInt("serviceId");
		
		// moveControl is checked for null here. Both previews are stopped before new content is
		// selected.
		if (moveControl != null) {
			moveControl.stopPreview();
		}
		control.stopPreview();
		
		// Bundle.getInt returns 0 when "serviceId" is absent, so 0 is then passed as the third
		// argument.
		int res = control.selectContent(path, offset, category);
		
		Message response = Message.obtain(null, 10005);
		// arg1 carries the control's int result unchanged. The pause, replay, stop, and time
		// replies follow the same pattern.
		response.arg1 = res;
		
		return response;
	}

	// 引数は使用しない
	public Message ignoreMessage(Message message) {
		// 何もしない
		int noused = message.arg1;
		
		// Always returns null, whatever the input.
		return null;
	}

	// 引数は使用しない
	public Message ignoreOtherMessage(Message message) {
		// 何もしない
		int noused = message.arg1;
		
		return null;
	}

	/**
	 * 再生の一時停止
	 */
	// 引数　:なし 
	public Message pausePlayback(Message message) {
		// OUT値(処理結果)のみ
		int res = control.pause();
		
		Message response = Message.obtain(null, 10002);
		response.arg1 = res;

		return response;
	}

	/**
	 * 再生の再開
	 */
	// 引数　:なし 
	public Message replayContent(Message message) { 
		// OUT値(処理結果)のみ
		int res = control.replay(); 
		
		Message response = Message.obtain(null, 10003);
		response.arg1 = res;

		return response;
	}

	/**
	 * 再生ポジション取得要求
	 */
	// 引数　:なし 
	public Message getPlaybackPosition(Message message) {
		// OUT値(ポジション)のみ
		long res = control.getCurrentPosition(); 
		
		Message response = Message.obtain(null, 10004);
		// The position is a long, so it goes into the data Bundle under "position" rather than
		// into arg1.
		response.getData().putLong("position", res);
		
		return response;
	}

	/**
	 * 再生の停止
	 */
	// 引数　:なし 
	public Message stopPlayback(Message message) {
		// OUT値(処理結果)のみ
		int res = control.stopPreview();
		
		Message response = Message.obtain(null, 10006);
		response.arg1 = res;

		return response;
	}
	
	/**
	 * AirTuner時刻の取得
	 */
	public Message getTunerTime(Message message) {
		// OUT値(処理結果)のみ
		int res = control.getAirTunerTime();
		
		Message response = Message.obtain(null, 10009);
		response.arg1 = res;

		return response;
	}
}
