/*
 * Maps a program's genre code and length to display resources. The major genre is the upper four
 * bits of the code: getGenreIcon turns it into a drawable id and getGenreName into a localized
 * label. formatDuration renders a length in seconds as either a seconds string or a
 * rounded-minutes string. All methods are static and stateless. Both genre methods use the same
 * bucketing: indexes 12 through 15 collapse into a single other entry, and anything outside 0..15
 * falls back to a none icon or an empty name.
 */
package jp.quavirel.stationtv.common;

import android.content.Context;

import jp.quavirel.stationtv.airtuner.app.R;

/**
 * ジャンル表示用ユーティリティクラス
 * 
 * 
 */
public class GenreUtils {

    /**
     * ジャンルからアイコンの情報を取得する。
     * 
     * @param genre ジャンル
     * @return アイコンのリソースID
     */
    public static int getGenreIcon(int genre) {
        int id = R.drawable.ic_info_genre_none;

        // Shifting right by four keeps the major-genre nibble; for example 0x31 (49) gives 3 and
        // the drama icon. The shift is arithmetic, so a negative code gives a negative index and
        // lands in default, as does any code of 256 or more.
        int index = genre >> 4;
        switch (index) {
            case 0: // ニュース
                id = R.drawable.ic_info_genre_news;
                break;
            case 1: // スポーツ
                id = R.drawable.ic_info_genre_sports;
                break;
            case 2: // 情報
                id = R.drawable.ic_info_genre_wideshow;
                break;
            case 3: // ドラマ
                id = R.drawable.ic_info_genre_dorama;
                break;
            case 4: // 音楽
                id = R.drawable.ic_info_genre_music;
                break;
            case 5: // バラエティ
                id = R.drawable.ic_info_genre_variety;
                break;
            case 6: // 映画
                id = R.drawable.ic_info_genre_cinema;
                break;
            case 7: // アニメ
                id = R.drawable.ic_info_genre_anime;
                break;
            case 8: // ドキュメンタリー
                id = R.drawable.ic_info_genre_documentary;
                break;
            case 9: // 演劇
                id = R.drawable.ic_info_genre_performance;
                break;
            case 10: // 教育
                id = R.drawable.ic_info_genre_education;
                break;
            case 11: // 福祉
                id = R.drawable.ic_info_genre_welfare;
                break;
            // Four indexes share one icon.
            case 12: // 予備
            case 13: // 予備
            case 14: // 予備
            case 15: // その他
                id = R.drawable.ic_info_genre_etc;
                break;

            default:
                id = R.drawable.ic_info_genre_none;
                break;
        }

        return id;
    }

    /**
     * 番組時間を表す文字列を作成する。
     *
     * @param context Context
     * @param duration 番組時間（秒）
     * @return 番組時間を表す文字列（秒、もしくは分表示）
     */
    public static String formatDuration(Context context, int duration) {
        // Float division keeps the fraction, so the under-one-minute test is exact: 45 gives 0.75
        // and the seconds label, while 60 gives exactly 1.0 and the minute label.
        float minute = (float) duration / 60;

        // A negative duration also takes this branch and is shown as negative seconds.
        if (minute < 1) {
            return context.getString(R.string.label_general_second, duration);
        } else {
            // Math.round rounds half up: 90 s is 1.5 and shows 2, 150 s is 2.5 and shows 3, and 89
            // s is about 1.48 and shows 1.
            int formatMinute = (int) Math.round(minute);
            return context.getString(R.string.label_general_minute, formatMinute);
        }
    }

    /**
     * ジャンルの日本語名を取得する。
     * 
     * @param context コンテキスト
     * @return ジャンルの日本語名
     */
    public static String getGenreName(Context context, int genre) {
        String name = "";
        int index = 0;

        // Same upper-nibble bucketing as getGenreIcon, so for any code the label and the icon come
        // from the same index.
        index = genre >> 4;

        switch (index) {
            case 0: // ニュース
                name = context.getResources().getString(R.string.label_genre_major_0);
                break;
            case 1: // スポーツ
                name = context.getResources().getString(R.string.label_genre_major_1);
                break;
            case 2: // 情報
                name = context.getResources().getString(R.string.label_genre_major_2);
                break;
            case 3: // ドラマ
                name = context.getResources().getString(R.string.label_genre_major_3);
                break;
            case 4: // 音楽
                name = context.getResources().getString(R.string.label_genre_major_4);
                break;
            case 5: // バラエティ
                name = context.getResources().getString(R.string.label_genre_major_5);
                break;
            case 6: // 映画
                name = context.getResources().getString(R.string.label_genre_major_6);
                break;
            case 7: // アニメ
                name = context.getResources().getString(R.string.label_genre_major_7);
                break;
            case 8: // ドキュメンタリー
                name = context.getResources().getString(R.string.label_genre_major_8);
                break;
            case 9: // 演劇
                name = context.getResources().getString(R.string.label_genre_major_9);
                break;
            case 10: // 教育
                name = context.getResources().getString(R.string.label_genre_major_10);
                break;
            case 11: // 福祉
                name = context.getResources().getString(R.string.label_genre_major_11);
                break;
            // These four indexes share the label resource numbered 12.
            case 12: // 予備
            case 13: // 予備
            case 14: // 予備
            case 15: // その他
                name = context.getResources().getString(R.string.label_genre_major_12);
                break;

            // Out-of-range codes give an empty string rather than null, so callers can display the
            // result directly.
            default:
                name = "";
                break;
        }

        return name;
    }
}
