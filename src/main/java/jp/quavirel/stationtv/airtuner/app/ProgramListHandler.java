/*
 * Handler for the program list view with two message kinds. Message 0 waits until the view's load
 * thread has ended, polling every millisecond on the handler's own thread, and then redraws the
 * list with refreshList(false). Message 1 drives the progress bar: an arg1 of 0 shows it only when
 * showProgress is set, and any other arg1 hides it.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public class ProgramListHandler extends Handler {
    final ProgramListView view;

    public ProgramListHandler(ProgramListView view) {
        super();
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (view.loadThread != null) {
                    while (view.loadThread.isAlive()) {
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                view.refreshList(false);
                break;
            case 1:
                // 進捗表示
                Activity activity = (Activity) view.getContext();
                View v = activity.findViewById(R.id.programlist_progressBar);
                int arg1 = msg.arg1;
                // With arg1 at 0 and showProgress false, the bar keeps its current visibility.
                if (arg1 == 0) {
                    if (view.showProgress) {
                        v.setVisibility(View.VISIBLE);
                    }
                } else {
                    v.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
