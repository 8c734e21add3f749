/*
 * A CheckedTextView whose three constructors each apply the typeface FontCache returns for the
 * app's assets, right after the superclass setup, so every instance, whether made in code or
 * inflated from layout XML, uses that common font.
 */
package jp.quavirel.stationtv.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import jp.quavirel.stationtv.airtuner.app.FontCache;

/**
 * 共通フォントを設定するCheckedTextViewクラス。
 *
 */
public class PxCheckedTextView extends CheckedTextView{

	public PxCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface typeface = FontCache.getTypeface(context, this.getResources().getAssets());
        // Set after super, so it replaces any typeface the superclass applied from attributes.
        this.setTypeface(typeface);
	}

	public PxCheckedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
        Typeface typeface = FontCache.getTypeface(context, this.getResources().getAssets());
        this.setTypeface(typeface);  
	}

	public PxCheckedTextView(Context context) {
		super(context);
        Typeface typeface = FontCache.getTypeface(context, this.getResources().getAssets());
        this.setTypeface(typeface);  
	}


}
