/*
 * Caches the checkbox and the two text views of one scan-result row, so ScanResultAdapter can skip
 * findViewById on recycled rows.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.widget.CheckBox;
import android.widget.TextView;

/** チャンネルスキャン結果のViewHolder */
class ScanResultViewHolder {
    CheckBox checkBox;
    TextView channelNumberView;
    TextView channelNameView;
}
