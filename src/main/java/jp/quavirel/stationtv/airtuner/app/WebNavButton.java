/*
 * Maps numeric navigation modes of a web-view key icon to drawables. It swaps the back and forward
 * icons between their enabled and disabled images.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.webkit.WebView;

import jp.quavirel.stationtv.common.KeyIconView;

public class WebNavButton extends KeyIconView {

    public WebNavButton(final Context context, final WebView webView, final int icon) {
        super(context, webView, icon);
    }

    /**
     * 遷移パターン毎のIconを取得する
     *
     * @param mode
     *            遷移パターン
     * @return Iconリソース (該当なしの場合は-1)
     */
    @Override
    public int getIconResource(final int mode) {
        // Modes 0 and 1 give the disabled back and forward images, and 5 and 6 give the enabled
        // ones. 2 to 4, 7, 8 and 10 to 13 give the other buttons.
        switch (mode) {
        case 0:
            return R.drawable.btn_web_back_dis;
        case 1:
            return R.drawable.btn_web_forword_dis;
        case 2:
            return R.drawable.btn_web_reflash_nml;
        case 3:
            return R.drawable.btn_web_titleseek_nml;
        case 4:
            return R.drawable.btn_web_seek_nml;
        case 5:
            return R.drawable.btn_web_back_nml;
        case 6:
            return R.drawable.btn_web_forword_nml;
        case 7:
            return R.drawable.btn_web_full_nml;
        case 8:
            return R.drawable.btn_web_half_nml;
        case 10:
            return R.drawable.btn_web_showbookmark_at;
        case 11:
            return R.drawable.btn_web_addbookmark_at;
        case 12:
            return R.drawable.btn_web_actionoverflow_at;
        case 13:
            return R.drawable.btn_web_stop_nml;
        }

        // Returned for mode 9 and any mode not listed above.
        return -1;
    }

    /**
     * Enabled uses mode 5 and disabled uses mode 0, so the image always comes from
     * getIconResource.
     */
    public void setBackState(final WebView webView, final boolean enable) {
    	// 5: 戻る(有効), 0: 戻る(無効)
    	if (enable) {
    		setImageResource(getIconResource(5));
    	} else {
    		setImageResource(getIconResource(0));
    	}
    }

    /**
     * Enabled uses mode 6 and disabled uses mode 1, the same pattern as the back button.
     */
    public void setForwardState(final WebView webView, final boolean enable) {
    	// 6: 進む(有効), 1: 進む(無効)
    	if (enable) {
    		setImageResource(getIconResource(6));
    	} else {
    		setImageResource(getIconResource(1));
    	}
    }
}
