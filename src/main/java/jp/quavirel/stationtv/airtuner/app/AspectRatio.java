/*
 * Lists the two screen aspect ratios the app distinguishes, 16:9 and 4:3.
 */
package jp.quavirel.stationtv.airtuner.app;

enum AspectRatio
{
  ASPECT_RATIO_16_9,
  ASPECT_RATIO_4_3
}
