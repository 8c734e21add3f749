/*
 * Declares an empty class that has no fields or methods.
 */
package jp.quavirel.stationtv.airtuner.app;

class PlaceholderHolder2
{
}
