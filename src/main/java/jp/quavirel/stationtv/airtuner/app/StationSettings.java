/*
 * Static helpers that read viewing preferences and playback state and send them to the tuner
 * service as numbered messages through ServiceMessenger or CommandSender. Three static fields are
 * shared by all callers. playbackPosition feeds the resume offset, watched switches the content's
 * viewing state to played, and running is set by startSearch and cleared by stopSearch or stop.
 * Preference values are stored as strings and parsed with Integer.parseInt, each with its own
 * default when absent. In special display mode stopSearch reports the content info before the stop
 * message.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.graphics.Rect;
import android.os.Messenger;
import android.os.Parcelable;
import android.view.Surface;

import jp.co.quavirel.AirTunerService.Message.CaptionInfo;
import jp.co.quavirel.AirTunerService.Message.CaptionLayout;
import jp.co.quavirel.AirTunerService.Message.RecordContentInfo;
import jp.co.quavirel.AirTunerService.Message.TranscodeSettings;
import jp.co.quavirel.AirTunerService.Message.VideoOutputInfo;
import jp.co.quavirel.AirTunerService.RecContentInfo;
import jp.quavirel.stationtv.common.ChannelItem;
import jp.quavirel.stationtv.common.CommandSender;
import jp.quavirel.stationtv.common.DirectVideoView;
import jp.quavirel.stationtv.common.FontInstaller;
import jp.quavirel.stationtv.common.ChannelManager;
import jp.quavirel.stationtv.common.ScreenUtils;
import jp.quavirel.stationtv.common.ServiceMessenger;

/**
 * 視聴関連の設定をサービスへ送信する
 */
public class StationSettings {
    
    /** 再生開始位置 */
    public static long playbackPosition = 0;
    
    /** 検索の状態 */
    public static boolean running = false;
    
    /** ユーザーが最後まで視聴したか */
    public static boolean watched = false; 
    
    /**
     * 字幕設定を取得する
     * @param context Context
     * @return 字幕設定
     */
    public static int getSubtitleSetting(Context context) {
        // An absent key gives 0; a stored value that is not an integer makes parseInt throw
        // NumberFormatException.
        String subtilteSettings = PreferenceNames.getString(context,
                "preference_key_subtiley", null);
        return subtilteSettings != null ?
                Integer.parseInt(subtilteSettings) : 0;
    }
    
    /**
     * 文字スーパー設定を取得する
     * @param context Context
     * @return 文字スーパー設定
     */
    public static int getTextSuperSetting(Context context) {
        // Parsed the same way as the subtitle value, giving 0 when the key is unset.
        String textSupaerSettings = PreferenceNames.getString(context,
                "preference_key_textsuper", null);
        return textSupaerSettings != null ?
                Integer.parseInt(textSupaerSettings) : 0;
    }
    
    /**
     * 再生開始位置を取得する
     * @return 再生開始位置
     */
    public static long getPlaybackPosition() { return playbackPosition; }
    
    /**
     * Videoの出力先情報を作成する
     */
    private static Parcelable createVideoOutputInfo(Context context, DirectVideoView video) {
        // 切り出す座標指定
        Rect clipRect = new Rect();
        // The clip is a 16:9 box from the top-left corner, as wide as the screen's short side.
        // With a short side of 1080 the height is 1080 * 9 / 16 = 607, because integer division
        // drops the remainder.
        clipRect.set(0, 0, ScreenUtils.getShortSide(context), ScreenUtils.getShortSide(context) * 9 / 16);
        // The source, clip and view rectangles are one and the same Rect object, not three copies.
        Rect videoSourceRect = clipRect;
        Rect viewRect = clipRect;
        // A null view gives a null surface in the output info instead of an exception here.
        Surface surface = video != null ? video.getSurface() : null;
        return new VideoOutputInfo(surface, videoSourceRect, clipRect, viewRect, 0);
    }
    
