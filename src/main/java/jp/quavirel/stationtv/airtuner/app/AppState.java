/*
 * Process-wide static state shared by the app's screens: a list of open Activities, lock, dialog
 * and refresh flags, an optional exit callback, and an active flag tied to a PendingUpdateState.
 * Activities join with addActivity and leave with removeActivity, and finishAllActivities empties
 * the list while finishing each entry. pause and resume flip active and forward to the pending
 * state's cancelPending and beginPending. No member is synchronized.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AppState {
    public static void addActivity(Activity activity) {
        activities.add(activity);
    }
    
    public static void setPendingState(PendingUpdateState state) {
        pendingState = state;
        // Registering a pending state also marks the app active, even after a pause.
        active = true;
    }
    
    public static void setExitCallback(ExitCallback callback) {
        exitCallback = callback;
    }
    
    public static void setLocked(boolean locked) {
        AppState.locked = locked;
    }
    
    public static boolean isLocked() {
        return locked;
    }
    
    public static void removeActivity(Activity activity) {
        // Walks backwards so that removing index i does not shift entries still to be visited;
        // every entry equal to the argument is removed, so an Activity added twice is fully
        // dropped.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = (Activity) activities.get(i);
            if (a != null && a.equals(activity)) {
                activities.remove(i);
            }
        }
    }
    
    public static void setDialogVisible(boolean visible) {
        dialogVisible = visible;
    }
    
    public static boolean isDialogVisible() {
        return dialogVisible;
    }
    
    public static void setRefreshing(boolean refreshing) {
        AppState.refreshing = refreshing;
    }
    
    public static boolean isRefreshing() {
        return refreshing;
    }
    
    public static void invokeExitCallback() {
        if (exitCallback != null) {
            exitCallback.onExit();
        }
    }
    
    public static ExitCallback getExitCallback() {
        return exitCallback;
    }
    
    public static void pause() {
        active = false;
        
        if (pendingState != null) {
            pendingState.cancelPending();
        }
    }
    
    public static void resume() {
        active = true;
        
        if (pendingState != null) {
            pendingState.beginPending();
        }
    }
    
    public static boolean isActive() {
        return active;
    }
    
    public static void clearActivities() {
        // Replaces the list without finishing any Activity, so the old entries are only dropped.
        activities = new ArrayList();
    }
    
    public static void finishAllActivities() {
        // Each entry is removed before finish is called, and an exception from finish does not
        // stop the loop; null entries are skipped and stay in the list.
        for (int i = activities.size() - 1; i >= 0 ; i--) {
            Activity a = (Activity) activities.get(i);
            if (a != null) {
                activities.remove(i);
                try {
                    a.finish();
                } catch (Exception e) {
                    // 全Activityのfinish時に例外が発生した場合でも無視する
                }
            }
        }
    }
    
    // アプリ中のすべてのActivityを保持
    private static List        activities = new ArrayList();
    // ロック状態であるか
    private static boolean     locked = false;
    // ダイアログ表示中か
    private static boolean     dialogVisible = false;
    // 更新作業中か
    private static boolean     refreshing = false;
    // invokeExitCallbackで呼ばれるコールバック
    private static ExitCallback exitCallback = null;
    // 保留中の更新状態
    private static PendingUpdateState pendingState = null;
    // アクティブ状態か
    private static boolean active = true;
}
