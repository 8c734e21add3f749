/*
 * Static helpers that each open a new DatabaseHelper, run one query or change, and close it again.
 * Every method is static synchronized, so all calls are serialized on the class lock. The write
 * methods run inside a transaction. Any exception is printed and swallowed; the transaction then
 * ends without being marked successful and its changes are rolled back. The caller gets no signal
 * of the failure.
 */
package jp.quavirel.dbaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.quavirel.database.DatabaseHelper;

/**
 * SQLite データベースへのアクセスクラス。
 */
public class DbOperations {
	
	/**
	 * SELECT 文による検索
	 */
	public static synchronized ArrayList query2(Context context, String tableName, String[] columns, String selection, String[] args) {
		ArrayList result = new ArrayList();
		
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		// columns sets both the SELECT list and the keys of each row map, and it is looped over
		// for every row, so it must be non-null.
		Cursor cursor = db.query(tableName, columns, selection, args, null, null, null, null);
		if (cursor != null) {
			// On an empty cursor, moveToFirst leaves isAfterLast true, so the loop never runs and
			// an empty list is returned.
			cursor.moveToFirst();
			
			while (!cursor.isAfterLast()) {
				HashMap map = new HashMap();
				for (String column: columns) {
					int index = cursor.getColumnIndex(column);
					// Only INTEGER and STRING values are copied. A NULL, FLOAT or BLOB value
					// leaves its column out of the map, so callers see a missing key.
					switch (cursor.getType(index)) {
					case Cursor.FIELD_TYPE_INTEGER:
						map.put(column, cursor.getInt(index));
						break;
					case Cursor.FIELD_TYPE_STRING:
						map.put(column, cursor.getString(index));
						break;
					}
				}
				result.add(map);
				
				cursor.moveToNext();
			}
			
			cursor.close();
		}
		
		dbHelper.close();
		
		return result;
	}
	
	/**
	 * DELETE 文による全削除
	 */
	public static synchronized void deleteAll(Context context, String tableName) {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransactionNonExclusive();

		try {
			db.delete(tableName, null, null);
			
			// This line is reached only if the delete did not throw. endTransaction in the finally
			// block then commits, or rolls back when this line was skipped.
			db.setTransactionSuccessful();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			db.endTransaction();
		}
		
		dbHelper.close();
	}
	
	/**
	 * UPDATE 文による更新
	 */
	public static synchronized void updateRows(Context context, String tableName, ContentValues updateValues,
			String whereClause, List whereArgValues) {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransactionNonExclusive();

		try {
			// whereArgValues is turned into a String[], so it must be a non-null list of strings
			// whose size matches the number of placeholders in whereClause.
			db.update(tableName, updateValues, whereClause, (String[]) whereArgValues.toArray(new String[0]));
			
			db.setTransactionSuccessful();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			db.endTransaction();
		}
		
		dbHelper.close();
	}

	/**
	 * DELETE 文による削除
	 */
	public static synchronized void deleteRows(Context context, String tableName,
			String whereClause, List whereArgValues) {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransactionNonExclusive();

		try {
			db.delete(tableName, whereClause, (String[]) whereArgValues.toArray(new String[0]));
			
			db.setTransactionSuccessful();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			db.endTransaction();
		}
		
		dbHelper.close();
	}
	
	/**
	 * INSERT 文による一括追加（指定時は事前に既存レコードを削除）
	 */
	public static synchronized void replaceRows(Context context, String tableName,
			List insertValues, boolean clear, String whereClause, List whereArgValues) {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransactionNonExclusive();

		try {
			// 既存レコードを削除
			if (clear) {
				// With clear set, a null whereClause empties the table and a non-null one deletes
				// only the matching rows. The delete and every insert share one transaction, so
				// they become visible together.
				if (whereClause == null) {
					db.delete(tableName, null, null);
				}
				else {
					db.delete(tableName, whereClause, (String[]) whereArgValues.toArray(new String[0]));
				}
			}
			// 全レコードを追加
			for (ContentValues values: (List<ContentValues>) insertValues) {
				db.insert(tableName, null, values);
			}
			
			db.setTransactionSuccessful();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			db.endTransaction();
		}
		
		dbHelper.close();
	}
}
