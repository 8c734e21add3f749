/*
 * Lookup table from one-byte genre codes to Japanese display labels, filled once in the
 * constructor. The high hex digit groups codes by major category, such as 0x10–0x1F for sports,
 * and the low digit picks the sub-genre, with 0x?F as each group's "その他" (other) entry. A code
 * that is not in the table, such as 0x0B or 0xC0, makes get return null, so callers must handle a
 * missing label.
 */
package jp.quavirel.stationtv.airtuner.app;

import java.util.HashMap;

final class GenreCodeMap extends HashMap<Integer, String> {

    GenreCodeMap() {
        put(0x00, "定時・総合");
        put(0x01, "天気");
        put(0x02, "特集・ドキュメント");
        put(0x03, "政治・国会");
        put(0x04, "経済・市況");
        put(0x05, "海外・国際");
        put(0x06, "解説");
        put(0x07, "討論・会談");
        put(0x08, "報道特番");
        put(0x09, "ローカル・地域");
        put(0x0A, "交通");
        // Codes 0x0B to 0x0E have no entries; 0x0F closes the group.
        put(0x0F, "その他");

        put(0x10, "スポーツニュース");
        put(0x11, "野球");
        put(0x12, "サッカー");
        put(0x13, "ゴルフ");
        put(0x14, "その他の球技");
        put(0x15, "相撲・格闘技");
        put(0x16, "オリンピック・国際大会");
        put(0x17, "マラソン・陸上・水泳");
        put(0x18, "モータースポーツ");
        put(0x19, "マリン・ウィンタースポーツ");
        put(0x1A, "競馬・公営競技");
        put(0x1F, "その他");

        put(0x20, "芸能・ワイドショー");
        put(0x21, "ファッション");
        put(0x22, "暮らし・住まい");
        put(0x23, "健康・医療");
        put(0x24, "ショッピング・通販");
        put(0x25, "グルメ・料理");
        put(0x26, "イベント");
        put(0x27, "番組紹介・お知らせ");
        put(0x2F, "その他");

        put(0x30, "国内ドラマ");
        put(0x31, "海外ドラマ");
        put(0x32, "時代劇");
        put(0x3F, "その他");

        put(0x40, "国内ロック・ポップス");
        put(0x41, "海外ロック・ポップス");
        put(0x42, "クラシック・オペラ");
        put(0x43, "ジャズ・フュージョン");
        put(0x44, "歌謡曲・演歌");
        put(0x45, "ライブ・コンサート");
        put(0x46, "ランキング・リクエスト");
        put(0x47, "カラオケ・のど自慢");
        put(0x48, "民謡・邦楽");
        put(0x49, "童謡・キッズ");
        put(0x4A, "民族音楽・ワールドミュージック");
        put(0x4F, "その他");

        put(0x50, "クイズ");
        put(0x51, "ゲーム");
        put(0x52, "トークバラエティ");
        put(0x53, "お笑い・コメディ");
        put(0x54, "音楽バラエティ");
        put(0x55, "旅バラエティ");
        put(0x56, "料理バラエティ");
        put(0x5F, "その他");

        put(0x60, "洋画");
        put(0x61, "邦画");
        put(0x62, "アニメ");
        // 0x62 is an animation label inside the film group, separate from the 0x70 group below.
        put(0x6F, "その他");

        put(0x70, "国内アニメ");
        put(0x71, "海外アニメ");
        put(0x72, "特撮");
        put(0x7F, "その他");

        put(0x80, "社会・時事");
        put(0x81, "歴史・紀行");
        put(0x82, "自然・動物・環境");
        put(0x83, "宇宙・科学・医学");
        put(0x84, "カルチャー・伝統文化");
        put(0x85, "文学・文芸");
        put(0x86, "スポーツ");
        put(0x87, "ドキュメンタリー全般");
        put(0x88, "インタビュー・討論");
        put(0x8F, "その他");

        put(0x90, "現代劇・新劇");
        put(0x91, "ミュージカル");
        put(0x92, "ダンス・バレエ");
        put(0x93, "落語・演芸");
        put(0x94, "歌舞伎・古典");
        put(0x9F, "その他");

        put(0xA0, "旅・釣り・アウトドア");
        put(0xA1, "園芸・ペット・手芸");
        put(0xA2, "音楽・美術・工芸");
        put(0xA3, "囲碁・将棋");
        put(0xA4, "麻雀・パチンコ");
        put(0xA5, "車・オートバイ");
        put(0xA6, "コンピュータ・ＴＶゲーム");
        put(0xA7, "会話・語学");
        put(0xA8, "幼児・小学生");
        put(0xA9, "中学生・高校生");
        put(0xAA, "大学生・受験");
        put(0xAB, "生涯教育・資格");
        put(0xAC, "教育問題");
        put(0xAF, "その他");

        put(0xB0, "高齢者");
        put(0xB1, "障害者");
        put(0xB2, "社会福祉");
        put(0xB3, "ボランティア");
        put(0xB4, "手話");
        put(0xB5, "文字（字幕）");
        put(0xB6, "音声解説");
        put(0xBF, "その他");

        // Codes 0xE0–0xE4 are extension entries rather than sub-genres of a major group, and there
        // are no entries from 0xC0 to 0xDF.
        put(0xE0, "BS/地上デジタル放送用番組付属情報");
        put(0xE1, "広帯域 CS デジタル放送用拡張");
        put(0xE2, "衛星デジタル音声放送用拡張");
        put(0xE3, "サーバー型番組付属情報");
        put(0xE4, "IP 放送用番組付属情報");
    }
}
