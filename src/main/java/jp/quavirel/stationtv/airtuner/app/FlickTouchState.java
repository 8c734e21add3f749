/*
 * Holds the owning card view and the touch-down coordinates, which start at 0 and stay public so
 * callers can update them.
 */
package jp.quavirel.stationtv.airtuner.app;

/**
 * {@link ATChannelFlickCardView}で押下されたポイントの座標を保持する.
 */
class FlickTouchState {
    public int downX;
    public int downY;

    /** コンストラクタ. */
    FlickTouchState(final ATChannelFlickCardView view) {
        cardView = view;
        downX = 0;
        downY = 0;
    }

    final ATChannelFlickCardView cardView;

}
