/*
 * Callback given the label and position of a selected item.
 */
package jp.quavirel.stationtv.airtuner.app;

/**
 * 選択されたイベント.
 */
public interface SelectionListener {
    void onSelected(final String label, final int position);
}
