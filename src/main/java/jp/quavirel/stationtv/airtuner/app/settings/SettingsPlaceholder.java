/*
 * Empty package-level class with no members or behavior.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

class SettingsPlaceholder {
}
