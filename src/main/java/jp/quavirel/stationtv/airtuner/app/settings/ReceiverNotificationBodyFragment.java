/*
 * Shows one notification's text from the "body" argument in a TextView, and sets
 * SettingsPreferences.created back to false, the flag that the settings pages set to true.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.quavirel.stationtv.airtuner.app.R;

public final class ReceiverNotificationBodyFragment extends Fragment {

	public static final String ARGUMENT_KEY_BODY = "body";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		SettingsPreferences.created =false;
		View view = inflater.inflate(R.layout.settings_receiver_notification_body, container, false);
		
		TextView bodyText = (TextView) view.findViewById(R.id.text_view_body);
		if (bodyText != null) {
			
			// The arguments must be set; a missing "body" gives a null text, which TextView shows
			// as empty.
			bodyText.setText(this.getArguments().getString("body"));		
		}
		return view;
	}
}
