/*
 * Handler that applies picked filter values to the search view. Message what 0 stores arg1 as
 * genreIndex and shows that entry of array_select_genre, and what 2 stores arg1 as broadcastIndex
 * and shows that entry of array_broadcasttype2; any other what is ignored.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.os.Handler;
import android.os.Message;

class SearchFilterHandler extends Handler {

	final ProgramSearchView searchView;

	/*package*/SearchFilterHandler( ProgramSearchView searchview)
	{
		this.searchView = searchview;
	}

	@Override
	public void handleMessage(Message msg) {

		switch( msg.what ) {
		
		case 0:	// set changed genre.
			/*包括クラス*/searchView.genreIndex = msg.arg1;
			String items[] = /*包括クラス*/searchView.getResources().getStringArray(R.array.array_select_genre);
            if( /*包括クラス*/searchView.genreText != null )
                /*包括クラス*/searchView.genreText.setText(items[/*包括クラス*/searchView.genreIndex]);
			break;
			
		case 2:
			/*包括クラス*/searchView.broadcastIndex = msg.arg1;
			items = /*包括クラス*/searchView.getResources().getStringArray(R.array.array_broadcasttype2);
            if( /*包括クラス*/searchView.broadcastText != null )
                /*包括クラス*/searchView.broadcastText.setText(items[/*包括クラス*/searchView.broadcastIndex]);
			break;
			
		default:
			break;
		}
	}

}
