/*
 * Declares an empty package-private class with no members.
 */
package jp.quavirel.stationtv.common;

class ReservedMarker {
}
