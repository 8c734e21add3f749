/*
 * Input filter that rejects an edit when the text it would produce has a character outside
 * printable ASCII, or is longer than the limit.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.text.InputFilter;
import android.text.Spanned;

// 入力文字数の制限
class MaxLengthInputFilter implements InputFilter
{
    public MaxLengthInputFilter(final ICommandPrefsFragment.ICommandDialog dialog, final int length) {
        this.dialog = dialog;
        maxLength = length;
    }

    @Override
	public CharSequence filter(final CharSequence source, final int start, final int end,
                               final Spanned dest, final int dstart, final int dend) {
		// Builds the full text the edit would produce, so the checks apply to the result, not just
		// to the inserted part.
		String replace = dest.toString();
		replace = replace.substring(0, dstart) + source + replace.substring(dend);

		if (!replace.isEmpty()) {
		    // ASCII 英数字記号のみ
		    for (int index = 0; index < replace.length(); ++index) {
		        int v = (int)replace.charAt(index);
		        // Space through tilde only, so a single tab or multibyte character rejects the
		        // whole edit.
		        if (0x20 <= v && v <= 0x7E) { // code 32-126
		            // 許容範囲
		        } else {
		            return "";
		        }
		    }
		}
		// 文字数チェック
		if (maxLength != 0 && replace.length() > maxLength) {
			// With maxLength 8 and dest "abcdefgh", typing "i" at 8 gives length 9, so "" is
			// returned and the insert is dropped.
			return "";
		}

		// Returning source accepts the edit unchanged.
		return source;
	}

	/**
	 * 0 means no length limit, because the length check is skipped.
	 */
	private int maxLength = 0;
	final ICommandPrefsFragment.ICommandDialog dialog;

}
