/*
 * Calls notifyAdapters on the host FlickCardRunnable's flickCardView each time it runs.
 */
package jp.quavirel.stationtv.airtuner.app;

class ReloadRunnable implements Runnable {

    final FlickCardRunnable host;

    ReloadRunnable(final FlickCardRunnable host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.flickCardView.notifyAdapters();
    }
}
