/*
 * Caches the four child views of a row, so SlidChannelListAdapter.getView looks them up only once
 * for each inflated row.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.widget.ImageView;
import android.widget.TextView;

class ProgramRowHolder
{
    ImageView                      icon;
    TextView                       subtitle;
    TextView                       title;
    ImageView                      recordingImage;
}
