/*
 * Maps the integer keys 0 to 15 to fixed int values. Its sixteen entries set how many genres
 * GenreSettings loads and saves; keys 8 and 10 share a value, as do 9, 11 and 15, and 12 to 14.
 */
package jp.quavirel.stationtv.airtuner.app;

import java.util.HashMap;

final class GenreColorMap extends HashMap {
    GenreColorMap() {
        this.put(0, 0xff647635);
        this.put(1, 0xff436689);
        this.put(2, 0xff6c3f60);
        this.put(3, 0xff645589);
        this.put(4, 0xff537678);
        this.put(5, 0xff965578);
        this.put(6, 0xff6b905c);
        this.put(7, 0xffa76657);
        this.put(8, 0xff6c5e41);
        this.put(9, 0xff5c6e60);
        this.put(10, 0xff6c5e41);
        this.put(11, 0xff5c6e60);
        this.put(12, 0xff646668);
        this.put(13, 0xff646668);
        this.put(14, 0xff646668);
        this.put(15, 0xff5c6e60);
    }
}
