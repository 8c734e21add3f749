/*
 * Shows the twelve major genres in a list with their stored visibility and colors, and lets the
 * choices be copied back into the visibility map. onCreateView calls convertGenreToList, which
 * merges GenreSettings' visibility and color maps into Genre entries, and passes them to a
 * GenreAdapter. convertListToGenre then copies each entry's selected flag back into the same map
 * by position.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.quavirel.stationtv.airtuner.app.GenreSettings;
import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.ChannelListManager;

public final class GenrePrefsFragment extends ATPreferenceFragment {
    private ListView  genre_list_view_ = null;
    /**
     * Raw map from GenreSettings, keyed by genre number with Boolean values; convertListToGenre
     * writes into this loaded instance.
     */
    Map  genre_map_ = null;
    List genre_list_;

    // Fragment base view
    private View      fragment_base_view_ = null;

    // Genre Key,Title list-array
    int[] list_genre_key_array = {  0 , 1 , 2 , 3 , 4 , 5 , 6 , 7 , 8 , 9 , 10, 11 } ;
    /**
     * Parallel to list_genre_key_array: index i gives both the map key and the title of one genre,
     * so the two arrays must keep the same length and order.
     */
    int[] list_genre_title_array = {
            R.string.label_genre_major_0,
            R.string.label_genre_major_1,
            R.string.label_genre_major_2,
            R.string.label_genre_major_3,
            R.string.label_genre_major_4,
            R.string.label_genre_major_5,
            R.string.label_genre_major_6,
            R.string.label_genre_major_7,
            R.string.label_genre_major_8,
            R.string.label_genre_major_9,
            R.string.label_genre_major_10,
            R.string.label_genre_major_11
    };

    // convert map to list
    private void convertGenreToList() {
        // Load map from file
        genre_map_ = GenreSettings.loadGenreVisibility(getActivity());

        // If the visibility map cannot be loaded, genre_list_ stays unset and the adapter in
        // onCreateView receives null.
        if (genre_map_ != null) {
            // Load map from resource
            Map color_map = GenreSettings.getGenreColors();

            // Convert Map to List
            genre_list_ = new ArrayList();
            for (int i = 0; i < list_genre_key_array.length; i++) {
                Genre gen = new Genre(this);

                // Set flag
                Boolean check_flag = (Boolean) genre_map_.get(list_genre_key_array[i]);
                // A key with no stored flag or color keeps the Genre default for that field.
                if (check_flag != null) {
                    gen.selected = check_flag.booleanValue();
                }

                // Set color
                Integer int_color = (Integer) color_map.get(list_genre_key_array[i]);
                if (int_color != null) {
                    gen.color = int_color.intValue();
                }

                // Set name text
                gen.name = (String) getText(list_genre_title_array[i]);

                genre_list_.add(gen);
            }
        }
    }

    // convert list to map
    final void convertListToGenre() {
        // Entry i is written under key i of list_genre_key_array, matching how the list was built;
        // this only updates genre_map_ and does not itself save to file.
        if( genre_list_ != null && genre_map_ != null ) {
            for (int i = 0; i < genre_list_.size(); i++) {
                Genre gen = (Genre) genre_list_.get(i);
                // save to Map
                genre_map_.put(list_genre_key_array[i], gen.selected);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SettingsPreferences.created = true;

        addPreferencesFromResource(R.xml.settings_preferences_genre);

        // Init channel list manager
        ChannelListManager.getInstance().init(getActivity());
    }


    @Override
    public final View onCreateView (LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState ){
        // Load Fragment view
        fragment_base_view_ = inflater.inflate(R.layout.settings_genre, container,  false);
        GenreItemClickListener itemListner = new GenreItemClickListener(this);

        // Convert genre to list
        convertGenreToList();

        genre_list_view_ = (ListView)fragment_base_view_.findViewById(R.id.genre_list);
        if (genre_list_view_ != null) {
            genre_list_view_.setOnItemClickListener(itemListner);

            GenreAdapter genre_adapter = new GenreAdapter(this, genre_list_);
            genre_list_view_.setAdapter(genre_adapter);
        }

        return fragment_base_view_;
    }
}
