/*
 * Declares an empty package-private class with no fields or methods.
 */
package jp.quavirel.stationtv.airtuner.app;

class EmptyHolder {
    // 空
}
