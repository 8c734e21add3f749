/*
 * Holds a touch's starting coordinates and a time value.
 */
package jp.quavirel.stationtv.airtuner.app;

class TouchPoint {
    final ProgramListView view;

    public float startX;
    public float startY;

    public long time;

    TouchPoint(ProgramListView view) {
        this.view = view;
    }
}
