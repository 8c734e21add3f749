/*
 * Caches the child views of one reservation row so ReservationListAdapter looks them up once per
 * inflated row; a field stays null when the layout lacks that view.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

// ViewHolder pattern class
final class ViewHolder
{
  TextView  title = null;
  TextView  date = null;
  TextView  time = null;
  TextView  duration = null;
  ImageView duplicationImage = null;
  ImageView alertStateImage = null;
  ImageView repeatImage = null;
  View      divider = null;
  ImageButton  infoButton = null;
  ImageView recordingImage = null;
  ImageView payStateImage = null;
}
