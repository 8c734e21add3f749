package jp.quavirel.stationtv.airtuner.app;

import java.text.Normalizer;

/**
 * Sort key for titles: NFKC folds full-width and half-width forms together, and katakana is
 * turned into hiragana so both readings sort together. A null title gives "".
 */
class ReadingNormalizer {
    static String normalize(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(Normalizer.normalize(text, Normalizer.Form.NFKC));
        for (int i = 0; i < sb.length(); i++) {
            char c = sb.charAt(i);
            // U+30A1 to U+30F6 lie 0x60 above their hiragana; NFKC has already widened half-width
            // katakana.
            if (c >= '\u30A1' && c <= '\u30F6') {
                sb.setCharAt(i, (char) (c - 0x60));
            }
        }
        return sb.toString();
    }
}
