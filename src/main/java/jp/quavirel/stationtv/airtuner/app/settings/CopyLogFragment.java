/*
 * Lists saved copy logs: CopyLogManager's logs are loaded into the shared static list, fed to a
 * CopyLogAdapter and shown in a ListView with an item-click listener; the clipboard button gets
 * CopyLogToClipboardListener and is disabled when there are no logs.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import java.util.List;

import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.CopyLogManager;

public final class CopyLogFragment extends Fragment {
	private CopyLogAdapter mAdapter = null;
	/**
	 * Static, so all instances share it; reloaded on every onCreateView.
	 */
	static List mCopyLogList = null;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCopyLogList = CopyLogManager.loadCopyLogs(getActivity().getApplicationContext());
        mAdapter = new CopyLogAdapter(getActivity(), R.layout.settings_copy_log_row);
        SettingsPreferences.created = true;
        View view = inflater.inflate(R.layout.settings_copy_log, container, false);
        ListView listView = (ListView) view.findViewById(R.id.copy_log_list);
        if (listView != null) {
        	listView.setOnItemClickListener(new CopyLogItemClickListener(this, this, container));
        	listView.setAdapter(mAdapter);
        	// Logs are added only when the ListView exists; without it the adapter stays empty.
        	mAdapter.addAll(mCopyLogList);
            mAdapter.notifyDataSetChanged();
            mAdapter.notifyDataSetInvalidated();
        }
		Button btn = (Button) view.findViewById( R.id.button_copy_clipboard );
		if (btn != null) {
			// An empty list disables the button, but its listener is still attached.
			if (mCopyLogList.isEmpty()) {
				btn.setEnabled(false);
			}
		    btn.setOnClickListener( new CopyLogToClipboardListener( this ) );
		}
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
