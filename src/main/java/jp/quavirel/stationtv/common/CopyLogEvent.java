package jp.quavirel.stationtv.common;

/**
 * Events recorded by CopyLogManager; each needs a CopyLogMessageMap entry to produce a log line.
 */
public enum CopyLogEvent {
	// コピー開始時点
	Start,
	// 完了ステータス（正常完了）
	SuccessComplete,
	// 完了ステータス (エラー)
	ErrorComplete,
	// 自動リトライ
	AutoRetry,
	// 手動リトライ
	ManualRetry,
	// 鍵ダウンロード失敗
	KeyDownloadFailed,
	// TS録画の接続失敗
	TunerConnectionFailed,
	// HDD通信接続失敗
	HddConnectionFailed,
	// TS録画の結果無い
	NoRecordContent,
	// HDD容量無い
	NoStorageSpace,
	// SDカード無い
	NoSdCard,
	// アプリ終了
	ApplicationFinish,
	// アプリクラッシュ
	ApplicationClash,
	// ユーザキャンセル
	UserCancel,
	// エラーキャンセル
	ErrorCancel,
	// 他で使用中のためコピー中止
	ErrorotherUsing
}
