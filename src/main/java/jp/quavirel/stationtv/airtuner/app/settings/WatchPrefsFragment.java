/*
 * Settings screen for local and remote watch quality. onCreate loads the saved indices from shared
 * preferences, fills the two lists and disables them; only one list stays on screen, depending on
 * the update method. onResume binds to the service and asks for transcode settings (11004) and
 * connection state (11007). A successful 11004 reply enables the lists again. A quality change is
 * saved and then either sent as transcode settings or followed by a 10004 request, whose reply
 * re-sends the full setting set. The static changed_flag_ records that a change was made.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;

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

public final class WatchPrefsFragment extends ATPreferenceFragment implements MessageHandler {

    public static final String BUNDLE_KEY_TRANSCODE_SETTINGS = "TranscodeSettings";

    /**
     * Kept so handleMessage can re-enable them; null if absent from the XML.
     */
    ListPreference mWatchQualityPreference = null;
    ListPreference mWatchRemoteQualityPreference = null;

    /**
     * Index into the list entries; 0 when nothing is saved.
     */
    private int mQuality = 0;
    private int mRemoteQuality = 0;

    /**
     * Static, so the change survives this fragment and can be read through isChangedFlag until
     * ClearChangedFlag resets it.
     */
    static boolean changed_flag_ = false;

    public WatchPrefsFragment() {
    }

    public static void ClearChangedFlag() {
        changed_flag_ = false;
    }

    public static boolean isChangedFlag() {
        return changed_flag_;
    }

    /**
	 * 設定の読み込み
	 */
	private void laodSettings() {
	    // Values are stored as strings; a saved non-numeric value makes parseInt throw. Saved "2"
	    // gives index 2.
	    Context context = getActivity();
        SharedPreferences sharedPref =
                context.getSharedPreferences(PreferenceNames.PREFERENCE_NAME, Context.MODE_PRIVATE);
		String str = sharedPref.getString("preference_key_watch_quality", null);
		if (str != null) {
    		mQuality = Integer.parseInt(str);
		} else {
		    mQuality = 0;
		}
		str = sharedPref.getString("preference_key_watch_remote_quality", null);
		if (str != null) {
		    mRemoteQuality = Integer.parseInt(str);
		} else {
		    mRemoteQuality = 0;
		}
	}

	/**
	 * 画質を本体に設定する
	 */
	final void setWatchQuality(final String quality) {
	    // The flag is set before saving, even when the value is unchanged.
	    changed_flag_ = true;
        PreferenceNames.saveString(getActivity(),
                                  "preference_key_watch_quality", quality);

        // Update method 2 only saves locally. With a local source, transcode settings are sent at
        // once; otherwise 10004 is requested and search is stopped, and the 10004 reply in
        // handleMessage restarts it.
        if (DeviceConfig.getUpdateMethod() != 2) {
            if (PlaybackInfoHolder.isUseLocalSource()) {
                StationSettings.sendTranscodeSettings(null, getActivity());
            } else {
                CommandSender.requestCode10004(null);
                if (DeviceConfig.isEnabled()) {
					StationSettings.stopSearch(null);
                }
            }
        }
	}

    /**
     * リモート画質を本体に設定する
     */
	final void setWatchRemoteQuality(final String quality) {
	    // Same flow as setWatchQuality, but for the remote quality key.
	    changed_flag_ = true;
	    PreferenceNames.saveString(getActivity(),
                                  "preference_key_watch_remote_quality", quality);

	    if (DeviceConfig.getUpdateMethod() != 2) {
	        if (PlaybackInfoHolder.isUseLocalSource()) {
                StationSettings.sendTranscodeSettings(null, getActivity());
	        } else {
                CommandSender.requestCode10004(null);
                if (DeviceConfig.isEnabled()) {
					StationSettings.stopSearch(null);
                }
	        }
	    }
	}

    @Override
    public final void handleMessage(final Message msg) {
        // Returns early once destroyed, since later cases call getActivity().
        if (isDestroyed()) {
            return;
        }

        AppLog.log("Message Received.", new Object[0]);

        switch (msg.what) {
        case 0:
            ServiceMessenger.getInstance().unbindExceptLast();
            break;

        case 10003:
        case 10005:
            if (msg.arg1 < 0) {
                // コマンド送信失敗
                break;
            }
            break;

        case 10004:
            // The position is read from the bundle only in special mode, defaulting to 0, and then
            // passed through getRemainingTimeFrom.
            if (DeviceConfig.getUpdateMethod() != 2) {
                long position = 0;
                if (DisplayModeState.isSpecialMode()) {
                    Bundle b = msg.getData();
                    if (b != null) {
                        // Sets the activity class loader on the bundle before reading from it.
                        b.setClassLoader(getActivity().getClassLoader());
                        position = b.getLong("position", 0);
                    }
                }
                position = PlaybackInfoHolder.getRemainingTimeFrom(position);
                // Restarts search and re-sends every playback setting, with the adjusted position
                // last before the session request.
                if (DeviceConfig.isEnabled()) {
					StationSettings.startSearch(null);
                    StationSettings.sendMultiAudioSetting(null, getActivity());
                    StationSettings.sendAudioBilingual(null, getActivity());
                    StationSettings.sendTranscodeSettings(null, getActivity());
                    StationSettings.sendVideoOutput(null, getActivity(), null);
                    StationSettings.sendCaptionLayout(null, getActivity(), null);
                    StationSettings.sendCaptionInfo(null, getActivity(), null);
                    StationSettings.sendDisplayModes(null, getActivity(), false);
                    StationSettings.sendPlaybackPosition(null, getActivity(), position);
                    CommandSender.requestSession(null);
                    // Special mode is re-enabled only after the settings have been re-sent.
                    if (DisplayModeState.isSpecialMode()) {
                        DisplayModeState.setEnabled(true);
                    }
                }
            }
            break;

        case 11003:
            AppLog.log("SET_AIRTUNER_TRANSCODE_SETTINGS. result = %1$d",
                       Integer.valueOf(msg.arg1));
            break;

        case 11004:
            {
                AppLog.log("GET_AIRTUNER_TRANSCODE_SETTINGS, result = " + msg.arg1, new Object[0]);
                Bundle b = msg.getData();
                // Requires result 0 and a bundle; the bundle content itself is not read here.
                if (msg.arg1 == 0 && b != null) {
                    // 接続後にグレーアウトしたものをもどす
                    if (mWatchQualityPreference != null) {
                        mWatchQualityPreference.setEnabled(true);
                    }
                    if (mWatchRemoteQualityPreference != null) {
                        mWatchRemoteQualityPreference.setEnabled(true);
                    }
                    // Sends 3011 only after the lists are enabled.
                    ServiceMessenger.getInstance().sendWithParcelable(
                            null, 3011,
                            0, 0, null, null, null);
                }
                break;
            }

        case 11007:
            // Only result 0 triggers disconnect handling.
            if (msg.arg1 == 0) {
                onDisConnectAirTuner();
            }
            break;

        default:
            break;
        }
    }

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets a shared static flag on SettingsPreferences.
		SettingsPreferences.created = true;
		// リソースから読み込み
		addPreferencesFromResource(R.xml.settings_preferences_watch);

        // 設定の読み込み
        laodSettings();

        // One listener, built with this fragment for both arguments, serves both quality lists.
        WatchQualityChangeListener listener = new WatchQualityChangeListener(this, this);

        // 画質
        mWatchQualityPreference =
                (ListPreference)findPreference(getString(R.string.preference_key_watch_quality));
        if (mWatchQualityPreference != null) {
    		mWatchQualityPreference.setValue(String.valueOf(mQuality));
    		mWatchQualityPreference.setOnPreferenceChangeListener(listener);
    		// The saved index picks the summary text; an index past the entries throws, and index
    		// 1 shows the second entry.
    		CharSequence title = mWatchQualityPreference.getEntries()[mQuality];
    		mWatchQualityPreference.setSummary(title);
    		// 接続後に有効化する
    		mWatchQualityPreference.setEnabled(false);
        }

		// 画質 リモート
        mWatchRemoteQualityPreference = (ListPreference)findPreference(
        		getString(R.string.preference_key_watch_remote_quality));
        if (mWatchRemoteQualityPreference != null) {
    		mWatchRemoteQualityPreference.setValue(String.valueOf(mRemoteQuality));
    		mWatchRemoteQualityPreference.setOnPreferenceChangeListener(listener);
    		CharSequence title = mWatchRemoteQualityPreference.getEntries()[mRemoteQuality];
    		mWatchRemoteQualityPreference.setSummary(title);
    		// 接続後に有効化する
    		mWatchRemoteQualityPreference.setEnabled(false);
        }

        // 更新方式
		int update_method = DeviceConfig.getUpdateMethod();
		// Update method 0 keeps only the local quality list; any other value keeps only the remote
		// one.
		if (update_method == 0) {
	        // リモート視聴の設定を削除
	        final PreferenceScreen screen = (PreferenceScreen)findPreference("rootCategory");
	        if (screen != null && mWatchRemoteQualityPreference != null) {
	        	screen.removePreference(mWatchRemoteQualityPreference);
	        }
		} else {
	        final PreferenceScreen screen = (PreferenceScreen)findPreference("rootCategory");
	        if (screen != null && mWatchQualityPreference != null) {
	        	screen.removePreference(mWatchQualityPreference);
	        }
		}
	}

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

		// The context is set before bind, and the result of bind is only logged.
		ServiceMessenger.getInstance().setContext(getActivity());

        // The two requests that follow are not conditioned on the logged bind result.
        AppLog.log("bind = " + ServiceMessenger.getInstance().bind(this, DeviceConfig.getAirtunerServiceAction()),
                new Object[0]);

        // AirTunerの視聴条件設定を要求
        ServiceMessenger.getInstance().sendWithParcelable(
                null, 11004,
                0, 0, null, null, null);

        // AirTunerの接続状態を再チェック
        ServiceMessenger.getInstance().sendWithParcelable(
                null, 11007,
        		0, 0, null, null, null);
    }

}