    /**
     * Captionの出力先情報を作成する
     */
    private static Parcelable createCaptionInfo(Context context, DirectVideoView video) {
        Rect rect = new Rect();
        CaptionLayout layout;
        // Both orientations use the same layout constant; only the rectangle differs. In landscape
        // its width is the video height and its height is the content width, the reverse of
        // portrait.
        if (ScreenUtils.isLandscape(context)) {
            rect.set(0, 0, ScreenUtils.getVideoHeight(context), ScreenUtils.getContentWidth(context));
            layout = CaptionLayout.Layout720x480_16x9;//横
        } else {
            rect.set(0, 0, ScreenUtils.getContentWidth(context), ScreenUtils.getVideoHeight(context));
            layout = CaptionLayout.Layout720x480_16x9;//縦
        }
        
        Surface surface = video != null ? video.getSurface() : null;
        CaptionInfo info =
                new CaptionInfo(surface, rect, layout, 0, true, 3, 0);
        // Font type 0 and the path from FontInstaller are set after construction, so each caption
        // info built here carries that font path.
        info.SetFontType(0);
        info.SetFontPath(FontInstaller.getFontPath(context));
        return info;
    }
    
    /**
     * The value is stored as given; sendRecordContentInfo later multiplies it by 90.
     */
    public static void setPlaybackPosition(long pos) {
        playbackPosition = pos;
    }
    
    /**
     * 副音声設定を送信する
     */
    public static void sendMultiAudioSetting(Messenger sender, Context context) {
        // Unlike the other settings, an absent multi-audio value defaults to 1, not 0, and is sent
        // as the first argument of message 7003.
        String multiAudioSettings = PreferenceNames.getString(context,
                "preference_key_multi_audio", null);
        int multiAudioSetting = multiAudioSettings != null ?
                Integer.parseInt(multiAudioSettings) : 1;
        ServiceMessenger messenger = ServiceMessenger.getInstance();
        messenger.sendWithParcelable(sender,
                7003, multiAudioSetting, 0, null, null, null);
    }
    
    /**
     * 副音声種別を送信する
     */
    public static void sendAudioBilingual(Messenger sender, Context context) {
        // Sent as the first argument of message 7004, and 0 when the key is unset.
        String audioBilingualSettings = PreferenceNames.getString(context,
                "preference_key_audio_bilingual", null);
        int audioBilingual = audioBilingualSettings != null ?
                Integer.parseInt(audioBilingualSettings) : 0;
        ServiceMessenger messenger = ServiceMessenger.getInstance();
        messenger.sendWithParcelable(sender,
                7004, audioBilingual, 0, null, null, null);
    }
    
    /**
     * 文字スーパーと字幕設定を送信する
     */
    public static void sendDisplayModes(Messenger sender, Context context, boolean broadcastServiceMode) {
        // The subtitle value is sent before the text-super value, through two separate
        // CommandSender calls.
        int subtitleSetting = getSubtitleSetting(context);
        // サービスモードでは字幕設定に常に0を送る
        CommandSender.sendModeIndex(sender, broadcastServiceMode ? 0 : subtitleSetting);

        int textSuperSetting = getTextSuperSetting(context);
        // サービスモードでは文字スーパー設定に常に0を送る
        CommandSender.sendCode7008(sender, broadcastServiceMode ? 0 : textSuperSetting);
    }

