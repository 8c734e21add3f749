/*
 * A playback and record controller bar built on ATVolumeControllerView. It inflates one of two
 * layouts chosen by layoutType, maps numeric command codes to a button id and a drawable selector,
 * and sets button icons and enabled state from DisplayModeState and ReservationManager. The
 * setOn...ClickListener methods look up the button in the layout that exists when they are called,
 * so a listener set before initViews, or on a layout that setLayoutType later removes, does not
 * reach the current buttons. Show and hide events go to a single StateListener.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import jp.quavirel.stationtv.common.ScreenUtils;

public class ATControllerView extends ATVolumeControllerView {
  /**
   * Single receiver of show and hide events; scheduleHide reports onShow and notifyHide reports
   * onHide.
   */
  private StateListener listener;
  /**
   * 0 selects the screen controller layout in getLayoutId; any other value selects the play
   * controller layout.
   */
  private int layoutType = 0;

  /**
   * @param context A parent {@link Context}.
   */
  public ATControllerView(Context context) {
    super(context);
  }

  /**
   * @param context A parent {@link Context}.
   * @param attrs An {@link AttributeSet} from the layout.
   */
  public ATControllerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * @param context A parent {@link Context}.
   * @param attrs An {@link AttributeSet} from the layout.
   * @param defStyle Layout style
   */
  public ATControllerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Does nothing when the current layout has no such id, for example when getButtonId returned -1
   * for an unknown command.
   */
  private void setButtonState(int id, int resource, boolean isEnable) {
    ImageButton button = (ImageButton) findViewById(id);
    if (button != null) {
      button.setImageResource(resource);
      button.setEnabled(isEnable);
    }
  }

  private void setClickListener(int id, View.OnClickListener listener) {
    View v = findViewById(id);
    if (v != null) {
      v.setOnClickListener(listener);
    }
  }

  private void setButtonEnabled(int id, boolean isEnable) {
    ImageButton button = (ImageButton) findViewById(id);
    if (button != null) {
      button.setEnabled(isEnable);
    }
  }

  @Override
  public void initViews() {
    // On a rebuild, captures mute state and seek bar progress before the old layout is removed,
    // because super.initViews creates fresh views that would otherwise lose them. Example:
    // progress 7 and muted gives progress 7 and muteOn() after the rebuild. On the first call
    // volume stays -1, so nothing is restored.
    boolean isMuted = false;
    int volume = -1;
    if (contentLayout != null) {
      removeView(contentLayout);
      contentLayout = null;
      if (volumeSeekBar != null) {
        isMuted = isMuted();
        volume = volumeSeekBar.getProgress();
      }
    }

    super.initViews();

    // Routes mute taps to this class's onClick.
    muteImage.setOnClickListener(this);
    super.updateViews();
    // Only a muted state is restored; an unmuted previous volume is left as the new views set it.
    if (volume >= 0 && isMuted) {
      volumeSeekBar.setProgress(volume);
      muteOn();
    }
  }

  /**
   * レイアウトタイプ（画面表示再生コントローラ、動画再生コントローラ画面）を設定する
   * 
   * @param type レイアウトタイプ
   */
  public void setLayoutType(int type) {
    // getLayoutId reads layoutType, so the whole layout is rebuilt and mute and volume are carried
    // over by initViews.
    layoutType = type;
    initViews();
  }

  @Override
  public void updatePosition(int x, int y) {
    // Nothing to do in this view.
  }

  /**
   * Command codes: 20 record start, 21 record stop, 32 skip forward, 33 skip back, 40 play,
   * 42 pause, 44 play from top.
   */
  protected int getIconRes(int command) {
    // Unknown commands return -1.
    int ret = -1;
    switch (command) {
      case 33:
        ret = R.drawable.selector_skip_back;
        break;
      case 32:
        ret = R.drawable.selector_skip_forward;
        break;
      case 40:
        ret = R.drawable.selector_play;
        break;
      case 21:
        ret = R.drawable.selector_stop_record;
        break;
      case 42:
        ret = R.drawable.selector_pause;
        break;
      case 20:
        ret = R.drawable.selector_start_record;
        break;
      case 44:
        ret = R.drawable.selector_play_from_top;
        break;
      default:
        break;
    }
    return ret;
  }

  protected int getButtonId(int command) {
    int ret = -1;
    // Play (40) and pause (42) share one button, and record start (20) and stop (21) share
    // another, so the mode updates swap the icon on the same view.
    switch (command) {
      case 40:
      case 42:
        ret = R.id.play_button;
        break;
      case 33:
        ret = R.id.skip_back_button;
        break;
      case 32:
        ret = R.id.skip_forward_button;
        break;
      case 44:
        ret = R.id.play_from_top_button;
        break;
      case 21:
      case 20:
        ret = R.id.record_button;
        break;
      default:
        break;
    }
    return ret;
  }

  @Override
  public void refresh() {
    super.updateViews();
  }

  @Override
  protected void applyMargins(int left, int top) {
    // Places the bar above the given top edge: top minus its own height minus 10dp, and in
    // landscape also minus ScreenUtils.getDefaultSizePx. Example in portrait: top 1000, height
    // 200, 10dp = 30px gives a top margin of 770. The left argument is not used.
    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
    int height = getHeight();
    if (ScreenUtils.isLandscape(context2)) {
      lp.setMargins(0, top - height - ScreenUtils.getDefaultSizePx(context2)
          - ScreenUtils.dpToPx(context2, 10), 0, 0);
    } else {
      lp.setMargins(0, top - height - ScreenUtils.dpToPx(context2, 10), 0, 0);
    }
    setLayoutParams(lp);
  }

  @Override
  public void notifyHide() {
    if (listener != null) {
      listener.onHide();
    }
  }

  @Override
  public void scheduleHide() {
    // Reports onShow to the listener, not a hide.
    if (listener != null) {
      listener.onShow();
    }
  }

  /**
   * 渡されたモードに従って、ボタンを表示する
   * 
   * @param mode モード
   */
  public void updateForMode(int mode) {
    // 50 shows the pause icon enabled and 51 the play icon enabled. 52 disables the play button
    // and keeps its icon, and 54 shows the play icon disabled. 60, 61, 66 and 67 disable the
    // button with the icon for the previous mode (pause after 50, play after 51). Any other mode
    // leaves the button unchanged.
    switch (mode) {
      case 50:
        setButtonState(getButtonId(40), getIconRes(42), true);
        break;
      case 51:
        setButtonState(getButtonId(42), getIconRes(40), true);
        break;
      case 52:
        setButtonEnabled(getButtonId(40), false);
        break;
      case 54:
        setButtonState(getButtonId(42), getIconRes(40), false);
        break;
      case 60:
      case 61:
      case 66:
      case 67:
        switch (DisplayModeState.getPreviousMode()) {
          case 50:
            setButtonState(getButtonId(42), getIconRes(42), false);
            break;
          case 51:
            setButtonState(getButtonId(40), getIconRes(40), false);
            break;
          default:
            break;
        }
        break;
      default:
        break;
    }
  }

  /**
   * スキップ（前方）ボタンを表示する
   */
  public void updateSkipForward() {
    // Enabled only while DisplayModeState.isModeGroupA() holds.
    if (DisplayModeState.isModeGroupA()) {
      setButtonEnabled(getButtonId(32), true);
    } else {
      setButtonEnabled(getButtonId(32), false);
    }
  }

  /**
   * スキップ（後方）ボタンを表示する
   */
  public void updateSkipBack() {
    if (DisplayModeState.isModeGroupA()) {
      setButtonEnabled(getButtonId(33), true);
    } else {
      setButtonEnabled(getButtonId(33), false);
    }
  }

  /**
   * 先頭から再生ボタンを表示する
   */
  public void updatePlayFromTop() {
    // Enabled only while DisplayModeState.isPlayable() holds.
    if (DisplayModeState.isPlayable()) {
      setButtonEnabled(getButtonId(44), true);
    } else {
      setButtonEnabled(getButtonId(44), false);
    }
  }

  @Override
  protected int getLayoutId() {
    return layoutType == 0 ? R.layout.view_screen_controller : R.layout.view_play_controller;
  }

  /**
   * 録画ボタンを表示する
   */
  public void updateRecord() {
    // The record button shows the stop icon while recording and the start icon otherwise, and
    // stays enabled in both cases. isEnableRecording is always true here, so clickability depends
    // only on whether a reservation is pending.
    boolean isEnableRecording = true;
    if (ReservationManager.isRecording()) {
      setButtonState(getButtonId(20), getIconRes(21), true);
    } else {
      setButtonState(getButtonId(20), getIconRes(20), true);
    }
    ImageButton button = (ImageButton) findViewById(getButtonId(20));
    if (button != null) {
      button.setClickable(ReservationManager.isPending() ? false : isEnableRecording);
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // Toggles mute, reports it through scheduleHide (onShow), then calls muteOff or muteOn to
    // match the new state.
    if (id == R.id.volumeosd_mute_image) {
      setMute(!isMuted());
      scheduleHide();

      if (!isMuted()) {
        muteOff();
      } else {
        muteOn();
      }
    }
  }

  public void setOnSkipForwardClickListener(View.OnClickListener l) {
    setClickListener(getButtonId(32), l);
  }

  public void setOnSkipBackClickListener(View.OnClickListener l) {
    setClickListener(getButtonId(33), l);
  }

  public void setOnRecordClickListener(View.OnClickListener l) {
    setClickListener(getButtonId(20), l);
  }

  public void setOnPlayClickListener(View.OnClickListener l) {
    setClickListener(getButtonId(40), l);
  }

  public void setOnPlayFromTopClickListener(View.OnClickListener l) {
    setClickListener(getButtonId(44), l);
  }

  /**
   * Sets the show and hide listener used by scheduleHide and notifyHide, not a volume callback.
   */
  public void setOnVolumeChanged(StateListener l) {
    listener = l;
  }
}
