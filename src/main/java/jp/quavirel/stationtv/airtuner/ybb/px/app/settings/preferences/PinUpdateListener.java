package jp.quavirel.stationtv.airtuner.ybb.px.app.settings.preferences;

/**
 * PIN が更新された場合に通知するリスナのインタフェースです。
 */
public interface PinUpdateListener {
    /**
     * PIN が更新された場合
     *
     * @param pin 更新前の PIN
     * @param updatedPin 更新後の PIN
     */
    void onPinUpdated(String pin, String updatedPin);
}
