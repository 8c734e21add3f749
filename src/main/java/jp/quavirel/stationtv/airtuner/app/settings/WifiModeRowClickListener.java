/*
 * Forwards a click on a mode row to its list as an item click at that row's position, so the
 * list's item click listener handles it.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

class WifiModeRowClickListener implements View.OnClickListener {
  final WifiModeAdapter adapter;
  final ViewGroup group;
  final int position;
  WifiModeRowClickListener(
      final WifiModeAdapter adapter,
      final ViewGroup group,
      final int position) {
        super();
        this.adapter = adapter;
        this.group = group;
        this.position = position;
      }

          /**
           * group must be the ListView that owns the row, or the cast fails; the id passed is
           * always 0.
           */
          @Override
          public void onClick(final View v) {
            ((ListView) group).performItemClick(v, position, 0);
          }
        };
