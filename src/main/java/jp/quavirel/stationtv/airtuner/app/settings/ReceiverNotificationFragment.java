/*
 * Lists received messages in a ListView, loaded asynchronously from a content provider. The base
 * URI is read from the package's shared preferences under "ContentProviderUriKey", and "message"
 * is appended to it. The column names come from string resources; the query asks for _id and those
 * five columns, newest first. Before the query starts through ReceiverNotificationQueryHandler the
 * list is disabled, and clicks on it go to ReceiverNotificationItemClickListener.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.PackageConstants;

public final class ReceiverNotificationFragment extends Fragment {
	
	private final String mColumnId = "_id";
	String mColumnTitle = null;
	String mColumnDescription = null;
	String mColmunReading = null;
	String mColmunObjectID = null;
	String mColmunDate = null;

	ListView mMessageListView = null;
	private Uri	mUri = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		SettingsPreferences.created =true;
		View view = inflater.inflate(R.layout.settings_receiver_notification, container, false);
		this.mMessageListView = (ListView) view.findViewById(R.id.notificationListView);
		if (this.mMessageListView != null) {
			this.mMessageListView.setOnItemClickListener(new ReceiverNotificationItemClickListener(this, this, container));
		}
		// The column names must be read before loadReceiverMessage, which builds the projection
		// from them.
		this.mColumnTitle = this.getString(R.string.column_mail_title);
		this.mColumnDescription = this.getString(R.string.column_mail_description);
		this.mColmunReading = this.getString(R.string.column_mail_reading);
		this.mColmunObjectID = this.getString(R.string.column_mail_objectid);
		this.mColmunDate = this.getString(R.string.column_mail_date);

		this.loadReceiverMessage();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void loadReceiverMessage() {
		SharedPreferences prefs = this.getActivity().getSharedPreferences(
				PackageConstants.PACKAGE_NAME, Activity.MODE_PRIVATE);
		// Plain string concatenation, so the stored base must end in a way that makes appending
		// "message" form the message path.
		this.mUri = Uri.parse(prefs.getString(
				"ContentProviderUriKey", 
				null) + "message");
		this.startQuery();
	}
	
	private final void startQuery() {
		if (this.mUri != null) {
			// The list cannot be clicked while the query is running.
			this.mMessageListView.setEnabled(false);

			String[] projection = new String[] { this.mColumnId, this.mColumnTitle,
					this.mColumnDescription, this.mColmunReading,
					this.mColmunObjectID, this.mColmunDate };

			ReceiverNotificationQueryHandler queryHandler =	new ReceiverNotificationQueryHandler(this);
			// Token 0, no cookie and no selection; the sort uses the literal column "date" rather
			// than mColmunDate.
			queryHandler.startQuery(0, null, this.mUri, projection, null, null, "date DESC");
		}
	}
}