    /**
     * 録画コンテンツ情報を送信する
     */
    public static void sendRecordContentInfo(Messenger sender) {
        // Local sources send message 13010 carrying the file path. Other sources send a
        // RecordContentInfo parcel as message 9007, and only when a description exists.
        if (PlaybackInfoHolder.isUseLocalSource()) {
            String recordContentId = PlaybackInfoHolder.getTitle();
            // Without a title nothing is sent for a local source.
            if (recordContentId == null) {
                return;
            }
            // コンテンツ内再生位置
            int offset = (int) (playbackPosition * 90L);
            ServiceMessenger messenger = ServiceMessenger.getInstance();
            messenger.sendWithString(sender,
                    13010,
                    offset, 0, null,
                    "FilePath", recordContentId);
        } else {
            RecordContentInfo recordContentInfo = new RecordContentInfo();
            if (PlaybackInfoHolder.getDescription() != null) {
                // コンテンツ内再生位置
                long offset = watched ? 0 : playbackPosition * 90L; 
                // 視聴状況
                int state = RecContentInfo.ViewingStateT.VS_PLAYING.toValue();
                // The state starts as playing and becomes played if the user watched to the end or
                // the stored state is already played, so played content never goes back to
                // playing.
                if (watched) {
                    // ユーザーが最後まで視聴したら状態を「視聴済み」にする
                    state = RecContentInfo.ViewingStateT.VS_PLAYED.toValue();
                }
                if (RecContentInfo.ViewingStateT.VS_PLAYED.toValue() == PlaybackInfoHolder.getViewingState()) {
                    // コンテンツの視聴状況が「視聴済み」だったら「視聴済み」にする
                    state = RecContentInfo.ViewingStateT.VS_PLAYED.toValue();
                }
                // The description is sent as the content id and the URL as the label, and
                // protection follows isLive.
                recordContentInfo.SetRecordContentId(
                        PlaybackInfoHolder.getDescription());
                recordContentInfo.SetLabel(PlaybackInfoHolder.getUrl());
                recordContentInfo.SetResumeOffset(offset);
                recordContentInfo.SetViewingState(state);
                recordContentInfo.SetProtection(PlaybackInfoHolder.isLive());

                ServiceMessenger messenger = ServiceMessenger.getInstance();
                messenger.sendWithParcelable(sender,
                        9007,
                        1,
                        0,
                        null,
                        "RecordContentInfo",
                        recordContentInfo);
            }
        }
    }
    
    /**
     * チャンネル情報を送信する
     * @param sender メッセージ送信先
     * @param context Context
     * @param resume 再生開始位置
     */
    public static void sendPlaybackPosition(Messenger sender, Context context, long resume) {
        // In special mode a stream starts from the title file at the resume position, cast to int.
        // Otherwise the current channel is selected again, and neither resume nor context is used.
        if (DisplayModeState.isSpecialMode()) {
            String file = PlaybackInfoHolder.getTitle();
            int id = PlaybackInfoHolder.getChannelIndex();
            if (file != null) {
                CommandSender.startStreaming(sender, 1, file, id, (int) resume,
                        false);
            }
        } else {
            ChannelItem channel = ChannelManager.getInstance().getCurrentChannel();
            // With no current channel nothing is sent.
            if (channel != null) {
                CommandSender.sendChannelChange(sender, channel.getChannelId(), false);
            }
        }
    }
    
    /**
     * Videoの出力先情報を送信する
     * @param sender メッセージ送信先
     * @param context Context
     * @param video 出力先のビュー
     */
    public static void sendVideoOutput(Messenger sender, Context context, DirectVideoView video) {
        CommandSender.sendVideoOutputInfo(sender, createVideoOutputInfo(context, video));
    }
    
    /**
     * Captionの出力先情報を送信する
     * @param sender メッセージ送信先
     * @param context Context
     * @param video 出力先のビュー
     */
    public static void sendCaptionInfo(Messenger sender, Context context, DirectVideoView video) {
        // sendCaptionInfo and sendCaptionLayout build identical CaptionInfo objects and differ
        // only in which CommandSender method sends them.
        CommandSender.sendCaptionInfoAlt(sender, createCaptionInfo(context, video));
    }
    
    /**
     * Captionの出力先情報を送信する
     * @param sender メッセージ送信先
     * @param context Context
     * @param video 出力先のビュー
     */
    public static void sendCaptionLayout(Messenger sender, Context context, DirectVideoView video) {
        CommandSender.sendCaptionInfo(sender, createCaptionInfo(context, video));
    }
    
