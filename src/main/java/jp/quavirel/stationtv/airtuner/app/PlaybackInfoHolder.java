/*
 * Holds process-wide playback state in static fields: the loaded content, an optional preview, an
 * explicit start offset and two flags. loadCurrent replaces the content and clears the preview and
 * offset, while loadPreview sets only the preview. Lookups use ContentQuery.findDetail or
 * RecordingQuery.findByObjectId, chosen by a parameter in loadCurrent and by the useLocalSource
 * flag in loadPreview. Getters return null, 0 or -1 when nothing is loaded, and the preview
 * getters fall back to the current content. Offsets are converted by factors of 90 and 90000.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;

import jp.co.quavirel.AirTunerService.RecContentInfo;

/**
 * <p>
 * 再生を行う動画を示すクラスです。
 * </p>
 *
 */
public class PlaybackInfoHolder {
    /** 現在ロードされているコンテンツ */
    private static RecordContent current = null;
    /** プレビュー用のコンテンツ */
    private static RecordContent preview = null;
    /** 再生開始位置 (未設定時は -1) */
    private static long offset = -1;
    /** コンテンツの取得に ContentQuery を使うかを示します */
    private static boolean useLocalSource = false;
    /** 再読み込み状態を示すフラグ */
    private static boolean reloading = false;

    /**
     * 現在のコンテンツのURIを返します。
     * @return　コンテンツのURIを返します。
     */
    public static String getTitle() {
        return current == null ? null : current.getContentUri();
    }

    /**
     * ロードしたコンテンツのさらに途中からの再生位置を設定します。
     *
     * @param newOffset 再生位置
     */
    public static void setStartOffset(long newOffset) {
        // The stored offset is 90 times the argument, so 100 becomes 9000, and getCurrentPosition
        // returns it at that scale. A negative argument leaves offset below zero, so the resume
        // offset is used instead.
        offset = 90 * newOffset;
    }

    /**
     * コンテンツ情報を初期化します。
     */
    public static void reset(String objectId) {
        // useLocalSource and reloading keep their values.
        offset = -1;
        current = null;
        preview = null;
    }

    /**
     * コンテンツの取得に ContentQuery を使うかを設定します。
     *
     * @param useLocalSource ContentQuery を使うかを表すフラグ
     */
    public static void setUseLocalSource(boolean useLocalSource) {
        PlaybackInfoHolder.useLocalSource = useLocalSource;
    }

    /**
     * コンテンツをプレビュー用として記憶します
     * @param context コンテキスト
     * @param url ロードするコンテンツ
     * @return 取得できたか (url が null の場合は true)
     */
    public static boolean loadPreview(Context context, String url) {
        boolean found = true;

        if (url == null) {
            preview = null;
        } else {
            // A previous preview is replaced even when the lookup finds nothing, leaving preview
            // null and the result false.
            if (isUseLocalSource()) {
                preview = ContentQuery.findDetail(context, url);
            } else {
                preview = RecordingQuery.findByObjectId(context, url);
            }

            found = preview != null;
        }

        return found;
    }

    /**
     * ロードするコンテンツを設定します。
     * @param context コンテキスト
     * @param url ロードするコンテンツ
     * @param isContentQuery
     *            ロードするコンテンツの参照元を指定するフラグ
     * @return 再生できるかを表すフラグ
     */
    public static boolean loadCurrent(Context context, String url,
            boolean isContentQuery) {
        // Preview and offset are cleared before the lookup, so they reset even when the content is
        // not found and current becomes null.
        preview = null;
        offset = -1;

        if (isContentQuery) {
            current = ContentQuery.findDetail(context, url);
        } else {
            current = RecordingQuery.findByObjectId(context, url);
        }

        return current != null;
    }

    /**
     * @return チャンネルのIDを返します。
     */
    public static int getChannelIndex() {
        // Falls back to 0 when nothing is loaded, unlike getPreviewViewingState, which uses -1.
        return current == null ? 0 : current.getChannelNr();
    }

    /**
     * コンテンツの開始オフセットを加えた位置を返します。
     * @param position 位置
     * @return 開始オフセットを加えた位置
     */
    public static long getPositionFromTime(long position) {
        // Example: a content start offset of 9000 and a position of 50 give 150.
        return current == null ? 0 : (current.getStartOffset() / 90)
                + position;
    }

    /**
     * 再読み込み状態をセットします
     *
     * @param newState 新しい状態
     */
    public static void setReloading(boolean newState) {
        reloading = newState;
    }

    /**
     * @return 再生コンテンツの残り時間を返します。
     */
    public static long getRemainingTime() {
        // Example: a duration of 600 and a start offset of 900000 give 590.
        return current == null ? 0 : current.getDuration()
                - (current.getStartOffset() / 90000);
    }

    /**
     * 指定した位置からの残り再生時間を返します。
     * @param position 指定した位置。
     * @return 残り再生時間を返します。
     */
    public static long getRemainingTimeFrom(long position) {
        long offsetPosition = 0;

        if (current != null) {
            // Reverses getPositionFromTime and clamps at zero: with a start offset of 9000,
            // position 150 gives 50 and position 80 gives 0.
            offsetPosition = position - current.getStartOffset() / 90;
            offsetPosition = offsetPosition < 0 ? 0 : offsetPosition;
        }

        return offsetPosition;
    }

    /**
     * @return 再生中のコンテンツのプログラムタイトルを返します。
     */
    public static String getProgramTitle() {
        return current == null ? null : current.getTitle();
    }

