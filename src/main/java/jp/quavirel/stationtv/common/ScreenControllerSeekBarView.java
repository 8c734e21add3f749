/*
 * Shows a playback or recording seek bar with time labels. It holds start, end and current times
 * in milliseconds and maps them onto a SeekBar whose units are seconds. applyLayout must be called
 * before any method that touches seekBar, since the field stays null until applyLayout inflates
 * the bar for the given mode: mode 1 gives the play bar with elapsed-time labels, and any other
 * mode gives the recording bar with clock labels. setTimeRange, setCurrentDateTime and
 * setStartRecordDateTime place values as seconds from startTime, clamped to the range, while
 * setSeekBarMax and setSeekBarProgress use the raw millisecond value divided by 1000. show fades
 * in only in landscape, and hide goes through an animation whenever the view is visible.
 */
package jp.quavirel.stationtv.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import jp.quavirel.stationtv.airtuner.app.DisplayModeState;
import jp.quavirel.stationtv.airtuner.app.R;

/**
 * 動画停止ビューのシークバークラス
 */
public class ScreenControllerSeekBarView extends FrameLayout {
    protected SeekBar seekBar = null;
    /**
     * Times are in milliseconds since 1970; applyLayout resets all of them to 0 except
     * recordStartTime.
     */
    private long startTime = 0;
    private long endTime = 0;
    private long currentTime = 0;
    /**
     * 1 selects elapsed-time formatting and the play layout; any other value selects clock
     * formatting and the recording layout.
     */
    private int mode = 0;
    private long recordStartTime = 0;

    protected Context context;

    public ScreenControllerSeekBarView(Context context) {
        super(context);
        this.context = context;
    }

    public ScreenControllerSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ScreenControllerSeekBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * alpha アニメーション
     */
    private void animateAlpha(float start, float end, long duration, boolean gone, int visibility) {
        AlphaAnimation aa = new AlphaAnimation(start, end);
        aa.setDuration(duration);
        if (gone) {
            aa.setAnimationListener(new VisibilityAnimationListener(this, visibility));
        }

        startAnimation(aa);
    }
    
    private void setEndTimeText(long endTimeMillis){
        ((TextView) findViewById(R.id.alltime_text)).setText(formatTime(endTimeMillis));
    }
    
    private void setStartTimeText(long startTimeMillis){
        ((TextView) findViewById(R.id.realtime_text)).setText(formatTime(startTimeMillis));
    }
    
    /**
     * 日時を取得する。
     * 
     * affter secondsに示す秒数だけ進んだ時間を、終了時間から遡る形で算出する。
     * 
     * @param affterSeconds
     * @return
     */
    public long getTimeAt(int affterSeconds) {
        // affterSeconds * 1000 is int arithmetic, so inputs above 2,147,483 wrap before widening
        // to long. Example: an end time E and 15 give E - 15000.
        return this.endTime - affterSeconds * 1000;
    }

    /**
     * 指定されたミリ秒を表示形式の文字列に変換する。
     *
     * モードが1のときは経過時間形式(mm:ss または h:mm:ss)、それ以外は、HH:mm形式とする。
     *
     * @param msec ミリ秒単位の時間
     * @return 表示形式の文字列
     */
    protected String formatTime(long msec) {
        String str = "--:--";
        if (mode == 1) {
            long second = msec / 1000;
            long hour = (second / 3600);
            long minute = (second / 60) % 60;
            long sec = second % 60;

            // The hour format depends on endTime, not on msec. With endTime at 30 minutes
            // (1,800,000 ms), 754,000 ms shows 12:34, and any hours are dropped. Once endTime
            // reaches an hour, 3,725,000 ms shows 1:02:05.
            if ((this.endTime / 1000 / 3600) == 0) {
                str = String.format("%02d:%02d", minute, sec);
            } else {
                str = String.format("%d:%02d:%02d", hour, minute, sec);
            }
        } else {
            // In clock mode, zero means no time is set and shows the --:-- placeholder;
            // applyLayout relies on this to blank both labels.
            if (msec != 0) {
                str = TimeUtils.formatDate("HH:mm", msec);
            }
        }

        return str;
    }

