/*
 * Touch listener that swallows every touch event by returning true, so views underneath receive
 * nothing; the stored activity is not consulted here.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.MotionEvent;
import android.view.View;

// すべてのタッチイベントを消費し、背後の要素へ渡さないリスナー
class EasySettingTouchListener implements View.OnTouchListener {
    final EasySettingDeviceSearchActivity activity;

    EasySettingTouchListener(EasySettingDeviceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
