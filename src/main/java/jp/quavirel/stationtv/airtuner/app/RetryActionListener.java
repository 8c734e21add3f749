/*
 * When contents are saved, asks the activity to refresh its split bar; the listener does nothing
 * else.
 */
package jp.quavirel.stationtv.airtuner.app;

/**
 * コンテンツ変更リスナー
 *
 */
class RetryActionListener implements ContentChangeListener {
    final ATScreenActivity activity;

    RetryActionListener(ATScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContentsSaved() {
        activity.refreshSplitBar();
    }
}
