/*
 * Callback that CopyContentManager.reload invokes once both content lists have been reloaded.
 */
package jp.quavirel.stationtv.airtuner.app;

public interface DataChangeListener
{
    void onDataChanged();
}
