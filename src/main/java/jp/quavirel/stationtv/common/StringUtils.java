/*
 * Trimming helpers that strip a chosen set of characters from both ends of a string. trimSpaces
 * uses the ASCII space and the ideographic space U+3000.
 */
package jp.quavirel.stationtv.common;

public final class StringUtils {

	public static final String trimSpaces(String v) {
		return trim(v, ' ', '　');
	}

	public static final String trim(String v, char... characters) {

		if (!isEmpty(v)) {
			if (characters == null || characters.length == 0) {
				v = v.trim();
			} else {

				// Example: trimSpaces("  ab ") gives startIndex 2 and endIndex 3, so substring(2,
				// 4) yields "ab". If every character is trimmable, startIndex stays 0 and the
				// character there is trimmable, which the test below detects.
				int startIndex = startIndex(v, characters);
				int endIndex = endIndex(v, characters);
				if (containsChar(v.charAt(startIndex), characters)) {
					// every character is one of the trimmed characters
					v = "";
				} else {
					v = v.substring(startIndex, endIndex + 1);
				}
			}
		}

		return v;
	}

	public static final boolean containsChar(char c, char... characters) {
		boolean contains = false;
		if (characters != null && characters.length > 0) {
			for (int i = 0; i < characters.length; ++i) {
				if (c == characters[i]) {
					contains = true;
					break;
				}
			}
		}
		return contains;
	}

	public static final int startIndex(String v, char... characters) {
		// Returns -1 only for null or empty input, and trim never calls it with such input.
		int index = -1;

		if (!isEmpty(v)) {

			if (characters == null || characters.length == 0) {
				index = 0;
			} else {
				char[] chars = v.toCharArray();
				index = 0;
				for (int i = 0; i < chars.length; ++i) {
					if (!containsChar(chars[i], characters)) {
						index = i;
						break;
					}
				}
			}
		}
		return index;
	}

	public static final boolean isEmpty(String text) {
		return (text == null || text.length() == 0);
	}

	public static final int endIndex(String v, char... characters) {
		int index = -1;
		if (!isEmpty(v)) {
			char[] chars = v.toCharArray();
			index = chars.length - 1;

			if (characters == null || characters.length == 0) {
				return index;
			}

			for (int i = index; i >= 0; --i) {
				if (!containsChar(chars[i], characters)) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	public static final boolean isBlank(String v) {
		// A string that is null, empty, or made only of spaces of either width counts as blank.
		return (v == null || trimSpaces(v).length() == 0);
	}
}
