/*
 * Calls queryChannels on the card view on whichever thread runs this, then posts a ReloadRunnable
 * to the view's handler so that step runs on the handler's thread.
 */
package jp.quavirel.stationtv.airtuner.app;

class FlickCardRunnable implements Runnable {

	final ATChannelFlickCardView flickCardView;

	/*package*/FlickCardRunnable( ATChannelFlickCardView flickcardview)
	{
		this.flickCardView = flickcardview;
	}

	@Override
	public void run() {
		/*包括クラス*/flickCardView.queryChannels();
		/*包括クラス*/flickCardView.handler . post ( new ReloadRunnable(this) );
	}

}