    /**
     * @return 再生中のコンテンツのチャンネル名を返します。
     */
    public static String getChannelName() {
        return current == null ? null : current.getChannelName();
    }

    /**
     * @return 再生中のコンテンツの詳細情報を返します。
     */
    public static String getAreaName() {
        // Returns getLongDescription of the loaded content, while getDescription below returns its
        // object id.
        return current == null ? null : current.getLongDescription();
    }

    /**
     * @return 再生中のコンテンツの地域名を返します。
     */
    public static String getDescription() {
        return current == null ? null : current.getObjectId();
    }

    /**
     * @return 現在のロードしているコンテンツの再生位置を返します
     */
    public static long getCurrentPosition() {
        // An offset of zero or more set through setStartOffset wins over the content's resume
        // offset; -1 marks it as unset.
        return current != null ? (offset >= 0 ? offset : current.getResumeOffset())
                : 0;
    }

    /**
     * @return コンテンツの視聴状態を返します。
     */
    public static int getViewingState() {
        return current == null ? RecContentInfo.ViewingStateT.VS_UNPLAYED
                .toValue() : current.getViewingState();
    }

    /**
     * @return 指定した録画状態のコンテンツが未読かをコンテンツで管理されている視聴状態から判断します。
     */
    public static boolean isUnplayed() {
        // The null check matters because getViewingState reports VS_UNPLAYED when nothing is
        // loaded.
        return (current != null && getViewingState() == RecContentInfo.ViewingStateT.VS_UNPLAYED
                .toValue());
    }

    /**
     * @return 再生中のコンテンツの作成時刻を返します。
     */
    public static int getQuality() {
        // Returns the content's creation time.
        return current == null ? 0
                : current.getCreationTime();
    }

    /**
     * @return 再生中のコンテンツ自身を指定するURLを返します。
     */
    public static String getUrl() {
        return current == null ? null : current.getLabel();
    }

    /**
     * @return 再生中のコンテンツがライブであれば1，そうでなければ0を返します。
     */
    public static int isLive() {
        // Returns 1 exactly when the loaded content reports isProtected.
        return current != null && current.isProtected() ? 1 : 0;
    }

    /**
     * @return 再生中のコンテンツのシーケンス番号を返します。
     */
    public static int getSequenceNumber() {
        return current == null ? 0 : current.getId();
    }

    /**
     * Check if the current item has finished playback
     *
     * @return finished or not
     */
    public static boolean isFinished() {
        // A null current counts as not finished; only VS_PLAYED counts as finished.
        return current == null ? false : current.getViewingState() == RecContentInfo.ViewingStateT.VS_PLAYED.toValue();
    }

    /**
     * @return プレビュー中のコンテンツがあればプログラムタイトルを返します
     */
    public static String getPreviewProgramTitle() {
        return preview != null ? preview.getTitle()
                : current == null ? null : current.getTitle();
    }

    /**
     * @return プレビュー中のコンテンツがあればサービス名を返します
     */
    public static String getPreviewChannelName() {
        return preview != null ? preview.getChannelName() : (current == null ? null
                : current.getChannelName());
    }

    /**
     * @return プレビュー中のコンテンツがあれば地域名を返します
     */
    public static String getPreviewAreaName() {
        // Returns the object id, as getDescription does.
        return preview != null ? preview.getObjectId() : (current == null ? null
                : current.getObjectId());
    }

    /**
     * @return プレビュー中のコンテンツがあればコンテンツのURIを返します
     */
    public static String getPreviewDescription() {
        // Returns the content URI, as getTitle does.
        return preview != null ? preview.getContentUri() : (current == null ? null
                : current.getContentUri());
    }

    /**
     * @return プレビュー中のコンテンツがあればURLを返します
     */
    public static String getPreviewUrl() {
        // Returns the stream URL, while getUrl returns the current content's label.
        return preview != null ? preview.getStreamUrl() : (current == null ? null
                : current.getStreamUrl());
    }

    /**
     * @return プレビュー中のコンテンツがあればチャンネルのIDを返します
     */
    public static int getPreviewViewingState() {
        // Returns the channel number of the preview or current content, or -1 when neither exists.
        return preview != null ? preview.getChannelNr()
                : current == null ? -1
                        : current.getChannelNr();
    }

    /**
     * @return プレビュー中のコンテンツがあれば品質を返します
     */
    public static int getPreviewQuality() {
        // Both this and getPreviewGenre return copy quality, but this one gives -1 and
        // getPreviewGenre gives 0 when nothing is loaded.
        return preview != null ? preview.getCopyQuality() : (current == null ? -1
                : current.getCopyQuality());
    }

    /**
     * @return プレビュー中のコンテンツがあるかを返します。
     */
    public static boolean hasPreview() {
        return preview != null;
    }

    /**
     * コンテンツの取得に ContentQuery を使うかを返します。
     *
     * @return ContentQuery を使うかのフラグ
     */
    public static boolean isUseLocalSource() {
        return useLocalSource;
    }

    /**
     * @return プレビュー中のコンテンツがあればコピー品質を返します
     */
    public static int getPreviewGenre() {
        return preview != null ? preview.getCopyQuality() : (current == null ? 0
                : current.getCopyQuality());
    }

    /**
     * 再読み込み状態を返します．
     *
     * @return 再読み込み状態
     */
    public static boolean isReloading() {
        return reloading;
    }
}