    /**
     * アイコン切替
     */
    public void updatePlayIcon() {
        int nResId = -1;
        boolean hidden = false;
        // Only the listed mode codes change the icon; any other code returns and leaves it as it
        // is.
        switch (DisplayModeState.getCurrentMode()) {
            case 50:
                nResId = R.drawable.ic_player_play;
                break;
            case 51:
                nResId = R.drawable.ic_player_pause;
                break;
            case 61:
                nResId = R.drawable.ic_player_10secback_at;
                break;
            case 60:
                nResId = R.drawable.ic_player_15secskip_at;
                break;
            case 67:
                nResId = R.drawable.ic_player_backtotop_at;
                break;

            // These two hide the icon with INVISIBLE, which keeps its layout space.
            case 54:
            case 66:
                hidden = true;
                break;

            default:
                // その他のモード状態は何もしない
                return;
        }

        ImageView image = (ImageView) findViewById(R.id.play_icon_image);

        if (hidden) {
            image.setVisibility(View.INVISIBLE);
        } else {
            image.setVisibility(View.VISIBLE);
            image.setImageResource(nResId);
        }
    }

    public void setTimeRange(long start, long end){
        startTime = start;
        endTime = end;
        setStartTimeText(startTime);
        setEndTimeText(endTime);

        // The max is the range length in whole seconds: 10:00:00 to 11:00:00 gives 3600, and a
        // partial final second is truncated.
        int secondsFromStart = (int) ((endTime - startTime) / 1000);
        seekBar.setMax(secondsFromStart);
        
        // Places the stored record start and the current time again against the new range, since
        // both are offsets from startTime.
        setStartRecordDateTime(recordStartTime);
        setCurrentDateTime(currentTime);
    }
    
    /**
     * レイアウトを設定する。
     * 
     * @param screenView
     * @param mode
     */
    public void applyLayout(BaseScreenView screenView, int mode) {

        // Set before the labels are reset, so formatTime uses the new mode.
        this.mode = mode;        

        // Removes the previous bar so that repeated calls leave a single seek bar child.
        if(seekBar != null){
            this.removeView(seekBar);
            seekBar = null;
        }

        startTime = 0;
        endTime = 0;
        currentTime = 0;

        // With all times zero, the labels read --:-- in clock mode or 00:00 in mode 1.
        setStartTimeText(startTime);
        setEndTimeText(endTime);
       
        int layoutId = (mode == 1) ? R.layout.view_play_seekbar : R.layout.view_screen_rec_seekbar;

        // INVISIBLE reserves the icon's space in play mode; GONE removes it from the recording
        // layout.
        if(mode == 1){
            findViewById(R.id.play_icon_image).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.play_icon_image).setVisibility(View.GONE);
        }
        
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false, so the inflated root itself is returned and cast; addView below
        // attaches it.
        seekBar = (SeekBar)inflater.inflate(layoutId, this, false);
       
