/*
 * Runnable whose run only calls restoreScroll on the held scroll view, so the call can be queued
 * and run later.
 */
package jp.quavirel.stationtv.airtuner.app;

class FlickScrollRunnable implements Runnable {

	final ATChannelFlickCardHorizontalScrollView flickScrollView;

	/*package*/FlickScrollRunnable( ATChannelFlickCardHorizontalScrollView flickscrollview)
	{
		this.flickScrollView = flickscrollview;
	}

	@Override
	public void run() {
		/*包括クラス*/flickScrollView.restoreScroll();
	}

}
