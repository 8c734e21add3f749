/*
 * Shows a license dialog when its preference is clicked. If a dialog is already showing, the click
 * is skipped. Otherwise it builds a dialog with an OK button around an inflated layout and fills
 * that layout's text view with license text read line by line from app assets. In app mode 1 an
 * extra icon is made visible and the iCommandLicense.txt text is placed ahead of the License.txt
 * text. Read failures are swallowed, so the dialog still opens with whatever text was gathered,
 * possibly none.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.Activity;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import jp.quavirel.stationtv.airtuner.app.DeviceConfig;
import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.AlertDialogFragment;
import jp.quavirel.stationtv.common.DialogBuilder;

/**
 * ライセンス表示を行う
 * 
 */
class LicenseClickListener implements Preference.OnPreferenceClickListener {

	private final AppInfoPrefsFragment fragment;
	private final AppInfoPrefsFragment prefsFragment;

	/**
	 * コンストラクタです。
	 * 
	 * @param fragment 親クラスです。
	 * @param prefsFragment 自分のフラグメントです。
	 */
	LicenseClickListener(AppInfoPrefsFragment fragment, AppInfoPrefsFragment prefsFragment) {
		this.fragment = fragment;
		this.prefsFragment = prefsFragment;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		//ダイアログの２重表示をふせぐ
		if (AlertDialogFragment.isShowingDialog()) {
			// Returning true still reports the click as handled, so nothing else reacts to it
			// while the earlier dialog stays open.
			return true;
		}

		final Activity activity = prefsFragment.getActivity();
		final DialogBuilder alertDialog = new DialogBuilder(activity);
		// インフレータの取得
		final LayoutInflater inflater = LayoutInflater.from(activity);

		// OKボタン
		alertDialog.setPositiveButton(R.string.label_general_ok, null);

		final View checkboxView = inflater.inflate(R.layout.settings_license_dialog_at, null);
		// Both asset files append to this one buffer, so the order of the two reads fixes the
		// order of the text shown.
		StringBuilder vText = new StringBuilder();
		//iCommand版の場合のみiCommandのライセンス情報を表示
		if (DeviceConfig.getAppMode() == 1) {
			//iCommandを表示
			((ImageView)checkboxView.findViewById(R.id.icommand_log_imageview)).setVisibility(View.VISIBLE);
			BufferedReader reader = null;
			try {
				InputStream is = fragment.getActivity().getAssets().open("iCommandLicense.txt");
				reader = new BufferedReader(new InputStreamReader(is));
				String str;
				// readLine strips line endings, so each line gets its "\n" back; a three-line file
				// adds three newline-ended lines.
				while (null != (str = reader.readLine())) {
					vText.append(str + "\n");
				}
			} catch (Exception e) {
				// ignore.
			} finally {
				// Closing in finally releases the asset stream even when reading stops midway;
				// text appended before the failure is kept.
				try {
					if (reader != null) reader.close();
				} catch (Exception e) {
					// ignore.
				}
			}
		}

		BufferedReader reader = null;
		try {
			InputStream is = fragment.getActivity().getAssets().open("License.txt");
			reader = new BufferedReader(new InputStreamReader(is));
			String str;
			while (null != (str = reader.readLine())) {
				vText.append(str + "\n");
			}
		} catch (Exception e) {
			// ignore.
		} finally {
			try {
				if (reader != null) reader.close();
			} catch (Exception e) {
				// ignore.
			}
		}

		TextView textView = (TextView)checkboxView.findViewById(R.id.text_view_license);
		if (textView != null) {
			// The text view is filled only when the layout contains it; otherwise the dialog shows
			// the layout without license text.
			textView.setText(vText);
		}

		alertDialog.setView(checkboxView);
		AlertDialogFragment.show(activity, alertDialog);
		return true;
	}
}
