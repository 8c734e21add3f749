/*
 * Keeps one process-wide audio focus request for music playback. getInstance lazily creates the
 * single shared object. requestFocus looks up the AudioManager and asks for full focus only when
 * none is held, and abandonFocus gives it up and clears the manager. A non-null audioManager field
 * therefore means focus is held, so repeated requestFocus calls do nothing until abandonFocus
 * runs. On permanent loss the listener drops focus and asks for it again.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.media.AudioManager;

/**
 * AudioFocus 管理<br>
 * AudioFocusの取得、解放をアプリケーション全体で一貫性をもたせる。<br>
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    /** シングルトン */
    private static AudioFocusManager instance = null;
    
    /** AudioManager */
    private AudioManager audioManager = null;

    /**
     * コンストラクタ
     */
    private AudioFocusManager() {
    }

    /**
     * インスタンスの生成
     * @return インスタンス
     */
    public static AudioFocusManager getInstance() {
        // The object is created on the first call; every later call returns that same object.
        if (instance == null) {
            instance = new AudioFocusManager();
        }
        
        return instance;
    }

    /**
     * AudioFocus の取得
     * @param context Context
     */
    public void requestFocus(Context context) {
        // The result of requestAudioFocus is not examined, so the field is set whether or not the
        // system grants the request.
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * AudioFocus の解放
     */
    public void abandonFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
            audioManager = null;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only permanent loss triggers the abandon-then-request sequence; transient losses and
        // gains fall through without action.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            audioManager.abandonAudioFocus(this);

            // AudioFocus 再び取得
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }
}
