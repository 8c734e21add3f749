/*
 * Toggles a genre's check box on tap and stores the new state in the genre_list_ entry at the same
 * position. It then converts the list back into genre_map_ and saves the visibility settings
 * through GenreSettings.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import jp.quavirel.stationtv.airtuner.app.GenreSettings;
import jp.quavirel.stationtv.airtuner.app.R;

class GenreItemClickListener implements AdapterView.OnItemClickListener {
	final GenrePrefsFragment mPrefs;
	
	/** コンストラクタ */
	GenreItemClickListener(GenrePrefsFragment prefs) {
		mPrefs = prefs;
	}
	
    /** ジャンル選択処理*/
	@Override
	public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box_channel);
		boolean checked = !checkBox.isChecked();
		
		checkBox.setChecked(checked);
		
		Genre g = (Genre) mPrefs.genre_list_.get(position);
		g.selected = checked;
		mPrefs.genre_list_.set(position, g);
		
		// The conversion must run before the save, so the saved map includes this toggle.
		mPrefs.convertListToGenre();
		GenreSettings.saveGenreVisibility(mPrefs.getActivity(), mPrefs.genre_map_);
	}
}
