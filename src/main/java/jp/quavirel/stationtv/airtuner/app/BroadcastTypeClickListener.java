/*
 * Opens the broadcast-type selection dialog of a ProgramSearchView on click, with its current
 * broadcastIndex preselected, unless the static broadcastDialogShown flag is set.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;
import android.view.View;

class BroadcastTypeClickListener implements View.OnClickListener {

	final ProgramSearchView searchView;

	/*package*/BroadcastTypeClickListener( ProgramSearchView searchview)
	{
		this.searchView = searchview;
	}

	@Override
	public void onClick(View v) {
		if( !ProgramSearchView.broadcastDialogShown ) {
		    /*internal class*/ProgramSearchView.BroadcastSelectDialog newDialog = new /*internal class*/ProgramSearchView.BroadcastSelectDialog(/*包括クラス*/searchView);
		    newDialog.SetSelectedBroadcast(/*包括クラス*/searchView.broadcastIndex);
		    // The view's context must be an Activity, otherwise this cast throws.
		    newDialog.show(((Activity)/*包括クラス*/searchView.context).getFragmentManager(), "StationTV");
		    /*包括クラス*/searchView.tmpEditText.requestFocus();
		}
	}

}
