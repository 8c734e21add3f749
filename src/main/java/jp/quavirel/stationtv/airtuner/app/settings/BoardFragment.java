/*
 * Inflates the settings board layout and hands clicks on its receive button to
 * BoardCountClickListener, setting the shared created flag as the view is built.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import jp.quavirel.stationtv.airtuner.app.R;

/**
 * @brief ボードFragmentクラス
 */
public final class BoardFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SettingsPreferences.created = true;

        View v = inflater.inflate(R.layout.settings_board, container, false);
        Button button = (Button) v.findViewById(R.id.button_receive);
        // The listener is attached only if the inflated layout contains that button.
        if (button != null) {
            button.setOnClickListener(new BoardCountClickListener(this, this));
        }
        return v;
    }
}
