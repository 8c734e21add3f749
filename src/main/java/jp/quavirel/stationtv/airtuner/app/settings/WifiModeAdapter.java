/*
 * List adapter for the Wi-Fi mode dialog. Each row is inflated from the mode row layout and filled
 * with its item's title and description. Its radio button is checked only at the selected
 * position. A row click is sent back to the list as an item click, so the list's own item click
 * listener handles it.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.airtuner.app.settings.WifiSettingPrefsFragment.WifiModeDialog;

class WifiModeAdapter extends ArrayAdapter {
  final WifiModeDialog dialog;
  /**
   * -1 leaves every row unchecked; changing the value does not redraw anything, and rows show it
   * on their next getView.
   */
  int selectedPosition = -1;
  private LayoutInflater inflater;
  /**
   * Same list passed to the superclass; each element must be a WifiModeItem, or the casts in
   * getView fail.
   */
  private List items;

  public WifiModeAdapter(final WifiModeDialog dialog,
      final Context context, int textViewResourceId, List objects) {
    super(context, textViewResourceId, objects);
    this.dialog = dialog;

    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    items = objects;
  }

  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view;
    // Recycled rows are reused, so every field, including the radio state, is rewritten for the
    // new position below.
    if (convertView == null) {
      view = inflater.inflate(R.layout.settings_wifi_mode_row, null);
    } else {
      view = convertView;
    }

    TextView title = (TextView) view.findViewById(R.id.mode_title_textView);
    title.setText(((WifiModeItem) items.get(position)).title);

    TextView description = (TextView) view.findViewById(R.id.mode_description_textView);
    description.setText(((WifiModeItem) items.get(position)).description);

    RadioButton radioButton = (RadioButton) view.findViewById(R.id.current_mode_radioButton);
    // Rows without a radio button skip the check state.
    if (radioButton != null) {
      if (position == this.selectedPosition) {
        radioButton.setChecked(true);
      } else {
        radioButton.setChecked(false);
      }
      // Made non-clickable so that selection follows the row click listener rather than the button
      // itself.
      radioButton.setClickable(false);
    }
    // A new listener is set on every call because a recycled row may now show a different
    // position.
    view.setOnClickListener(new WifiModeRowClickListener(this, parent, position));
    return view;
    }
  };
