/*
 * Lists stored broadcast mail in a ListView, newest first. onCreateView reads the column names
 * from string resources and then calls loadBroadcastMail. That method builds the content URI from
 * a base string kept in the app's shared preferences plus "mail", then calls startQuery.
 * startQuery disables the list and hands the projection to a StationNotificationQueryHandler that
 * receives this fragment. Item clicks go to a StationNotificationItemClickListener.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.PackageConstants;

public final class StationNotificationFragment extends Fragment {
  ListView mMessageListView = null;
  private final String mColumnId = "_id";
 
  String mColumnTitle = null;
  String mColumnDescription = null;
  String mColmunReading = null;
  String mColmunObjectID = null;
  String mColmunDate = null;
 
  private Uri mUri = null;

  public StationNotificationFragment() {
  }

  private void loadBroadcastMail() {
    SharedPreferences shared_preffs = getActivity().getSharedPreferences(
            PackageConstants.PACKAGE_NAME, Context.MODE_PRIVATE);
    
    // "mail" is appended directly to the stored base, so the separator must already be part of it:
    // a base ending in "/" gives ".../mail".
    String uri_string = shared_preffs.getString("ContentProviderUriKey", null);
    uri_string += "mail";
    mUri = Uri.parse(uri_string);

    startQuery();
  }

  private final void startQuery() {
    if (mUri != null) {
      // Disabled so the list takes no clicks while the query is pending.
      mMessageListView.setEnabled(false);

      String[] projection = { mColumnId, mColumnTitle, mColumnDescription,
          mColmunReading, mColmunObjectID, mColmunDate };

      StationNotificationQueryHandler handler = new StationNotificationQueryHandler(this);

      // Token 0 with no selection requests every row, ordered by "date DESC" so the newest mail
      // comes first.
      handler.startQuery(0, null, mUri, projection, null, null, "date DESC");
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    SettingsPreferences.created = true;
    View view = inflater.inflate(
            R.layout.settings_station_notification, container, false);

    mMessageListView = (ListView) view.findViewById(R.id.notificationListView);
    if (mMessageListView != null) {
      mMessageListView.setOnItemClickListener(new StationNotificationItemClickListener(this, this, container));
    }

    // These must be read before loadBroadcastMail below, because startQuery builds its projection
    // from them.
    mColumnTitle = getString(R.string.column_mail_title);
    mColumnDescription = getString(R.string.column_mail_description);
    mColmunReading = getString(R.string.column_mail_reading);
    mColmunObjectID = getString(R.string.column_mail_objectid);
    mColmunDate = getString(R.string.column_mail_date);

    loadBroadcastMail();

    return view;
  }
  
  @Override
  public final void onPause() {
    super.onPause();
  }

  @Override
  public final void onResume() {
    super.onResume();
  }
}
