/*
 * Opens the genre selection dialog of a ProgramSearchView on click, with its current genreIndex
 * preselected, unless the static genreDialogShown flag is set.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;
import android.view.View;

class GenreClickListener implements View.OnClickListener {

	final ProgramSearchView searchView;

	/*package*/GenreClickListener( ProgramSearchView searchview)
	{
		this.searchView = searchview;
	}

	@Override
	public void onClick(View v) {
		if( !ProgramSearchView.genreDialogShown ) {
		    /*internal class*/ProgramSearchView.GenreSelectDialog newDialog = new /*internal class*/ProgramSearchView.GenreSelectDialog(/*包括クラス*/searchView);
		    newDialog.SetSelectedGenre(/*包括クラス*/searchView.genreIndex);
		    // The view's context must be an Activity, otherwise this cast throws.
		    newDialog.show(((Activity)/*包括クラス*/searchView.context).getFragmentManager(), "StationTV");
		    /*包括クラス*/searchView.tmpEditText.requestFocus();
		}
	}

}
