/*
 * Item handler for the parental age list. It uses the tapped index to pick a value and a label
 * from two parallel resource arrays.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.content.DialogInterface;

import jp.quavirel.stationtv.airtuner.app.R;

final class ParentalAgeClickListener
        implements DialogInterface.OnClickListener {
    ParentalAgeClickListener(final ParentalPrefsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        String[] values = fragment.getResources().getStringArray(R.array.arrray_parental_age_values);
        // id indexes both arrays, so they must be the same length and in the same order.
        String value = values[id];
        String[] ages = fragment.getResources().getStringArray(R.array.arrray_parental_age);
        String title = ages[id];
        fragment.mParentalPreference.setSummary(title);
        // The summary shows the label, and setWatchParentalAge receives the matching value entry.
        fragment.setWatchParentalAge(value);
        dialog.dismiss();
        // A static flag, so it stays set after the dialog is dismissed.
        ParentalPrefsFragment.changed_flag_ = true;
    }

    final ParentalPrefsFragment fragment;
}
