/*
 * Forwards every touch event to the registered FlickTouchCallback with flag true, then lets
 * GridView handle it and returns the GridView result unchanged.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class ATChannelFlickCardGridView extends GridView {
	private FlickTouchCallback flickCardTouchListener = null;
	
	public ATChannelFlickCardGridView(Context context) {
		super(context);
	}

	public ATChannelFlickCardGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ATChannelFlickCardGridView( Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * <onTouchEvent>
	 * タッチイベントを実装
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no listener set, it behaves as a plain GridView.
		if( flickCardTouchListener != null )
		{
			flickCardTouchListener.onFlick( event, true );
		}

		return super.onTouchEvent( event );
	}

	public void setFlickCardTouchListener( FlickTouchCallback listener )
	{
		flickCardTouchListener = listener;
	}
}
