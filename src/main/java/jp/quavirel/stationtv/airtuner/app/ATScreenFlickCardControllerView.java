/*
 * Turns touches on a screen overlay into channel-card actions. A horizontal flick shows the card.
 * A vertical flick, or a tap on the up or down hit area, pages through the cards, and a tap
 * anywhere else hides the card. A double tap goes to the volume listener. onTouch feeds every
 * event to a GestureDetector that exists only after initButtons, so setFlickcardView and
 * initButtons must run before gestures work. onScroll fixes the gesture's axis in flickDirection,
 * and onFling acts only when its own axis matches that one. While the card is visible, each action
 * replaces the single pending hide timer.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.util.List;
import java.util.Timer;

import jp.quavirel.stationtv.common.BaseScreenView;
import jp.quavirel.stationtv.common.ChannelItem;
import jp.quavirel.stationtv.common.ChannelManager;
import jp.quavirel.stationtv.common.ScreenUtils;

public class ATScreenFlickCardControllerView extends BaseScreenView implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
	
	/**
	 * One-shot daemon timer for hiding the card; non-null means a hide is pending, and
	 * cancelHideTimer clears it together with handler.
	 */
	private Timer hideTimer = null;
	Handler handler = null;

	private ATChannelFlickCardView channelCardView;
	GestureDetector gestureDetector;
	
	private Rect downRect = new Rect();
	private Rect upRect = new Rect();
	
	/**
	 * Axis of the current gesture: 0 until the first onScroll, then 1 for horizontal or 2 for
	 * vertical; onDown and a handled fling put it back to 0.
	 */
	private int flickDirection = 0;

	float lastX = 0;
	float lastY = 0;
	
	private float touchDownX = 0;
	private float touchDownY = 0;
	/**
	 * When false, onFling ignores every fling; the subclass switches it per mode.
	 */
	protected boolean flickEnabled = true;

	/**
	 * Zero means no recent selection; otherwise it holds the System.currentTimeMillis() of the
	 * last selectChannel, which mutes plain taps for the next second.
	 */
	private long lastInteractionTime = 0;
	
	public ATScreenFlickCardControllerView(Context context) {
		super(context);
	}

	public ATScreenFlickCardControllerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ATScreenFlickCardControllerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Acts only when the card is invisible and has at least one channel. It closes the key view
	 * first, sets the background, then animates in using direction (0 for a rightward fling, 180
	 * for a leftward one). The arrows appear only when there are several cards. An already visible
	 * card just gets a fresh hide delay.
	 */
	private void showCard(int direction) {
		
		// Clearing this ends the tap muting that selectChannel started, so a tap right after a
		// flick-in reaches onTap.
		lastInteractionTime = 0;
		
       	cancelHideTimer();
		
		if(channelCardView != null) {
			if(channelCardView.getVisibility() == View.INVISIBLE){
				
				// An empty list shows nothing and leaves no timer pending, because the timer was
				// already cancelled above.
				if(channelCardView.getChannellistCount() == 0){
					return;
				}
				
						
				hideIfVisible();
				
				int color = context.getResources().getColor(R.color.flickcard_view_bk_color);
				setBackgroundColor(color);
				
				// Animation.	
				channelCardView.playFlickAnimation(direction);
				
				if (channelCardView.hasMultipleCards()) {
					View upView = findViewById(R.id.flick_card_up_imageView);
					if(upView != null) {
						upView.setVisibility(View.VISIBLE);
					}
					View downView = findViewById(R.id.flick_card_down_imageView);
					if(downView != null) {
						downView.setVisibility(View.VISIBLE);
					}
				}

				scheduleHideTimer();
			} else if (channelCardView.getVisibility() == View.VISIBLE) {
				scheduleHideTimer();
			}
		}
	}

	/**
	 * Always hides the card. A change is sent only when the id is non-null and differs from the
	 * current channel's id, and then only for the first item of that type whose id is equal.
	 * splitBar is told of the switch even when no item matched. This relies on getCurrentChannel
	 * being non-null whenever nextChanel is.
	 */
	void selectChannel(String nextChanel, int ChannelType) {
		
		lastInteractionTime = System.currentTimeMillis();
		
		hideCard();

		if (nextChanel != null && !nextChanel.equals(ChannelManager.getInstance().getCurrentChannel().getChannelId())) {
			List<ChannelItem> senrilist = ChannelManager.getInstance().getChannelsByType(ChannelType);
			for (ChannelItem item : senrilist) {
				if(item.getChannelId().compareTo(nextChanel) == 0) {
					this.sendChannelChange(item);
					break;
				}
			}
			splitBar.onChannelSwitched();
		}
	}

	/**
	 * The timer is cancelled even when the card is invisible, so calling this then drops any
	 * pending hide. When the card is visible, paging restarts the full hide delay.
	 */
	void slideToPrevious() {
        cancelHideTimer();
		if(channelCardView != null) {
			if(channelCardView.getVisibility() == View.VISIBLE){
				channelCardView.showPreviousCard();
				scheduleHideTimer();
			}
		}
	}

	void slideToNext() {
        cancelHideTimer();
		if(channelCardView != null) {
			if(channelCardView.getVisibility() == View.VISIBLE){
				channelCardView.showNextCard();
				scheduleHideTimer();
			}
		}
	}
	
	/**
	 * onTap is used as the toggle here, so it runs only when the key view is showing, which keeps
	 * it from opening.
	 */
	void hideIfVisible() {
		if (this.isKeyViewVisible()) {
			this.onTap();
		}
	}

	public void cancelHideTimer() {
		if (hideTimer != null) {
			hideTimer.cancel();
			hideTimer = null;
			handler = null;
		}
	}
	
	/**
	 * At most one hide is ever pending, because any earlier timer is cancelled first. new
	 * Handler() binds to the calling thread's Looper, so this has to run on a thread that has one,
	 * such as the UI thread.
	 */
	public void scheduleHideTimer() {
		if (hideTimer != null) {
			cancelHideTimer();
		}
		hideTimer = new Timer(true);
		handler = new Handler();
		// The task runs once, 10300 ms after scheduling, on the timer's daemon thread.
		hideTimer.schedule(new HideTimerTask(this), 10300);
	}

	/**
	 * Until this runs, gestureDetector is null and onTouch skips gesture handling entirely.
	 */
	public void initButtons() {
		ImageView upImg = (ImageView)findViewById(R.id.flick_card_up_imageView);
		if(upImg != null) {
			upImg.setOnClickListener(new UpButtonClickListener(this));
		}
		
		ImageView downImg = (ImageView)findViewById(R.id.flick_card_down_imageView);
		if(downImg != null) {
			downImg.setOnClickListener(new DownButtonClickListener(this));
		}
		
		// A new setup starts with no tap muting.
		lastInteractionTime = 0;
		gestureDetector = new GestureDetector(this.context, this);
	}
	
	/**
	 * The card is resized with no pending hide in between; the delay restarts only when the card
	 * is visible.
	 */
	public void setCardPosition(int screenWidth, int screenHeight) {
		
		if(channelCardView == null) {
			return;
		}
		
       	cancelHideTimer();

       	channelCardView.setSize(screenWidth, screenHeight);
		
		if(channelCardView.getVisibility() == View.VISIBLE){
			scheduleHideTimer();
		}
	}
	
	/**
	 * Fades both this view and the card from 1.0 to 0.0 alpha over 300 ms, after saving the card's
	 * scroll state. clearAnimation stops any fade still running. Visibility drops to INVISIBLE at
	 * once, so checks made during the fade already see the card as hidden.
	 */
	public void hideCard() {
		
       	cancelHideTimer();

		if(channelCardView != null) {
			if(channelCardView.getVisibility() == View.VISIBLE){
				AlphaAnimation alphaAnime = new AlphaAnimation(1.0f, 0.0f);
				alphaAnime.setAnimationListener(new SlideAnimationListener(this));
				channelCardView.saveScrollState();
				alphaAnime.setDuration(300);
				channelCardView.clearAnimation();
				this.clearAnimation();
				channelCardView.startAnimation(alphaAnime);
				this.startAnimation(alphaAnime);
				channelCardView.setVisibility(View.INVISIBLE);
				
			}
		}
	}	
	
	/**
	 * Both 36 dp arrows sit centred horizontally: up at y = bottomMargin, down at height −
	 * bottomMargin − imageSize. The margin is 0 in portrait. In landscape it is 95/1000 of the
	 * height on large screens (1000 px gives 95) and 1/50 on others (1000 px gives 20).
	 */
	public void layoutButtons(int width, int height) {
		int bottomMargin = 0;
		final int imageSize = ScreenUtils.dpToPx(context, 36);
		boolean largeScreen = ScreenUtils.isLargeScreen(context);
		boolean isLandscape = ScreenUtils.isLandscape(context);
		// This is the left x that centres the image, not its centre; for example, width 1080 and
		// imageSize 100 give 490.
		final int ImageCentor = (width - imageSize) / 2;
		if(largeScreen == true) {
			if(isLandscape == false) {
				bottomMargin = 0;
			} else {
				bottomMargin = height * 95 / 1000;
			}
		} else {
			if(isLandscape == false) {
				bottomMargin = 0;
			} else {
				bottomMargin = height / 50;
			}
		}
				
		View upButtonView = findViewById(R.id.flick_card_up_imageView);
		if(upButtonView != null) {
			upButtonView.setX(ImageCentor);
			upButtonView.setY(bottomMargin);
			// The hit area spans three image sizes on each axis, with the image in the middle;
			// with x = 490 and imageSize 100 it runs from 390 to 690.
			upRect.set(ImageCentor - imageSize, bottomMargin - imageSize, ImageCentor + imageSize + imageSize, bottomMargin + imageSize + imageSize);
		}
		View downButtonView = findViewById(R.id.flick_card_down_imageView);
		if(downButtonView != null) {
			downButtonView.setX(ImageCentor);
			downButtonView.setY(height - bottomMargin - imageSize);
			downRect.set(ImageCentor - imageSize, height - bottomMargin - imageSize - imageSize, ImageCentor + imageSize + imageSize, height - bottomMargin + imageSize);
		}
	}
	
	/**
	 * Always consumes the double tap, even when no volume listener is set.
	 */
	@Override
	public boolean onDoubleTap(MotionEvent arg0) {
		if(this.volumeListener != null) {
			this.volumeListener.onVolumeChanged();
		}
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent arg0) {
		return false;
	}

	/**
	 * Each new gesture starts unclassified, so onScroll can pick its axis afresh.
	 */
	@Override
	public boolean onDown(MotionEvent arg0) {
		flickDirection = 0;
		return false;
	}

	/**
	 * Velocity chooses the axis. The gesture must have been classified on that same axis and have
	 * moved more than 50 raw pixels along it. For example, with a horizontal scroll, vx = −800, vy
	 * = 200 and dx = −120, the result is showCard(180). A negative velocityY pages to the next
	 * card and any other value to the previous one. If the fling's axis differs from the scroll's
	 * axis, nothing happens.
	 */
	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {

		if (flickEnabled == true) {
			
			if(Math.abs(velocityX) >= Math.abs(velocityY)) {
				if(flickDirection == 1 && Math.abs(event2.getRawX() - event1.getRawX()) > 50) {
					flickDirection = 0;
					int direction = velocityX >= 0 ? 0 : 180;
					showCard(direction);
				}
			} else {
				if(flickDirection == 2 && Math.abs(event2.getRawY() - event1.getRawY()) > 50) {
					flickDirection = 0;
					if(velocityY < 0) {
						slideToNext();
					} else {
						slideToPrevious();
					}
				}
			}
		}
		
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	/**
	 * arg2 and arg3 are the x and y scroll distances. Only the first scroll of a gesture sets the
	 * axis, and a tie counts as vertical.
	 */
	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
		if(flickDirection == 0) {
			if(Math.abs(arg2) > Math.abs(arg3)) {
				flickDirection = 1;
			} else {
				flickDirection = 2;
			}
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {		
	}

	/**
	 * getX/getY are relative to this view, which is the space layoutButtons uses for the rects.
	 * The up rect is tested first, so an overlap counts as previous. The tap is always consumed.
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent arg0) {
		float touchY = arg0.getY();
		float touchX = arg0.getX();
		if(channelCardView != null && channelCardView.getVisibility() == View.VISIBLE) {
			if( upRect != null && upRect.contains((int)touchX, (int)touchY)) {
				slideToPrevious();
			} else if ( downRect != null && downRect.contains((int)touchX, (int)touchY)) {
				slideToNext();
			} else {
				hideCard();
			}
		} else {
			// チャンネル選択直後1秒間のタップは無視する
			if(lastInteractionTime == 0 || lastInteractionTime + 1000 < System.currentTimeMillis()) {
				// Example: a selection at 5000 ms mutes taps up to 6000 ms, and a tap at 6001 ms
				// gets through.
				this.onTap();
			}
		}
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {

		return false;
	}
	
	/**
	 * サイズ変更時の処理
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The rects are rebuilt so the hit areas follow the new size.
		super.onSizeChanged(w, h, oldw, oldh);
		
		layoutButtons(w, h);
		
	}
	
	/**
	 * Always returns true, so this listener consumes every touch it receives. The down position is
	 * recorded on each ACTION_DOWN.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if(gestureDetector != null) {
			gestureDetector.onTouchEvent(event);
		}

		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			touchDownY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float touchY = event.getY();
			float touchX = event.getX();
			if(Math.abs(touchY - this.touchDownY) < 20 && Math.abs(touchX - this.touchDownX) < 20) {
			}
			break;
		default:
			break;
		}
		return true;
	}

    /**
     * A null view just clears the reference and installs no listeners.
     */
    public void setFlickcardView(ATChannelFlickCardView view) {
        this.channelCardView = view;
        
        if (channelCardView != null) {
        	channelCardView.setFlickCardTouchListener(new FlickCardTouchListener(this));
        	channelCardView.setOnNotifyListener(new FlickCardSelectionListener(this));
        }
    }

	/**
	 * Stays null until setOnVolumeChanged is called; until then double taps do nothing except get
	 * consumed.
	 */
	private VolumeChangeListener volumeListener = null;

	public void setOnVolumeChanged(VolumeChangeListener listener) {
		volumeListener = listener;
	}

}
