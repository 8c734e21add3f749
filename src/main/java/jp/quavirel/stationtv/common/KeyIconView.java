/*
 * Image view for a key whose icon comes from an overridable lookup.
 */
package jp.quavirel.stationtv.common;

import android.content.Context;
import android.webkit.WebView;
import android.widget.ImageView;

import jp.quavirel.stationtv.airtuner.app.R;

public abstract class KeyIconView extends ImageView {
    
    public KeyIconView(Context context, WebView webView, int keyLabel) {
        super(context);
        setImageResource(getIconResource(keyLabel));
        setBackgroundResource(R.color.selector_action_key);
    }
    
    /**
     * Runs from the superclass constructor before subclass field initializers, so an override must
     * not read subclass fields.
     */
    public int getIconResource(int keyLabel) {
       return -1;
    }
}
