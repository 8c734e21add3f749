package jp.quavirel.stationtv.airtuner.app.settings;

/**
 * 設定画面 (tablet layout: the header list and the selected settings page side by side).
 */
public class SettingsPreferencesTab extends SettingsPreferences {

    @Override
    public boolean onIsMultiPane() {
        // Always two panes, whatever the screen size, so the headers and the page show together.
        return true;
    }
}
