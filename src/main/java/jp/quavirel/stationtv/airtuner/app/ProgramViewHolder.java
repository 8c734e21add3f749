/*
 * Keeps a program row's child views for reuse. A field stays null when the row layout lacks that
 * id.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 番組リスト用ビューホルダ
 */
final class ProgramViewHolder {
    TextView titleText = null;
    TextView startTimeText = null;
    TextView endTimeText = null;
    ImageView stateImage = null;
    ImageView payStateImage = null;
}
