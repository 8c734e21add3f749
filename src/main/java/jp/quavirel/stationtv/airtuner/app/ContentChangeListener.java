/*
 * Callback that RecContentManager.saveContents calls after reloading its recordings.
 */
package jp.quavirel.stationtv.airtuner.app;

public interface ContentChangeListener {
    public void onContentsSaved();
}
