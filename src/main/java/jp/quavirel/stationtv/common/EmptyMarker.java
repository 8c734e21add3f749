/*
 * Declares an empty package-private class with no fields or methods.
 */
package jp.quavirel.stationtv.common;

class EmptyMarker {

}
