/*
 * Package-private class with no fields and no behavior beyond its constructor.
 */
package jp.quavirel.stationtv.airtuner.app;

class EmptyMarker {
    EmptyMarker() {
    }
}
