/*
 * Single-method callback for a zoom toggle; implementers react in onZoomToggled.
 */
package jp.quavirel.stationtv.airtuner.app;

interface ToggleListener {
    void onZoomToggled();
}
