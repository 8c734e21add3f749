/*
 * Keeps the genre color table and per-genre visibility flags, which are stored as "1" or "0" under
 * preference keys numbered by genre index. Load and save both loop over indices from 0 to the
 * color map's size minus one, so visibility keys exist only for those indices. Saving raises a
 * static changed flag that callers read with isChanged and clear with resetChanged.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * ジャンルごとの色と表示有無の設定です．
 * </p>
 *
 */
public class GenreSettings {
    /**
     * ジャンル毎の色
     */
    private static final Map genreColors = new GenreColorMap();

    /**
     * ジャンルの表示有無が変更されたかを示すフラグ
     */
    static boolean genreChanged = false;

    /**
     * ジャンル毎の色Mapを返します．
     *
     * @return ジャンル毎の色Map
     */
    public static Map getGenreColors() {
        return genreColors;
    }

    /**
     * ジャンルの表示有無を示すフラグを読み込みます．
     *
     * @param context コンテキスト
     * @return ジャンルと表示有無のMap
     */
    public static Map loadGenreVisibility(Context context) {
        Map genreVisibility = new HashMap();

        for (int index = 0, size = genreColors.size(); index < size; index++) {
            int value = 1; /* default */
            String valueString = PreferenceNames.getString(context,
                    "preference_key_genre_visible" + index, "1");

            if (valueString != null) {
                // Only "1" means visible: "0" or "2" give false, and text that is not an integer
                // throws NumberFormatException.
                value = Integer.parseInt(valueString);
            }

            genreVisibility.put(index, value == 1);
        }

        return genreVisibility;
    }

    /**
     * ジャンルの表示有無を示すフラグを保存します
     *
     * @param context コンテキスト
     * @param genreVisibility
     *            ジャンルと表示有無のMap
     */
    public static void saveGenreVisibility(Context context, Map genreVisibility) {
        for (int index = 0, size = GenreSettings.genreColors.size(); index < size; index++) {
            Boolean value = (Boolean) genreVisibility.get(index);

            // Indices missing from the map are skipped, and the flag is raised for any written
            // entry even if its value is unchanged.
            if (value != null) {
                String booleanString = value.booleanValue() ? "1" : "0";

                PreferenceNames.saveString(context,
                        "preference_key_genre_visible" + index, booleanString);
                genreChanged = true;
            }
        }
    }

    /**
     * ジャンルの表示有無の変更フラグをリセットします
     */
    public static void resetChanged() {
        genreChanged = false;
    }

    /**
     * ジャンルの表示有無を変更したかを返します．
     * @return 変更した場合<code>true</code>，そうでない場合<code>false</code>
     */
    public static boolean isChanged() {
        return genreChanged;
    }
}
