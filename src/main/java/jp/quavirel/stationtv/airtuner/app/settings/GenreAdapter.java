/*
 * Binds Genre objects to settings_genre_row rows, each showing a color swatch, the genre name and
 * a check box that reflects the selected flag. The base ArrayAdapter inflates or recycles the row,
 * and getView then overwrites its contents.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jp.quavirel.stationtv.airtuner.app.R;

/*
 * ジャンルアダプタクラス.
 */
final class GenreAdapter extends ArrayAdapter<Genre> {
	
    /** コンストラクタ */
    public GenreAdapter(GenrePrefsFragment prefs, List<Genre> objects) {
        super(prefs.getActivity(), R.layout.settings_genre_row, R.id.text_view_title, objects);
    }

    /** ビュー取得 */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	// The base class writes the Genre's toString into text_view_title; the name set below
    	// replaces it.
    	View view = super.getView(position, convertView, parent);
    	
        Genre genre = this.getItem(position);
 
        if (genre != null && view instanceof LinearLayout) {
        	// 色表示
        	ImageView imageView = (ImageView) view.findViewById(R.id.genre_color_image_view);
        	if (imageView != null) {
				int color = genre.color;
        		// The int color goes straight to setBackgroundColor, so a new Genre with color 0
        		// gets a fully transparent swatch.
        		imageView.setBackgroundColor(color);
        	}
        	
        	// ジャンル名称
        	TextView textViewTitle = (TextView) view.findViewById(R.id.text_view_title);
        	if (textViewTitle != null) {
        		textViewTitle.setText(genre.name);
        	}
        	// 表示チェックボタン
        	CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box_channel);
        	if (checkBox != null) {
        		// Reset on every bind, because a recycled row keeps the previous genre's check
        		// state.
        		checkBox.setChecked(genre.selected);
        	}
        }
        
        return view;
    }
}
