/*
 * Caches the text and layout views of one large program card, so getView reuses them instead of
 * calling findViewById on every bind.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.widget.LinearLayout;
import android.widget.TextView;

class LargeCardViewHolder {
    TextView    scheduleText;
    TextView    channelNameText;
    TextView    programTitleText;
    TextView    genreText;
    TextView    descriptionText;
    TextView    nextProgramText;
    TextView    nextTitleText;
    TextView    nextScheduleText;
    LinearLayout currentProgramView;
    LinearLayout nextProgramView;
}