    /**
     * トランスコード設定情報を送信する
     */
    public static void sendTranscodeSettings(Messenger sender, Context context) {
        TranscodeSettings info = new TranscodeSettings();
        // Update method 0 uses the local quality table at a fixed 1280x720 resolution. Any other
        // value uses the remote table, where the quality level also sets the resolution.
        if (DeviceConfig.getUpdateMethod() == 0) {
            // ローカル視聴用の配信品質を設定する
            String localQualitySetting =
                PreferenceNames.getString(context, "preference_key_watch_quality", null);
            int local_quality = (localQualitySetting != null ?
                    Integer.parseInt(localQualitySetting) : 0);
            info.setStreamResolution(TranscodeSettings.StreamResolutionT.RESOLUTION_1280x720p);
            // Local levels set max/average/min rates: 1 gives 4000/3500/3000, 2 gives
            // 2000/1800/1500, and 0 or any unknown value gives 6000/5500/5000. In both tables the
            // conformance rate always equals the max rate.
            switch (local_quality) {
            case 1:
                info.setConformanceBitRate(4000);
                info.setMaxBitRate(4000);
                info.setAveBitRate(3500);
                info.setMinBitRate(3000);
                break;
            case 2:
                info.setConformanceBitRate(2000);
                info.setMaxBitRate(2000);
                info.setAveBitRate(1800);
                info.setMinBitRate(1500);
                break;
            default:
                info.setConformanceBitRate(6000);
                info.setMaxBitRate(6000);
                info.setAveBitRate(5500);
                info.setMinBitRate(5000);
                break;
            }
        } else {
            // リモート視聴用の配信品質を設定する
            String remoteQualitySetting =
                PreferenceNames.getString(context, "preference_key_watch_remote_quality", null);
            int remote_quality = (remoteQualitySetting != null ?
                    Integer.parseInt(remoteQualitySetting) : 0);
            // Remote levels step down: 1 is 720x480 at 1500 max, and 2 and 3 share 320x240 at 800
            // and 300 max. Level 0 or an unknown value gives 1280x720 at 4000, the same rates as
            // local level 1.
            switch (remote_quality) {
            case 1:
                info.setStreamResolution(TranscodeSettings.StreamResolutionT.RESOLUTION_720x480p);
                info.setConformanceBitRate(1500);
                info.setMaxBitRate(1500);
                info.setAveBitRate(1200);
                info.setMinBitRate(1000);
                break;
            case 2:
                info.setStreamResolution(TranscodeSettings.StreamResolutionT.RESOLUTION_320x240p);
                info.setConformanceBitRate(800);
                info.setMaxBitRate(800);
                info.setAveBitRate(400);
                info.setMinBitRate(300);
                break;
            case 3:
                info.setStreamResolution(TranscodeSettings.StreamResolutionT.RESOLUTION_320x240p);
                info.setConformanceBitRate(300);
                info.setMaxBitRate(300);
                info.setAveBitRate(200);
                info.setMinBitRate(100);
                break;
            default:
                info.setStreamResolution(TranscodeSettings.StreamResolutionT.RESOLUTION_1280x720p);
                info.setConformanceBitRate(4000);
                info.setMaxBitRate(4000);
                info.setAveBitRate(3500);
                info.setMinBitRate(3000);
                break;
            }
        }
        ServiceMessenger messenger = ServiceMessenger.getInstance();
        // Whichever branch ran, one message 11003 carries the settings parcel.
        messenger.sendWithParcelable(sender, 11003,
                0, 0, null,
                "TranscodeSettings", info);
    }
    
    /**
     * Once true, the next sendRecordContentInfo for non-local content sends offset 0 and the
     * played state.
     */
    public static void setWatched(boolean watched) {
        StationSettings.watched = watched;
    }
    
    public static boolean isWatched() {
        return watched;
    }
    
    public static boolean isRunning() { return running; }
    
    
    /**
     * running is set before sending, so it stays true even when the send returns false.
     */
    public static boolean startSearch(Messenger sender) {
        running = true;
        ServiceMessenger messenger = ServiceMessenger.getInstance();
        return messenger.sendWithParcelable(sender, 
                6001, 0, 0, null, null, null);
    }
     
    /**
     * running is cleared first. In special mode the current position is then reported through
     * sendRecordContentInfo, before message 6002 is sent with both arguments set to -1.
     */
    public static boolean stopSearch(Messenger sender) {
        running = false;
        if (DisplayModeState.isSpecialMode()) {
            // 停止時に視聴位置を通知する
            sendRecordContentInfo(sender);
        }
        ServiceMessenger messenger = ServiceMessenger.getInstance();
        return messenger.sendWithParcelable(sender, 
                6002, -1, -1, null, null, null);
    }
    
    /**
     * Clears the flag without sending anything to the service.
     */
    public static void stop() {
        running = false;
    }
}
