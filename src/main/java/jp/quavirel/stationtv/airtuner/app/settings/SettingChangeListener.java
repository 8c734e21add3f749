/*
 * Callback for a value paired with a success flag.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

/**
 * 設定変更イベントリスナー
 */
public interface SettingChangeListener {
    public void onChanged(String value, boolean status);
}
