/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package jp.quavirel.stationtv.airtuner.app;

class PlaceholderHolder {
}
