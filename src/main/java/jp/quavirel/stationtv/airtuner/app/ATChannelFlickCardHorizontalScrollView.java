/*
 * Horizontal scroll view that ignores scrollTo, setScrollX and onScrollChanged while the static
 * suppressScroll flag is set, and can reapply a saved scroll position after a size change.
 * setRestoreScrollPos stores the position, onSizeChanged posts FlickScrollRunnable 10 ms later
 * while one is pending, and restoreScroll applies it once and clears it. Touch events go to the
 * listener with flag false.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/*
 * 切り替え処理中にスクロール動作をスキップできるようにしたHorizontalScrollView。
 *
 */
public class ATChannelFlickCardHorizontalScrollView extends HorizontalScrollView {
	/**
	 * Static, so every instance is suppressed together while the flag is true.
	 */
	public static boolean suppressScroll = false;
	private FlickTouchCallback flickCardTouchListener = null;
	/**
	 * -1 means no position is pending.
	 */
	private int restoreScrollPos = -1;

	public ATChannelFlickCardHorizontalScrollView( Context context ){
		super( context );
	}

	public ATChannelFlickCardHorizontalScrollView( Context context, AttributeSet attrs ){
		super( context, attrs );
	}

	public ATChannelFlickCardHorizontalScrollView( Context context, AttributeSet attrs, int defStyle ){
		super( context, attrs, defStyle );
	}

	final void restoreScroll(){
		if( restoreScrollPos != -1 ){
			// If suppressScroll is true at this point, the position is not applied but is still
			// cleared.
			setScrollX( restoreScrollPos );
			restoreScrollPos = -1;
		}
	}

	@Override
	protected void onScrollChanged( int l, int t, int oldl, int oldt ){
		if(!suppressScroll){
			super.onScrollChanged( l, t, oldl, oldt );
		}
	}

	@Override
	protected void onSizeChanged( int w, int h, int oldw, int oldh ){
		super.onSizeChanged( w, h, oldw, oldh );

		if(restoreScrollPos != -1){
			postDelayed( new FlickScrollRunnable(this), 10);
		}
	}

	/**
	 * <onTouchEvent>
	 * タッチイベントを実装
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if( flickCardTouchListener != null )
		{
			flickCardTouchListener.onFlick( event, false );
		}

		return super.onTouchEvent( event );
	}

	@Override
	public void scrollTo( int x, int y ){
		if(!suppressScroll){
			super.scrollTo( x, y );
		}
	}

	public void setFlickCardTouchListener( FlickTouchCallback listener )
	{
		flickCardTouchListener = listener;
	}

	public void setRestoreScrollPos( int scrollpos ){
		restoreScrollPos = scrollpos;
	}

	@Override
	public void setScrollX( int value ){
		if(!suppressScroll){
			super.setScrollX( value );
		}
	}
}
