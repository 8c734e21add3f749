/*
 * Exposes tables of a local SQLite database to other processes, using the last path segment of
 * each URI as the table name. query, update, delete and bulkInsert first find the calling package
 * by matching the binder's calling PID against running processes. They check that package against
 * a registry holding this app's own package and signature hash, and throw SecurityException when
 * the check returns false. The registry is static, built on the first check and shared by all
 * instances. insert and getType return null without touching the database.
 */
package jp.quavirel.stationtv.airtuner.ybb.px.provider;

import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Binder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jp.co.quavirel.database.DatabaseHelper;
import jp.co.quavirel.database.PackageSignature;
import jp.co.quavirel.database.SignatureRegistry;
import jp.quavirel.stationtv.util.Logger;

public class AirTunerContentProvider extends ContentProvider {
    /**
     * プロバイダの URI を判別するためのマッチャー。
     */
    private static final UriMatcher uriMatcher;

    /**
     * アクセスを許可するパッケージの署名ハッシュを保持しているクラスのインスタンス。
     */
    private static SignatureRegistry signatureRegistry = null;

    private Integer pendingCount = 0;

    /**
     * データベース共通処理を行うクラスへのインスタンス。
     */
    private SQLiteOpenHelper dbHelper;

    private HashMap cache = null;

    static {
    // Matches URIs of the form any/any/transaction, commit or rollback under this authority,
    // yielding 1, 2 or 3; any other URI yields NO_MATCH (-1).
    uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    uriMatcher.addURI(
            "stationmobile2_ybb.airtunerSv.provider", 
            "*/*/transaction", 
            1);
    uriMatcher.addURI(
            "stationmobile2_ybb.airtunerSv.provider", 
            "*/*/commit", 
            2);
    uriMatcher.addURI(
            "stationmobile2_ybb.airtunerSv.provider", 
            "*/*/rollback", 
            3);
    }

    /**
     * signatureRegistry の初期化を行います。<br>
     * 自己のアプリケーションの署名ハッシュを登録し、
     * ContentProvider にアクセスしているアプリケーションの
     * 署名の一致を確認するために用います。
     * @param context  コンテキストクラスのインスタンス
     */
    private static void initSignatureRegistry(Context context) {
        // A new registry replaces any earlier one, and only this application's package name and
        // its signature hash are registered, so callers are compared with this app's own
        // signature.
        signatureRegistry = new SignatureRegistry();
        
        // 自身のパッケージのハッシュのみ登録する
        String pkgName = context.getPackageName();
        String hash = PackageSignature.getPackageSignatureHash(
                context, pkgName);
        signatureRegistry.registerHash(pkgName,
                hash);
    }

    /**
     * 連携して動作するべきアプリケーションから呼び出された場合は true を返します。
     *
     * @param context コンテキストクラスのインスタンス
     * @param callerPackage アクセス元のパッケージ名
     * @return  アクセスが許可（連携） されている場合は true, そうでない場合は false を返します。
     */
    private static boolean checkCaller(Context context, String callerPackage) {
        // 初めて利用する場合
        if (signatureRegistry == null) {
            // The registry is created on the first guarded call rather than in onCreate.
            initSignatureRegistry(context);
        }
        // callerPackage may be null when getCallerPackage found no process with the calling PID.
        return signatureRegistry.isTrusted(context, callerPackage);
    }

    /**
     * 呼び出し元の PID からアクセス元アプリケーションのパッケージ名を取得します。
     *
     * @param context コンテキストクラスのインスタンス
     * @return アクセス元アプリケーションのパッケージ名を返します。見つからない場合は null を返します。
     */
    private String getCallerPackage(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        
        List< ActivityManager.RunningAppProcessInfo >
            processInfo = manager.getRunningAppProcesses();

        // The calling PID is read inside the binder call currently being served, so it identifies
        // the process that made this request.
        int callingPid = Binder.getCallingPid();
        if (processInfo != null) {
            for (ActivityManager.RunningAppProcessInfo pi :
                     processInfo) {
                if (pi.pid == callingPid) {
                    // A process can host several packages; the last entry is taken, so pkgList
                    // {"a", "b"} yields "b".
                    return pi.pkgList[pi.pkgList.length - 1];
                }
            }
        }
        // Reached when the process list is null or no running process has the calling PID.
        return null;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        Logger.debug("AirTunerContentProvider", "before bulkInsert: " + uri);

        // 許可されたアプリ以外からの接続か否かをチェックする
        if (checkCaller(getContext(), getCallerPackage(getContext())) == false) {
            // 許可されていない場合、例外を発行
            throw new SecurityException("利用元アプリはパートナーアプリではない。");
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // All rows go into one transaction; setTransactionSuccessful is reached only if no insert
        // throws, and endTransaction in finally commits in that case and rolls back otherwise.
        db.beginTransaction();
        int count;
        try {
            String tableName = uri.getLastPathSegment();
            for (ContentValues v : values) {
                // insert returns -1 for a row it cannot add instead of throwing, so the loop
                // continues past it.
                db.insert(tableName, null, v);
            }
            db.setTransactionSuccessful();
            // The count is the number of values given, not the number of rows written; an empty
            // array commits nothing and returns 0.
            count = values.length;
        } finally {
            db.endTransaction();
        }
        Logger.debug("AirTunerContentProvider", "after bulkInsert: " + count);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // 許可されたアプリ以外からの接続か否かをチェックする
        if (checkCaller(getContext(), getCallerPackage(getContext())) == false) {
            // 許可されていない場合、例外を発行
            throw new SecurityException("利用元アプリはパートナーアプリではない。");
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        // Returns the number of deleted rows; a null selection deletes every row of the table.
        return db.delete(uri.getLastPathSegment(), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Only the helper is created here; the database file is opened on the first
        // getWritableDatabase call.
        dbHelper = new DatabaseHelper(getContext());
        cache = new HashMap();
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // 許可されたアプリ以外からの接続か否かをチェックする
        if (checkCaller(getContext(), getCallerPackage(getContext())) == false) {
            // 許可されていない場合、例外を発行
            throw new SecurityException("利用元アプリはパートナーアプリではない。");
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // groupBy and having are passed as null, so callers can filter and sort but not group.
        return db.query(uri.getLastPathSegment(), projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        // 許可されたアプリ以外からの接続か否かをチェックする
        if (checkCaller(getContext(), getCallerPackage(getContext())) == false) {
            // 許可されていない場合、例外を発行
            throw new SecurityException("利用元アプリはパートナーアプリではない。");
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Returns the number of rows changed by the update.
        return db.update(uri.getLastPathSegment(), values, selection, selectionArgs);
    }

}
