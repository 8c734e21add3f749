/*
 * Opens the favorite page list Activity from the browser toolbar's Activity with request code 1,
 * so the result comes back through that Activity's onActivityResult with that code.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import jp.quavirel.stationtv.common.ScreenUtils;

class FavoritePageListOpenListener implements View.OnClickListener {

	final WebToolbar webBrowser;

	/*package*/FavoritePageListOpenListener( WebToolbar webbrowser)
	{
		this.webBrowser = webbrowser;
	}

	@Override
    public void onClick ( View v ) {

        //  起動中のActivityのインスタンスを取得
        Activity	activity = ( Activity ) /*包括クラス*/webBrowser.context;

        // In landscape the fullscreen flag is cleared on the current window before the list opens;
        // the toolbar's context must be an Activity for the cast above.
        if (ScreenUtils.isLandscape(/*包括クラス*/webBrowser.context)) {
            activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // 新しく起動するActivityを指定
        Intent intent = new Intent(activity,
                ATFavoritePageListActivity.class);

        // 画面遷移開始
        activity.startActivityForResult(intent, 1);
    }
}
