/*
 * Chooses which status icon a content item shows, or none.
 */
package jp.quavirel.stationtv.airtuner.app;

public enum IconKind
{
  Invisible,
  InfoIcon,
  CheckIcon,
  ErrorIcon
}
