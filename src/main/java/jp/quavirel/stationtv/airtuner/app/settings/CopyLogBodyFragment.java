/*
 * Shows the text passed under ARGUMENT_KEY_BODY in one TextView and clears
 * SettingsPreferences.created when its view is built.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.quavirel.stationtv.airtuner.app.R;

public final class CopyLogBodyFragment extends Fragment {
	public static final String ARGUMENT_KEY_BODY = "body";

	public CopyLogBodyFragment() {
		super();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		SettingsPreferences.created = false;
		View view = inflater.inflate(R.layout.settings_copy_log_body, container,
				false);

		TextView textView = (TextView) view
				.findViewById(R.id.text_view_body);
		if (textView != null) {
			// The creator must set an arguments bundle; a missing key shows null text.
			textView.setText(getArguments().getString(ARGUMENT_KEY_BODY));
		}
		return view;
	}
}
