/*
 * Maps genre numbers to Japanese genre labels, filled by an instance initializer at construction;
 * keys 12 and 13 are absent, so get returns null for them.
 */
package jp.quavirel.stationtv.airtuner.app;

import java.util.HashMap;

final class GenreMap extends HashMap {
    {
        put(0, "ニュース／報道");
        put(1, "スポーツ");
        put(2, "情報／ワイドショー");
        put(3, "ドラマ");
        put(4, "音楽");
        put(5, "バラエティ");
        put(6, "映画");
        put(7, "アニメ／特撮");
        put(8, "ドキュメンタリー／教養");
        put(9, "劇場／公演");
        put(10, "趣味／教育");
        put(11, "福祉");
        put(14, "拡張");
        put(15, "その他");
    }
}
