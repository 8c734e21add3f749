package jp.quavirel.stationtv;

import android.app.Application;

import jp.quavirel.stationtv.airtuner.app.ActivityLifecycleTracker;
import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.AppUtils;
import jp.quavirel.stationtv.common.log.AppLog;

/**
 * アプリケーションに関するステートやスレッドの集中管理をアプリケーション側で行うようにしたい方から叩かれるクラスです。<br> 
 * 基本となる{@link Application} コンテキストを継承します。<br> 
 * A class, which is inherit from {@link Application} class, used when apps manage application states and threads with 
 * the application context on the application side.<br>
 */
public final class App extends Application {
	
	/**
	 * {@link ActivityLifecycleTracker} オブジェクトのキャッシュです。<br>
	 * 
	 * An instance cache of {@link ActivityLifecycleTracker}.<br>
	 */
	private ActivityLifecycleTracker tracker = null;
	
	/**
	 * アプリクラッシュ時のデフォルトハンドラを差し替えるメソッドです。<br> 
	 * A method used when default app-crash-handler are replaced.<br> 
	 */
	private final void installCrashHandler() {
		// The previous handler is kept, so the system crash handling still runs after the app's
		// own logging.
		Thread.UncaughtExceptionHandler currHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.UncaughtExceptionHandler origHandler = new CrashHandler(this, currHandler);
		Thread.setDefaultUncaughtExceptionHandler(origHandler);
	}
	
	/**
	 * Activityのライフサイクルを追跡するオブジェクトを返します。<br>
	 * Returns the tracker of the activity life cycle.<br>
	 * @return ActivityLifecycleTracker
	 */
	public ActivityLifecycleTracker getTracker() {
		return this.tracker;
	}

	/**
	 * この {@link Application} が生成された際に、Android フレームワークにより呼び出されます。<br> 
	 * This method is called by deploying in the case of creating this {@link Application} object.<br> 
	 */
	@Override
	public final void onCreate() {
		// Must run first, as the framework requires for Application subclasses.
		super.onCreate();
		
		/* いろいろと初期設定... */
		/* Initialize several of content... */
		AppLog.setDebuggable(AppUtils.isDebuggable(this));
		// Logging is configured before the crash handler is installed, so that a crash in the
		// steps after it is logged correctly.
		AppLog.setAppName(this.getString(R.string.app_name));
		AppLog.setLogFlags(2);
		
		/* Crashハンドラを差し替えなきゃ... */
		/* Replace a handler for the crash */
		this.installCrashHandler();
		
		/* Activityのライフサイクルを追っかける... */
		/* Holds the activity's life cycle */
		this.tracker = new ActivityLifecycleTracker();
		// The tracker only sees activities created after this registration, which is why it is
		// done in onCreate.
		this.registerActivityLifecycleCallbacks(this.tracker);

	}

}
