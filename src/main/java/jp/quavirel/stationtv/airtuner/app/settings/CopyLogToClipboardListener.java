/*
 * Copies the whole copy log to the clipboard as plain text, one "date message" line per entry in
 * list order, then shows a short toast.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import jp.quavirel.stationtv.common.CopyLogEntry;

/*
 * コピーログのコピーボタンクリックリスナー.
 */
class CopyLogToClipboardListener implements View.OnClickListener {
	final CopyLogFragment mFragment;

	/** コンストラクタ */
	CopyLogToClipboardListener(CopyLogFragment fragment) {
		mFragment = fragment;
	}
	
	/**
	 * ボタンクリック処理.
	 */
	@Override
	public void onClick(View v) {
		// コピー処理
		ClipboardManager cb = (ClipboardManager) mFragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		String textBuf = "";
		List<CopyLogEntry> logList = (List<CopyLogEntry>) CopyLogFragment.mCopyLogList;
		for (CopyLogEntry entry : logList) {
			// 複数行でログを表現する
			if (!textBuf.isEmpty()) {
				textBuf = textBuf + "\r\n";
			}
			// 日時
			textBuf = textBuf + entry.formatDate();
			textBuf = textBuf + " ";
			// ログ本文
			textBuf = textBuf + entry.getMessage();
		}
		ClipData.Item item = new ClipData.Item(textBuf);
		// Labelled text_data with MIME type text/plain; an empty log puts an empty string on the
		// clipboard.
		ClipData data = new ClipData("text_data", new String[]{"text/plain"}, item);
		cb.setPrimaryClip(data);
		// コピーしたことを通知する(クリップボードにコピーしました。)
		Toast.makeText(mFragment.getActivity(), "クリップボードにコピーしました", Toast.LENGTH_SHORT).show();
	}

}
