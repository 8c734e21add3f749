/*
 * A Switch that handles each touch itself and then passes the same MotionEvent to its parent
 * view's onTouchEvent, so both react to it.
 */
package jp.quavirel.stationtv.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Switch;

public class InfoSwitch extends Switch{

	public InfoSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InfoSwitch(Context context) {
		super(context);
	}

	public InfoSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		// 自身の処理の後、親Viewにもイベントを渡す
		super.onTouchEvent(event);

		ViewParent parent = this.getParent();
		View view = (View)parent;
		view.onTouchEvent(event);

		// Always reports the event as consumed, whatever the switch or its parent returned.
		return true;
	}


}
