/*
 * Finger states; the render loop applies scroller motion only in TS_IDLE.
 */
package jp.quavirel.stationtv.airtuner.app;

enum TouchState {
    TS_DOWN,
    TS_SCROLL,  // スクロール中
    TS_PINCH,   // ピンチイン／ピンチアウトによる拡大・縮小中
    TS_IDLE     // 指が画面に置かれていない状態
}
