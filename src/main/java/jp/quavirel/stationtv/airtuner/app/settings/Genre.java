/*
 * Holds the state of one genre row: its display name, its color, and a selected flag that starts
 * out true, so a new genre starts checked.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

/*
 * ジャンル情報.
 */
class Genre {
	final GenrePrefsFragment mPrefs;
	String name;
	int color;
	boolean selected;
	
	/** コンストラクタ */
	Genre(GenrePrefsFragment prefs) {
		mPrefs = prefs;
		name = "";
		color = 0;
		selected = true;
	}
}
