/*
 * Maps each CopyLogEvent to the string resource used as its log message. CopyLogEntry keeps one
 * shared instance, and addCopyLog only records events that have an entry here.
 */
package jp.quavirel.stationtv.common;

import java.util.HashMap;

import jp.quavirel.stationtv.airtuner.app.R;

final class CopyLogMessageMap extends HashMap<CopyLogEvent, Integer> {
	/**
	 * Each of the sixteen CopyLogEvent constants is put here. A constant added to the enum without
	 * a matching put would be skipped silently by addCopyLog.
	 */
	CopyLogMessageMap() {
		put(CopyLogEvent.Start, R.string.message_copylog_start);
		put(CopyLogEvent.SuccessComplete, R.string.message_copylog_success_complete);
		put(CopyLogEvent.ErrorComplete, R.string.message_copylog_error_complete);
		put(CopyLogEvent.AutoRetry, R.string.message_copylog_auto_retry);
		put(CopyLogEvent.ManualRetry, R.string.message_copylog_manual_retry);
		put(CopyLogEvent.KeyDownloadFailed, R.string.message_copylog_key_download_failed);
		put(CopyLogEvent.TunerConnectionFailed, R.string.message_copylog_tuner_connection_failed);
		put(CopyLogEvent.HddConnectionFailed, R.string.message_copylog_hdd_connection_failed);
		put(CopyLogEvent.NoRecordContent, R.string.message_copylog_no_record_content);
		put(CopyLogEvent.NoStorageSpace, R.string.message_copylog_no_storage_space);
		put(CopyLogEvent.NoSdCard, R.string.message_copylog_no_sd_card);
		put(CopyLogEvent.ApplicationFinish, R.string.message_copylog_application_finish);
		put(CopyLogEvent.ApplicationClash, R.string.message_copylog_application_clash);
		put(CopyLogEvent.UserCancel, R.string.message_copylog_user_cancel);
		put(CopyLogEvent.ErrorCancel, R.string.message_copylog_error_cancel);
		put(CopyLogEvent.ErrorotherUsing, R.string.message_copylog_othre_using);
	}
}
