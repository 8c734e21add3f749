/*
 * Holds a mutable pair of integer x and y coordinates.
 */
package jp.quavirel.stationtv.airtuner.app;

class Point2 {
	int x;
	int y;

	Point2(int x2, int y2) {
		x = x2;
		y = y2;
	}
}
