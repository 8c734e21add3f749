/*
 * Background loader that fills the activity's pending id list and group map from the content data,
 * then hands a result code back to the activity. onPreExecute saves the checked ids and shows a
 * progress curtain; doInBackground runs executeTask, which picks a loader by keySource and may
 * sort the ids with ContentComparator; onPostExecute passes the code to applyAdapter. Codes are 0
 * for success, 1 for a cancelled task and -1 for a data failure, and the loaders write fields such
 * as pendingBodyIds and pendingBodyGroups directly from the worker thread.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jp.quavirel.stationtv.common.GenreUtils;

class LoadContentTask extends AsyncTask<Object, Object, Object> {
    private Context context = null;

    final ATCopyContentListActivity activity;

    public LoadContentTask(ATCopyContentListActivity mainActivity, Context context)
    {
        activity = mainActivity;
        this.context = context;
    }

    /**
     * Returns the value of the groupId-th entry of pendingBodyGroups in iteration order, or null
     * when groupId is negative or past the end; for example, groupId 2 skips two entries and
     * returns the third one's list.
     */
    private ArrayList getGroupItems(int groupId)
    {
        ArrayList r = null;
        int i = 0;
        Set groups = activity.pendingBodyGroups.entrySet();

        for (Iterator it = groups.iterator(); it.hasNext(); ++i) {
            if (groupId == i) {
                Map.Entry e = (Map.Entry) it.next();
                r = (ArrayList) e.getValue();
                break;
            } else {
                it.next();
            }
        }
        return r;
    }

    /**
     * Any failure while opening test.db read-only is swallowed and comes back as null, which
     * loadCopyContents turns into -1.
     */
    private SQLiteDatabase openDatabase()
    {
        SQLiteDatabase db = null;
        String path = context.getDatabasePath("test.db").getPath();
        try {
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        } catch (Exception e) {
        }
        return db;
    }

    /**
     * Replaces pendingBodyIds with the keys of indexById, in that map's iteration order, and
     * always returns 0.
     */
    private int loadSdGroupKeys()
    {
        activity.pendingBodyIds.clear();
        if (activity.indexById.size() > 0) {
            String strings[] = new String[activity.indexById.size()];
            String keys[] = (String[]) activity.indexById.keySet().toArray(strings);
            activity.pendingBodyIds.addAll(Arrays.asList(keys));
        }
        return 0;
    }

    /**
     * Builds pendingBodyGroups as a map from label to objectId list, using one grouped query for
     * the labels and then one query per label. Because the map is cleared first, a failure or
     * cancellation can leave it empty or only partly filled.
     */
    public int loadCopyContents()
    {
        activity.pendingBodyGroups.clear();
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            return -1;
        }

        //-------------------------------------
        // (1) CopyContentテーブルに格納されている番組名一覧を取得する。
        //-------------------------------------

        Cursor labels = null;
        Cursor items = null;
        ArrayList itemNames = null;
        ArrayList itemIds = null;
        String projectionLabels[] = {"count(_id) as cnt", "label"};
        String projectionItems[] = {"objectId"};
        String selectionLabels = "inSdCard = ?";
        String selectionItems = "inSdCard = ?" + " AND " + "label" + " = ?";
        String selectionArgsLabels[] = new String[1];

        // storageType 0 selects rows whose inSdCard is 0; any other value selects inSdCard 1.
        selectionArgsLabels[0] = (activity.storageType == 0) ? "0" : "1";
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("copycontent");
        try {
            labels = builder.query(
                    db,                                // The database to query
                    projectionLabels,                // The columns to return from the query
                    selectionLabels,                // The columns for the where clause
                    selectionArgsLabels,            // The values for the where clause
                    "label",                        // group the rows by label
                    null,                            // don't filter by row groups
                    "label" + " ASC",
                    null
            );
        } catch (Exception e) {
            labels = null;
        }
        if (labels == null) {
            db.close();
            return -1;
        }
        // Cancellation is checked between database steps; a cancelled load closes what it opened
        // and returns 1.
        if (isCancelled()) {
            labels.close();
            db.close();
            return 1;
        }

        //-------------------------------------
        // (2) CopyContentテーブルに格納されている番組名一覧を取得する。
        //-------------------------------------

        itemNames = new ArrayList();
        int result = -1;
        try {
            for (labels.moveToFirst(); !labels.isAfterLast(); labels.moveToNext()) {
                String label = labels.getString(1);
                // Null and empty labels are skipped, so such rows never form a group.
                if (label != null && label.length() > 0) {
                    itemNames.add(label);
                }
            }
            result = 0;
        } catch (Exception e) {

        }
        labels.close();
        labels = null;
        if (isCancelled()) {
            db.close();
            return 1;
        }

        if (result != 0) {
            db.close();
            return result;
        }

        //-------------------------------------
        // (3) 番組の主キー値をグループ化して取得する。
        //-------------------------------------

        for (int i = 0; i < itemNames.size(); ++i) {
            String key;
            try {
                key = (String) itemNames.get(i);
                items = builder.query(
                        db,                                // The database to query
                        projectionItems,                // The columns to return from the query
                        selectionItems,                // The columns for the where clause
                        new String[]{selectionArgsLabels[0], key},    // The values for the where clause
                        null,                            // don't group the rows
                        null,                            // don't filter by row groups
                        "label" + " ASC",
                        null
                );
            } catch (Exception e) {
                // A failed query ends the whole load with the current result, which is 0 unless an
                // earlier label's read failed.
                if (items != null) {
                    items.close();
                }
                db.close();
                return result;
            }
            if (items != null) {
                itemIds = new ArrayList();
                try {
                    // 主キーを取得する。
                    for (items.moveToFirst(); !items.isAfterLast(); items.moveToNext()) {
                        int columnIndex = items.getColumnIndex("objectId");
                        if (columnIndex != -1)
                            itemIds.add(items.getString(columnIndex));
                    }
                } catch (Exception ex) {
                    itemIds.clear();
                    result = -1;
                }
                items.close();
                // Only labels that yielded at least one objectId are added, so no group in the map
                // is empty.
                if (itemIds.size() > 0) {
                    activity.pendingBodyGroups.put(key, itemIds);
                }
                items = null;
            }
            if (isCancelled()) {
                result = 1;
                break;
            }
        }

        db.close();
        return result;
    }

    /**
     * 表示用のデータ（コンテンツ情報一覧）をロードする。
     *
     *         params[0] データ取得ソース
     *         params[1] ソートモード
     *         params[2] データクリアモード
     *         params[3] グループ番号
     */
    protected Integer executeTask(Integer... params)
    {
        int result = 0;

        if (isCancelled()) {
            return 1;
        }

        Integer keySource = params[0];
        Integer sortMode = params[1];
        Integer resetMode = params[2];
        Integer mode = params[3];

        //-------------------------------------
        // データを取得する前に情報リストをクリアする。
        //-------------------------------------

        if (keySource == -1) {
            // With keySource -1 no loader below runs; resetMode decides whether bodyIds and
            // pendingBodyIds or groupedIds and pendingBodyGroups go to the activity's copy
            // helpers, and resetMode 2 also empties pendingSdIds.
            if (resetMode == 0) {
                activity.copyList(activity.bodyIds, activity.pendingBodyIds);
            } else if (resetMode == 1) {
                activity.copyGroupMap(activity.groupedIds, activity.pendingBodyGroups);
            } else if (resetMode == 2) {
                activity.copyGroupMap(activity.groupedIds, activity.pendingBodyGroups);
                activity.pendingSdIds.clear();
            }
        }

        //-------------------------------------
        // (1) データを取得する。
        //-------------------------------------

        if (keySource == 0) {
            // keySource 0 takes ids from indexById, 1 groups them by label from the database and 2
            // groups them by genre; any other value loads nothing and leaves the result at 0.
            result = loadSdGroupKeys();
        } else if (keySource == 1) {
            result = loadCopyContents();
        } else if (keySource == 2) {
            result = loadGenreGroups();
        }


        // resetMode 1 and sortMode -1 both return straight after loading, so nothing is sorted.
        if (resetMode == 1) {
            return result;
        }

        if (sortMode == -1) {
            return result;
        }

        if (isCancelled()) {
            return 1;
        }

        //-------------------------------------
        // (2) データをソートする。
        //-------------------------------------

        if (resetMode == 0) {
            if (activity.pendingBodyIds != null && activity.pendingBodyIds.size() > 1) {
                ContentComparator comparator = new ContentComparator(this);
                comparator.setSortMode(sortMode);
                Collections.sort(activity.pendingBodyIds, comparator);
            }
        } else if (resetMode == 2) {
            // resetMode 2 sets pendingSdIds to the group at index mode, or to a new empty list if
            // that index has no group. The list is the same object held in pendingBodyGroups, so
            // sorting it also reorders that group.
            activity.pendingSdIds = getGroupItems((int) mode);
            if (activity.pendingSdIds == null) {
                activity.pendingSdIds = new ArrayList<String>();
            } else if (activity.pendingSdIds != null && activity.pendingSdIds.size() > 1) {
                ContentComparator comparator = new ContentComparator(this);
                comparator.setSortMode(sortMode);
                Collections.sort(activity.pendingSdIds, comparator);
            }
        }


        return result;
    }

    protected void onResult(Integer numKeys)
    {
        activity.applyAdapter(numKeys);
    }

    /**
     * Groups objectIds by genre name for the current storage type, reading rows ordered by genre1.
     * Ids whose genre name is empty are dropped; a null cursor leaves the map empty with result 0,
     * and a read error returns -1 with the map partly built.
     */
    public int loadGenreGroups()
    {
        int result = 0;
        activity.pendingBodyGroups.clear();
        String projection[] = {"objectId", "genre1"};
        String selection = "inSdCard = ?";
        String selectionArgs[] = new String[1];
        selectionArgs[0] = (activity.storageType == 0) ? "0" : "1";
        Cursor groups = ContentQuery.query(context, projection, selection, selectionArgs, "genre1" + " ASC");
        if (groups != null) {
            try {
                for (groups.moveToFirst(); !groups.isAfterLast(); groups.moveToNext()) {
                    int columnIndex = groups.getColumnIndex("objectId");
                    int genreIndex = groups.getColumnIndex("genre1");
                    if (columnIndex != -1) {
                        String id = groups.getString(columnIndex);
                        int genreCode = groups.getInt(genreIndex);
                        String genreName = GenreUtils.getGenreName(context, genreCode);
                        if (genreName.length() > 0) {
                            // The first id of a genre creates its list and later ids append to it:
                            // rows a and b of genre X give X mapped to [a, b].
                            ArrayList values = (ArrayList) activity.pendingBodyGroups.get(genreName);
                            if (values != null) {
                                values.add(id);
                            } else {
                                values = new ArrayList();
                                values.add(id);
                                activity.pendingBodyGroups.put(genreName, values);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                result = -1;
            }
            groups.close();
        }
        return result;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        // The cast works only if the caller passed an Integer array to execute; an Object array
        // holding Integers would throw ClassCastException.
        return executeTask((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        // Runs on the UI thread, so applyAdapter can update views.
        onResult((Integer) result);
    }


    /**
     * Runs on the UI thread before doInBackground, so the checked ids are saved before any loader
     * changes the lists.
     */
    @Override
    protected void onPreExecute()
    {
        // Saves the checked ids before the lists are replaced.
        activity.saveCheckedIds();
        activity.showProgressCurtain();
    }

}
