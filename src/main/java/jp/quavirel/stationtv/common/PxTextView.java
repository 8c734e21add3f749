/*
 * A TextView that applies the FontCache typeface in each of its three constructors, after the
 * superclass constructor has run, so instances inflated from layouts or made in code share one
 * font.
 */
package jp.quavirel.stationtv.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import jp.quavirel.stationtv.airtuner.app.FontCache;

/**
 * 共通フォントを設定するTextViewクラス。
 *
 */
public class PxTextView extends TextView{

	public PxTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface typeface = FontCache.getTypeface(context, this.getResources().getAssets());
        // Applied after super, so it overrides a typeface set by XML attributes or a style.
        this.setTypeface(typeface);  
	}

	public PxTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
        Typeface typeface = FontCache.getTypeface(context, this.getResources().getAssets());
        this.setTypeface(typeface);  
	}

	public PxTextView(Context context) {
		super(context);
        Typeface typeface = FontCache.getTypeface(context, this.getResources().getAssets());
        this.setTypeface(typeface);  
	}
	

}
