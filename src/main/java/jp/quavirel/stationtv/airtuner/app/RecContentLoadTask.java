/*
 * Background loader for the recording list screen. doInBackground runs executeAction, which picks
 * a loader by args[0] and may then sort, writing into the activity's pending id list, group map
 * and filtered list. onPreExecute marks the activity as loading and shows its curtain before the
 * work starts. onPostExecute clears that flag and passes the result code to activity.setupAdapter.
 * Results are 0 for success and -1 for failure. executeAction and loadLabelGroups return 1 once
 * isCancelled is seen, stopping between steps.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import jp.co.quavirel.AirTunerService.RecContentInfo;
import jp.quavirel.stationtv.common.GenreUtils;

/* 録画済み番組一覧取得タスク */
class RecContentLoadTask extends AsyncTask<Integer, Void, Integer> { // 引数: ID, ソート種別, 表示種別, グループ位置
    final ATRecContentListActivity activity;

    private Context context;

    RecContentLoadTask(ATRecContentListActivity activity, Context context) {
        this.context = null;

        this.activity = activity;
        this.context = context;
    }

    /* 指定されたグループの一覧を取得 */
    private ArrayList getGroupAt(int index) {
        // Walks pendingGroups in its iteration order and returns the list stored at position
        // index. For example, index 1 gives the second group, and an index past the end gives
        // null.
        Iterator iter = activity.pendingGroups.entrySet().iterator();
        int cnt = 0;
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            if (index == cnt) {
                return (ArrayList)entry.getValue();
            }
            cnt++;
        }
        return null;
    }

    /* 録画済み番組DBをオープンして返却する */
    private SQLiteDatabase openDatabase() {
        // Opens that file under the app's database directory in read-only mode. Any failure to
        // open returns null, which loadLabelGroups treats as an error.
        final File db_file = context.getDatabasePath("test.db");
        final String path = db_file.getPath();
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        } catch (Exception e) {}
        return db;
    }

    private int fillTitleList() {
        // Replaces pendingRecordIds with every key of objectIdToIndex, in that map's key order. It
        // has no failure path and always returns 0.
        activity.pendingRecordIds.clear();
        if (activity.objectIdToIndex.size() > 0) {
            String[] keys = (String[])activity.objectIdToIndex.keySet().toArray(new String[activity.objectIdToIndex.size()]);
            activity.pendingRecordIds.addAll(Arrays.asList(keys));
        }
        return 0;
    }

    private int loadUnplayedIds() {
        // Fills pendingRecordIds with the object ids whose viewingState equals the unplayed value,
        // leaving out any id already in RecContentManager's id set. Returns -1 if reading the
        // cursor throws, otherwise 0, including when the query gives no cursor.
        int result = 0;
        String[] columns = new String[1];
        Cursor cursor = null;
        activity.pendingRecordIds.clear();

        columns[0] = "objectId";
        String[] whereArgs = new String[1];
        whereArgs[0] = String.valueOf(RecContentInfo.ViewingStateT.VS_UNPLAYED.toValue());

        cursor = RecordingQuery.queryCursor(context, columns, "viewingState = ?", whereArgs, null);
        if (null != cursor) {
            try {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex("objectId");
                while (false == cursor.isAfterLast()) {
                    if (-1 != index) {
                        String objectId = cursor.getString(index);
                        if (! RecContentManager.getInstance().containsContentId(objectId)) {
                            activity.pendingRecordIds.add(objectId);
                        } else {
                            cursor.moveToNext();
                            continue;
                        }
                    }
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                result = -1;
            }
            cursor.close();
        }

        return result;
    }

    public int loadLabelGroups() {
        String[] columns = null;
        Cursor label_cursor = null;
        SQLiteQueryBuilder query = null;
        SQLiteDatabase db = null;
        int result = -1;
        // Rebuilds pendingGroups as label → object ids in two passes. One grouped query lists the
        // distinct labels, then one query per label collects that label's ids.
        activity.pendingGroups.clear();

        db = openDatabase();
        if (null == db) {
            return -1;
        }
        try {
            columns = new String[2];
            columns[0] = "count(_id) as cnt";
            columns[1] = "label";
            query = new SQLiteQueryBuilder();
            query.setTables("reccontent");
            // Grouping by label with ascending order returns each distinct label once, in sorted
            // order.
            label_cursor = query.query(db, columns, null, null, "label", null, "label ASC", null);
        } catch (Exception e) {
            if (null != label_cursor) {
                label_cursor.close();
                label_cursor = null;
            }
        }

        // A null cursor here means the query threw, so the database is closed before returning -1.
        if (null == label_cursor) {
            db.close();
            return -1;
        }

        if (isCancelled()) {
            label_cursor.close();
            db.close();
            return 1;
        }

        // ラベル名のリストを取得
        ArrayList<String> titles = new ArrayList<String>();

        try {
            label_cursor.moveToFirst();
            while (false == label_cursor.isAfterLast()) {
                String label = label_cursor.getString(1);
                // Null or empty labels are dropped, so recordings without a label form no group.
                if (null != label && 0 < label.length()) {
                    titles.add(label);
                }

                label_cursor.moveToNext();
            }
            result = 0;
        } catch (Exception e) {
            result = -1;
        }
        label_cursor.close();

        if (isCancelled()) {
            db.close();
            return 1;
        }

        // Stops with -1 if reading the labels failed, before any per-label query runs.
        if (0 != result) {
            db.close();
            return result;
        }

        // ラベル名ごとに録画IDを抜き出す
        columns = new String[1];
        columns[0] = "objectId";
        label_cursor = null;
        // Each label reuses the same builder and the same open database, which is closed only on
        // return.
        for (int i = 0; i < titles.size(); i++) {
            String label;
            try {
                label = titles.get(i);
                label_cursor = query.query(db, columns, "label = ?", new String[]{label}, null, null, "label ASC", null);
            } catch (Exception e) {
                if (null != label_cursor) {
                    label_cursor.close();
                }
                db.close();
                return result;
            }

            if (null != label_cursor) {
                // 録画IDを取得
                ArrayList<String> ids = new ArrayList<String>();
                try {
                    label_cursor.moveToFirst();
                    int index = label_cursor.getColumnIndex("objectId");
                    while (false == label_cursor.isAfterLast()) {
                        if (-1 != index) {
                            ids.add(label_cursor.getString(index));
                        }

                        label_cursor.moveToNext();
                    }
                } catch (Exception e) {
                    // A read failure for one label drops that label's ids and sets the overall
                    // result to -1, but the loop goes on with the remaining labels.
                    result = -1;
                    ids.clear();
                }
                label_cursor.close();
                label_cursor = null;

                // Labels that yielded no ids are not added, so every stored group is non-empty.
                if (ids.size() > 0) {
                    activity.pendingGroups.put(label, ids);
                }
            }

            // Checked after each label, so a cancelled run closes the database and returns 1
            // without reading the rest.
            if (isCancelled()) {
                db.close();
                return 1;
            }
        }

        db.close();
        return result;
    }

    /**
     * args[2] is read into step and args[3] into parent_id. Passing fewer than four values throws
     * ArrayIndexOutOfBoundsException.
     */
    protected Integer executeAction(Integer... args) {
        Integer id = args[0];
        Integer parent_id = args[3];
        Integer sort_type = args[1];
        Integer step = args[2];
        int result = 0;

        if (isCancelled()) {
            return 1;
        }

        // With id -1 no loader runs. Instead, the activity's current lists are handed to copyList
        // (step 0) or copyGroupMap (steps 1 and 2), and step 2 also empties pendingFilteredIds.
        if (id.intValue() == -1) {
            // IDのセット
            if (step.intValue() == 0) {
                activity.copyList(activity.objectIdList, activity.pendingRecordIds);
            } else if (step.intValue() == 1) {
                activity.copyGroupMap(activity.dateGroupedIds, activity.pendingGroups);
            } else if (step.intValue() == 2) {
                activity.copyGroupMap(activity.dateGroupedIds, activity.pendingGroups);
                activity.pendingFilteredIds.clear();
            }
        }

        // Ids 0 to 3 load all ids, the unplayed ids, the label groups or the genre groups. Any
        // other id runs no loader and keeps result 0.
        if (id.intValue() == 0) {
            result = fillTitleList();
        } else if (id.intValue() == 1) {
            result = loadUnplayedIds();
        } else if (id.intValue() == 2) {
            result = loadLabelGroups();
        } else if (id.intValue() == 3) {
            result = loadGenreGroups();
        }

        // Step 1 results and runs with sort mode -1 return unsorted. For example, args {2, 1, 1,
        // 0} load the label groups and return without sorting.
        if (step.intValue() == 1) {
            return result;
        } else if (sort_type.intValue() == -1){
            return result;
        }

        if (isCancelled()) {
            return 1;
        }

        // ソートする
        if (step.intValue() == 0) {
            // Step 0 sorts the flat id list. A list with fewer than two ids is left as it is.
            if (null != activity.pendingRecordIds && activity.pendingRecordIds.size() > 1) {
                RecContentComparator cmp = new RecContentComparator(this);
                cmp.setSortMode(sort_type);
                Collections.sort(activity.pendingRecordIds, cmp);
            }
        } else if (step.intValue() == 2) {
            // 現在選択中のグループに対応するIDリストを取得
            activity.pendingFilteredIds = getGroupAt(parent_id);
            // An out-of-range group position yields an empty filtered list instead of null.
            // Otherwise the chosen group's list is sorted in place by the comparator.
            if (null == activity.pendingFilteredIds) {
                activity.pendingFilteredIds = new ArrayList<String>();
            } else if (null != activity.pendingFilteredIds && activity.pendingFilteredIds.size() > 1) {
                RecContentComparator cmp = new RecContentComparator(this);
                cmp.setSortMode(sort_type);
                Collections.sort(activity.pendingFilteredIds, cmp);
            }
        }

        return result;
    }

    /**
     * Runs from onPostExecute on the main thread, clearing the loading flag before setupAdapter
     * sees the result code.
     */
    protected void finishTask(Integer result) {
        activity.isLoading = false;
        activity.setupAdapter(result);
    }

    public int loadGenreGroups() {
        // Rebuilds pendingGroups as genre name → object ids, reading rows in ascending genre1
        // order. Each id is appended to its genre's list, and the list is created on that genre's
        // first id. Genres whose name from GenreUtils.getGenreName is empty are left out.
        activity.pendingGroups.clear();
        int result = 0;

        String[] columns = new String[2];
        columns[0] = "objectId";
        columns[1] = "genre1";

        final Cursor cursor = RecordingQuery.queryCursor(context, columns, null, null, "genre1 ASC");
        if (null != cursor) {
            try {
                // Set to -1 while reading so that an exception leaves -1. A null cursor keeps 0.
                result = -1;
                cursor.moveToFirst();
                int id_index = cursor.getColumnIndex("objectId");
                int genre_index = cursor.getColumnIndex("genre1");
                while (false == cursor.isAfterLast()) {
                    if (-1 != id_index) {
                        String id = cursor.getString(id_index);
                        int genre_id = cursor.getInt(genre_index);
                        String genre_name = GenreUtils.getGenreName(context, genre_id);
                        if (genre_name.length() > 0) {
                            ArrayList<String> genre_ids = (ArrayList<String>)activity.pendingGroups.get(genre_name);
                            if (null == genre_ids) {
                                genre_ids = new ArrayList<String>();
                                genre_ids.add(id);
                                activity.pendingGroups.put(genre_name, genre_ids);
                            } else {
                                genre_ids.add(id);
                            }
                        }
                    }
                    cursor.moveToNext();
                }
                result = 0;
            } catch (Exception e) {
                result = -1;
            }
            cursor.close();
        }

        return result;
    }

    @Override
    protected Integer doInBackground(Integer... args) {
        return executeAction(args);
    }

    @Override
    protected void onPostExecute(Integer result) {
        finishTask(result);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground, so the flag is set and the selection
        // saved before any pending data changes.
        activity.isLoading = true;
        activity.saveSelectionIfChecked();
        activity.showLoadingCurtain();
    }
}
