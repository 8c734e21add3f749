/*
 * Caches the single CheckedTextView of a row, so SingleChoiceAdapter can reuse it without
 * findViewById.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.widget.CheckedTextView;

/**
 * SingleChoiceAdapterのアイテムビューを保持するためのクラス
 *
 */
class SingleChoiceViewHolder {
    CheckedTextView titleView;
}