        this.addView(seekBar);
    }

    /**
     * シークバーの使用可否を指定する。
     * 
     * @param enable
     */
    public void setSeekBarEnabled(boolean enable) {
        // Requires applyLayout first, because seekBar is null before that.
        seekBar.setEnabled(enable);
    }

    /**
     * シークバーの進捗値(秒)をミリ秒に変換する。
     */
    public long progressToMillis(int progress) {
        // The 1000L literal makes the product long, so large progress values do not overflow int.
        return progress * 1000L;
    }

    /**
     * ミリ秒をシークバーの進捗値(秒)に変換する。
     */
    public long millisToProgress(long milliSeconds) {
        // Integer division truncates: 1,999 ms gives 1.
        return milliSeconds / 1000;
    }

    public long getRemainingSeconds(long time){
        // Negative once time passes endTime. Division truncates toward zero, so 500 ms on either
        // side of endTime gives 0.
        return (endTime - time) / 1000;
    }

    /**
     * 進捗を初期値に戻す。
     * 
     * 終了時刻を進捗位置とする。
     */
    public void resetProgress() {
        // Passes endTime through setSeekBarProgress as an absolute value divided by 1000, not as
        // an offset from startTime.
        setSeekBarProgress(endTime);
    }

    public void show() {
        // Fades in only when becoming visible in landscape. Visibility is set right away in every
        // case, so the animation runs on a shown view.
        if (getVisibility() != View.VISIBLE && ScreenUtils.isLandscape(context)) {
            animateAlpha(0.0f, 1.0f, 300, false, View.VISIBLE);
        }
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (getVisibility() == View.VISIBLE && ScreenUtils.isLandscape(context)) {
            // On a non-landscape screen the alpha stays at 1.0 and fades nothing; the animation
            // only delays the visibility change through VisibilityAnimationListener.
            animateAlpha(1.0f, 0.0f, 300, true, View.INVISIBLE);

        }
        else if (getVisibility() == View.VISIBLE) {
            animateAlpha(1.0f, 1.0f, 300, true, View.INVISIBLE);
        }
        else {
            // Already not visible, so INVISIBLE is applied directly without animation.
            setVisibility(View.INVISIBLE);
        }
    }

    /**
     * シーク終了位置を取得する。
     * 
     * @return　シーク終了位置
     */
    public long getSeekBarMax() {
        // Returns the end time in milliseconds, not the SeekBar's max in seconds.
        return this.endTime;
    }

    /**
     * シーク位置を取得する。
     * 
     * @return シーク位置
     */
    public long getSeekBarProgress() {
        return this.currentTime;
    }

    public void setCurrentDateTime(long time) {
        this.currentTime = time;

        // The local shadows the field and holds seconds from startTime. Before startTime it stays
        // 0, and after endTime it is clamped to the full range; in a 3600-second range, a time
        // 90,000 ms past start gives 90.
        int currentTime = 0;
        if (this.currentTime >= startTime) {
            currentTime = (int)((this.currentTime - startTime) / 1000);
        }

        if(this.currentTime > endTime){
            currentTime = (int)((endTime - startTime) / 1000);
        }

        // Secondary progress marks the current time, leaving primary progress for the seek
        // position.
        seekBar.setSecondaryProgress(currentTime);
    }

    /**
     * シークバー変更リスナーを設定する。
     * 
     * @param listener リスナー
     */
    public void setPlaySeekBarChnageListener(SeekBar.OnSeekBarChangeListener listener) {
        // Looks the bar up by id rather than using the field, so nothing is registered if the
        // inflated bar lacks that id.
        SeekBar seekBar = (SeekBar) findViewById(R.id.seekbar);

        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(listener);
        }
    }

    /**
     * 現在日時を設定する。
     * 
     * @param seconds 日時（1970/01/01からの秒）
     */
    public void setRealTime(long seconds) {
        // Changes only the start label; progress and currentTime stay as they are.
        setStartTimeText(seconds * 1000);
    }

    /**
     * シーク終了位置を設定する。
     * 
     * @param milliSeconds 日時最大値（1970/01/01からのミリ秒）
     */
    public void setSeekBarMax(long milliSeconds) {
        this.endTime = milliSeconds;
        setEndTimeText(milliSeconds);
        // The max here is the absolute time in seconds, not the range length that setTimeRange
        // uses. The int cast holds for second values up to 2,147,483,647.
        this.seekBar.setMax((int) (milliSeconds / 1000));
    }

    /**
     * シーク位置を設定する。
     * 
     * @param milliSeconds 日時（1970/01/01からのミリ秒）
     */
    public void setSeekBarProgress(long milliSeconds) {
        this.currentTime = milliSeconds;
        setStartTimeText(milliSeconds);
        // Progress is the absolute seconds value, and the start label shows this time.
        this.seekBar.setProgress((int) (milliSeconds / 1000));
    }

    /**
     * シーク録画開始時間設定
     * 
     * @param time 録画時間(1970/01/01からのミリ秒)
     */
    public void setStartRecordDateTime(long time) {
        this.recordStartTime = time;

        // Until a current time is set, as right after applyLayout, the record start is only
        // stored; setTimeRange applies it again later.
        if (this.currentTime == 0) {
            return;
        }

        int currentTime = 0;

        if (this.recordStartTime >= startTime) {
            currentTime = (int)((this.recordStartTime - startTime) / 1000);
        }

        if(this.recordStartTime > endTime){
            currentTime = (int)((endTime - startTime) / 1000);
        }
        
        // Primary progress, clamped the same way as in setCurrentDateTime.
        seekBar.setProgress(currentTime);
    }
}
