/*
 * Shows one text body, passed in through the "body" argument, in a plain layout. It sets the
 * shared SettingsPreferences.created flag to false, while the other settings screens set it to
 * true.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.quavirel.stationtv.airtuner.app.R;

public final class StationNotificationBodyFragment extends Fragment {
  public static final String ARGUMENT_KEY_BODY = "body";

  public StationNotificationBodyFragment() {
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    SettingsPreferences.created = false;
    View view = inflater.inflate(R.layout.settings_station_notification_body, container, false);

    TextView text_view = (TextView) view.findViewById(R.id.text_view_body);

    // The caller must supply arguments. A missing "body" key yields null, which TextView shows as
    // empty text.
    if (text_view != null) {
      Bundle args = getArguments();
      String body = args.getString(ARGUMENT_KEY_BODY);
      text_view.setText(body);
    }

    return view;
  }
}
