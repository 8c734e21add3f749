/*
 * Keeps the favorites as a static in-memory list. load fills it from shared preferences and save
 * writes it back, using numbered title and URL keys for up to 50 slots. load must run before the
 * other accessors, which use the list directly; only save tolerates a list that was never loaded.
 * Edits made by add, removeAt and swapPages change memory only until save is called.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class FavoritePageStore {
	private static List pages = null;

	public static String getTitle(int index) {
		return ((FavoritePage) pages.get(index)).title;
	}

	public static void swapPages(int oldIndex, int newIndex) {
		final FavoritePage oldValue = (FavoritePage) pages.get(oldIndex);
		final FavoritePage newValue = (FavoritePage) pages.get(newIndex);

		pages.set(oldIndex, newValue);
		pages.set(newIndex, oldValue);
	}

	public static void save(Context context) {
		if (pages == null) {
			return;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(
				PreferenceNames.PREFERENCE_NAME, Context.MODE_PRIVATE).edit();

		int i;
		// Entries are written to slots 0 upward in list order, and the loop leaves i at the list
		// size for the clearing pass.
		for (i = 0; i < pages.size(); ++i) {
			FavoritePage page = (FavoritePage) pages.get(i);

			editor.putString("preference_key_favorite_page_title" + i,
					page.title);
			editor.putString("preference_key_favorite_page_url" + i, page.url);
		}

		// Slots from the list size through 49 are set to null, so after a removal the old trailing
		// entry is not read back by load.
		for (; i < 50; ++i) {
			editor.putString("preference_key_favorite_page_title" + i, null);
			editor.putString("preference_key_favorite_page_url" + i, null);
		}

		editor.commit();
	}

	public static void removeAt(Context context, int index) {
		pages.remove(index);
	}

	public static void add(Context context, String title, String url) {
		if (canAdd()) {
			for (int i = 0, size = pages.size(); i < size; ++i) {
				FavoritePage page = (FavoritePage) pages.get(i);
				// A URL already present makes the call return without adding anything; a full list
				// also adds nothing.
				if (page.url != null && (page.url.compareTo(url) == 0)) {
					return;
				}
			}
			final FavoritePage page = new FavoritePage();
			page.title = title;
			page.url = url;
			pages.add(page);
		}
	}

	public static boolean canAdd() {
		return (pages.size() < 50);
	}

	public static int count() {
		return pages.size();
	}

	public static String getUrl(int index) {
		return ((FavoritePage) pages.get(index)).url;
	}

	public static void load(Context context) {
		pages = new ArrayList();
		for (int i = 0; i < 50; i++) {
			FavoritePage page = new FavoritePage();

			page.title = PreferenceNames.getString(context,
					"preference_key_favorite_page_title" + i, null);

			page.url = PreferenceNames.getString(context,
					"preference_key_favorite_page_url" + i, null);

			// Slots without a URL are skipped, so gaps close up and list indices after load may
			// differ from slot numbers.
			if (page.url != null) {
				pages.add(page);
			}
		}
	}
}
