/*
 * Refreshes the owner's program list whenever a query result arrives, ignoring the token, cookie
 * and cursor, and always returns false.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.database.Cursor;

class ProgramRefreshCallback implements QueryCallback {
    final ATSplitProgramListView owner;

    ProgramRefreshCallback(ATSplitProgramListView splitProgramListView) {
        this.owner = splitProgramListView;
    }

    @Override // jp.quavirel.stationtv.airtuner.app.QueryCallback
    public boolean onResult(int token, Object cookie, Cursor cursor) {
        this.owner.refresh();
        return false;
    }
}
