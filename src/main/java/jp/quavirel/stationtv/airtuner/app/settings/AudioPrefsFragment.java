/*
 * Audio settings screen for the multi audio and bilingual audio selections, which also reacts to
 * messages from the tuner service. onCreate reads both values from the shared preference file and
 * shows them as list values and summaries, with AudioPrefsChangeListener handling edits. onResume
 * binds ServiceMessenger with this fragment as handler and sends message 11007. Replies arrive in
 * handleMessage, which does nothing once the fragment is destroyed; message 10004 resends the full
 * set of station settings through StationSettings.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.preference.ListPreference;

import jp.quavirel.stationtv.airtuner.app.DeviceConfig;
import jp.quavirel.stationtv.airtuner.app.DisplayModeState;
import jp.quavirel.stationtv.airtuner.app.PlaybackInfoHolder;
import jp.quavirel.stationtv.airtuner.app.PreferenceNames;
import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.airtuner.app.StationSettings;
import jp.quavirel.stationtv.common.CommandSender;
import jp.quavirel.stationtv.common.MessageHandler;
import jp.quavirel.stationtv.common.ServiceMessenger;
import jp.quavirel.stationtv.common.log.AppLog;

/**
 * @brief 音声Fragmentクラス
 */
public final class AudioPrefsFragment extends ATPreferenceFragment implements MessageHandler {
    ListPreference mMultiAudioPreference = null;
    ListPreference mAudioBilingualPreference = null;

    /**
     * Held as a one-based number; onCreate subtracts one for the list value and entry index, while
     * the bilingual value is used as is.
     */
    private int multi_audio_ = 1;
    private int audio_bilingual_ = 0;

    private void laodSettings() {
        final SharedPreferences settings = this.getActivity().getSharedPreferences(PreferenceNames.PREFERENCE_NAME, 0);
        String value = settings.getString("preference_key_multi_audio", null);
        // Reset before parsing so a missing or unparsable string leaves the default 1; the check
        // below also forces zero or negative values back to 1, so a stored "0" or "-3" becomes 1.
        multi_audio_ = 1;
        if (value != null) {
            try {
                multi_audio_ = Integer.parseInt(value);
            } catch (Exception e) {
            }
        }
        if (multi_audio_ <= 0) {
            multi_audio_ = 1;
        }

        value = settings.getString("preference_key_audio_bilingual", null);
        // Defaults to 0 when missing or unparsable, with no lower bound applied, unlike the multi
        // audio value.
        audio_bilingual_ = 0;
        if (value != null) {
            try {
                audio_bilingual_ = Integer.parseInt(value);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void handleMessage(final Message msg) {
        if (!isDestroyed()) {
            AppLog.log("Message Received.");
            switch (msg.what) {
                case 0: {
                    ServiceMessenger.getInstance().unbindExceptLast();
                    break;
                }
                case 2005: {
                    CommandSender.requestSession(null);
                    break;
                }
                // Messages 10003 and 10005 are consumed with no action.
                case 10003:
                case 10005: {
                    break;
                }
                case 10004: {
                    final int updateMethod = DeviceConfig.getUpdateMethod();
                    // The whole resend is skipped when the update method is 2.
                    if (updateMethod != 2) {
                        long position = 0;
                        // The position is read from the message only in special display mode;
                        // otherwise it stays 0 and the remaining time is computed from position 0.
                        if (DisplayModeState.isSpecialMode()) {
                            final Bundle b = msg.getData();
                            if (b != null) {
                                b.setClassLoader(this.getActivity().getClassLoader());
                                // 再生位置取得
                                position = b.getLong("position", 0);
                            }
                        }
                        final long recordTime = PlaybackInfoHolder.getRemainingTimeFrom(position);
                        // Settings are sent only when the device config is enabled; the search is
                        // started first and the playback position goes last, after which special
                        // display mode is enabled again.
                        if (DeviceConfig.isEnabled()) {
                            StationSettings.startSearch(null);
                            StationSettings.sendMultiAudioSetting(null, this.getActivity());
                            StationSettings.sendAudioBilingual(null, this.getActivity());
                            StationSettings.sendTranscodeSettings(null, this.getActivity());
                            StationSettings.sendVideoOutput(null, this.getActivity(), null);
                            StationSettings.sendCaptionLayout(null, this.getActivity(), null);
                            StationSettings.sendCaptionInfo(null, this.getActivity(), null);
                            StationSettings.sendDisplayModes(null, this.getActivity(), false);
                            StationSettings.sendPlaybackPosition(null, this.getActivity(), recordTime);
                            if (DisplayModeState.isSpecialMode()) {
                                DisplayModeState.setEnabled(true);
                            }
                        }
                    }
                    break;
                }
                case 11007: {
                    // A reply with arg1 of 0 leads to the base class disconnect handling, which
                    // shows an error dialog unless the update method is 3.
                    if (msg.arg1 == 0) {
                        this.onDisConnectAirTuner();
                    }
                    break;
                }
                default: {
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsPreferences.created = true;

        addPreferencesFromResource(R.xml.settings_preferences_audio);
        laodSettings();
        final AudioPrefsChangeListener listener = new AudioPrefsChangeListener(this, this);
        // 多重音声読込
        mMultiAudioPreference = (ListPreference) this.findPreference(getString(R.string.preference_key_multi_audio));
        if (mMultiAudioPreference != null) {
            // The stored one-based value minus one is both list value and entry index, so a stored
            // 2 selects value "1" and the second entry as summary.
            mMultiAudioPreference.setValue(String.valueOf(this.multi_audio_ - 1));
            mMultiAudioPreference.setOnPreferenceChangeListener(listener);
            CharSequence summary = mMultiAudioPreference.getEntries()[multi_audio_ - 1];
            mMultiAudioPreference.setSummary(summary);
        }
        // 二重音声読込
        mAudioBilingualPreference = (ListPreference) this.findPreference(
                getString(R.string.preference_key_audio_bilingual));
        if (mAudioBilingualPreference != null) {
            // The bilingual value serves directly as list value and entry index.
            mAudioBilingualPreference.setValue(String.valueOf(this.audio_bilingual_));
            mAudioBilingualPreference.setOnPreferenceChangeListener(listener);
            CharSequence summary = mAudioBilingualPreference.getEntries()[audio_bilingual_];
            mAudioBilingualPreference.setSummary(summary);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        ServiceMessenger.getInstance().setContext(this.getActivity());
        AppLog.log("bind = " + ServiceMessenger.getInstance().bind(this, DeviceConfig.getAirtunerServiceAction()));
        // Sent right after binding; its reply with arg1 of 0 triggers the disconnect dialog in
        // handleMessage.
        ServiceMessenger.getInstance().sendWithParcelable(null, 11007, 0, 0, null, null,
                null);
    }
}
