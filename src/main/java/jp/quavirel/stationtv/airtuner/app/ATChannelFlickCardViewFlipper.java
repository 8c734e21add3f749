/*
 * View flipper that sets ATChannelFlickCardHorizontalScrollView.suppressScroll to true while
 * layout and each child switch run, so those scroll views ignore scroll calls made during the
 * switch. Afterwards the flag is always set back to false rather than restored to its earlier
 * value.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/*
 *  切り替え処理中にはスクロール処理をスキップさせるViewFlipper。
 *
 */
public class ATChannelFlickCardViewFlipper extends ViewFlipper {

	public ATChannelFlickCardViewFlipper( Context context ){
		super( context );
	}

	public ATChannelFlickCardViewFlipper( Context context, AttributeSet attrs ){
		super( context, attrs );
	}

	@Override
	protected void onLayout( boolean changed, int left, int top, int right, int bottom ){
		// If the layout throws, the flag stays true, and every scroll view then ignores scrolling.
		ATChannelFlickCardHorizontalScrollView.suppressScroll = true;
		super.onLayout( changed, left, top, right, bottom );
		ATChannelFlickCardHorizontalScrollView.suppressScroll = false;
	}

	@Override
	public void setDisplayedChild( int whichChild ){
		ATChannelFlickCardHorizontalScrollView.suppressScroll = true;
		super.setDisplayedChild( whichChild );
		ATChannelFlickCardHorizontalScrollView.suppressScroll = false;
	}

	@Override
	public void showNext(){
		ATChannelFlickCardHorizontalScrollView.suppressScroll = true;
		super.showNext();
		ATChannelFlickCardHorizontalScrollView.suppressScroll = false;
	}
	
	@Override
	public void showPrevious(){
		ATChannelFlickCardHorizontalScrollView.suppressScroll = true;
		super.showPrevious();
		ATChannelFlickCardHorizontalScrollView.suppressScroll = false;
	}

}
