/*
 * Empty preference fragment that only calls the framework onCreate, loading no preferences and
 * leaving the created flag untouched.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * @brief カテゴリなし(Dummy)Fragmentクラス
 */
public final class CategoryDummyPrefsFragment extends PreferenceFragment {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
