/*
 * Holds one favorite's title and URL, both starting as empty strings.
 */
package jp.quavirel.stationtv.airtuner.app;

class FavoritePage {
	String title;

	String url;

	FavoritePage() {
		this.title = "";
		this.url = "";
	}
}
