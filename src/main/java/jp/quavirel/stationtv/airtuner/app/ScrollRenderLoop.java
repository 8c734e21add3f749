/*
 * Render loop for the program guide surface that runs until view.stopped is set. While no finger
 * is down, each pass advances the offsets from the scroller's animation, then draws the guide onto
 * the SurfaceHolder canvas only when the integer offsets differ from the last drawn ones, sleeping
 * 1 ms otherwise. Offset updates happen inside a lock on this runnable, drawing outside it.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.graphics.Canvas;

// 番組表を描画する
class ScrollRenderLoop implements Runnable {
    final ProgramListView view;

    ScrollRenderLoop(ProgramListView view) {
        this.view = view;
    }

    @Override
    public void run() {
        for (; !view.stopped; ) {
            synchronized (this) {
                // スクロール時の表示位置を更新する
                if (view.touchState == TouchState.TS_IDLE && view.scroller != null && view.scroller.computeScrollOffset()) {
                    int newX = view.scroller.getCurrX();
                    // A jump of more than 1000 in one step is rejected: the scroller's end is
                    // pinned to the current offset and the pass restarts, e.g. offsetX 200 and
                    // newX 1500 differ by 1300, so setFinalX(200).
                    if (view.offsetX - newX > 1000.0f || newX - view.offsetX > 1000.0f) {
                        view.scroller.setFinalX((int) (view.offsetX));
                        continue;
                    }
                    int newY = view.scroller.getCurrY();
                    if (view.offsetY - newY > 1000.0f || newY - view.offsetY > 1000.0f) {
                        view.scroller.setFinalY((int) (view.offsetY));
                        continue;
                    }
                    view.offsetX = newX;
                    view.offsetY = newY;
                }

                // 最後に描画した要素と位置が異なる場合のみ、再度描画する
                if ((int) view.offsetX == (int) view.lastDrawnX && (int) view.offsetY == (int) view.lastDrawnY) {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                view.lastDrawnX = view.offsetX;
                view.lastDrawnY = view.offsetY;
            }

            if (view.stopped) {
                break;
            }

            // 実際の描画を行う
            Canvas c = view.getHolder().lockCanvas();
            // A null canvas means the surface cannot be drawn, which ends the loop.
            if (c == null) {
                break;
            }
            long para41 = System.currentTimeMillis();
            c.save();

            view.drawGuide(c, (int) view.offsetX, (int) view.offsetY, view.drawScale, false);

            c.restore();
            long para42 = System.currentTimeMillis();

            view.getHolder().unlockCanvasAndPost(c);
            if (view.scroller.isFinished() && view.touchState == TouchState.TS_IDLE) {
                view.onScrollFinished();
            }
        }
    }
}
