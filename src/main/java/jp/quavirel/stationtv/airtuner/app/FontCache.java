/*
 * Loads the typeface named by the font_path string resource once and hands the same instance to
 * every caller.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

public class FontCache {
    static FontCache instance = null;
    private Typeface typeface = null;

    public static Typeface getTypeface(Context context, AssetManager assets) {
        FontCache self = getInstance();
        return self.loadTypeface(context, assets);
    }

    private static FontCache getInstance() {
        if (instance == null) {
            synchronized (FontCache.class) {
                if (instance == null) {
                    instance = new FontCache();
                }
            }
        }

        return instance;
    }

    private Typeface loadTypeface(Context context, AssetManager assets) {
        // The first result is cached whether it loaded or fell back, so a failure is not retried.
        if (this.typeface != null) {
            return this.typeface;
        }

        try {
            String path = (String) context.getText(R.string.font_path);
            this.typeface = Typeface.createFromAsset(assets, path);
        } catch (Exception e) {
            this.typeface = Typeface.DEFAULT;
        }

        return this.typeface;
    }
}
