/*
 * A LinearLayout that, after normal measurement, takes its width from the width spec and its
 * height from the parent's current height. If either is zero, it keeps the measurement the
 * superclass produced.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

public class CardLinearLayout extends LinearLayout {

	/**
	 * コンストラクタ
	 * @param context
	 */
	public CardLinearLayout(Context context) {
		super(context);
	}

	/**
	 * コンストラクタ
	 * @param context
	 * @param attrs
	 */
	public CardLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * コンストラクタ
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public CardLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/* (非 Javadoc)
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// 親viewの幅,高さを取得
		ViewParent parent = getParent();
		if (parent != null) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// This is the parent's height from its last layout, not a measure spec, so before the
			// parent's first layout it is 0.
			int height = ((View)parent).getHeight();
			
			// A zero width or height, such as before the parent is laid out, keeps the superclass
			// result instead of collapsing the view.
			if (width != 0 && height != 0) {
				setMeasuredDimension(width, height);
			}
		}
	}
}
