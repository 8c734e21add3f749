package jp.quavirel.stationtv.airtuner.app.settings;

/**
 * Plain holder for the title and description text of one Wi-Fi mode row.
 */
public class WifiModeItem {
  public String title;
  public String description;
}
