/*
 * Fills the search result list from a message whose obj is a List of results. At most 500 entries
 * are shown, e.g. 730 results show the first 500 plus a toast about the limit. Afterward the list
 * scrolls to the top, the loading dialog is hidden, and the empty view with its no-program text is
 * attached; returning true marks the message handled.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.util.List;

import jp.quavirel.stationtv.common.AppUtils;

class SearchResultCallback implements Handler.Callback {
    final ProgramSearchResultView view;

    SearchResultCallback(ProgramSearchResultView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        List paramsList = (List)msg.obj;
        view.resultAdapter.clear();
        if (paramsList.size() > 500) {
            List firstParams = paramsList.subList(0, 500);
            view.resultAdapter.addAll(firstParams);
            AppUtils.showShortToast(view.context, R.string.label_toast_error_search_limit_over);
        } else {
            view.resultAdapter.addAll(paramsList);
        }
        view.resultList.setSelectionFromTop(0, 0);
        view.loadingDialog.hide();

        view.resultList.setEmptyView(view.emptyView);
        TextView text = (TextView) view.emptyView.findViewById(R.id.status_text);
        if (text != null) {
            text.setText(R.string.label_no_program);
        }

        return true;
    }
}
