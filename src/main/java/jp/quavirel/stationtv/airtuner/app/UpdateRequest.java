package jp.quavirel.stationtv.airtuner.app;

public enum UpdateRequest {
    /**
     * The value pendingRequest holds when nothing is queued.
     */
    NONE, // 要求なし
    ALL, // 全ての要素を対象とする
    OnlyReservation, // 予約状態の更新のみ
    OnlyTimeCheck, // 時刻チェックのみ
}
