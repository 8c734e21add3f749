/*
 * Holds the views of one program card; ProgramCardAdapter.createHolder fills it once and stores it
 * as the row's tag so recycled rows reuse it.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.widget.LinearLayout;
import android.widget.TextView;

class CardViewHolder
{
    /**
     * スケジュールテキストビュー
     */
    TextView scheduleText;
    /**
     * 番組タイトルテキストビュー
     */
    TextView titleText;
    TextView channelNameText;
    /**
     * 番組ジャンルテキストビュー
     */
    TextView genreText;
    /**
     * 番組説明テキストビュー
     */
    TextView descriptionText;

    LinearLayout cardRoot;
}
