/*
 * Forwards a tap on a row's info button to the enclosing list as an item click for the bound
 * position, passing the tapped view's id as the item id.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

class InfoClickListener implements View.OnClickListener {
    final RecordingListAdapter adapter;
    final ViewGroup parent;
    final int position;

    InfoClickListener(RecordingListAdapter adapter, ViewGroup parent, int position) {
      this.adapter = adapter;
      this.parent = parent;
      this.position = position;
    }

    public void onClick(View v) {
      // The parent must be a ListView, or this cast throws.
      ListView listView = (ListView)parent;
      listView.performItemClick(v, position, v.getId());
    }
  };
