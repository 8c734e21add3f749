package jp.quavirel.stationtv;

import java.lang.Thread.UncaughtExceptionHandler;

import jp.quavirel.stationtv.common.log.AppLog;

/**
 * クラッシュハンドラークラスです。<br>
 * A crash handler class.<br> 
 */
 class CrashHandler implements UncaughtExceptionHandler {

	/**
	 * ハンドラを作成するアプリコンテキストです。<br> 
	 * A parent application class context to create the crash handler.<br> 
	 */
	final App app;
	
	/**
	 * デフォルトのエクセプションハンドラです。<br> 
	 * A default class used to handle exceptions.<br>
	 */
	final UncaughtExceptionHandler defaultHandler;
	
	/**
	 * コンストラクタです。<br> 
	 * Constructor for initialize the class.<br> 
	 */
	CrashHandler(App app, UncaughtExceptionHandler defaultHandler) {
		// defaultHandler may be null, in which case only the app log is written.
		this.app = app;
		this.defaultHandler = defaultHandler;
	}

	/**
	 * 捕捉されなかった例外の発生時に呼び出されるメソッドです。<br>
	 * A method called when an exception was not caught.<br> 
	 */
	@Override
	public final void uncaughtException(Thread currThread, Throwable thrown) {
		/* 最後のクラッシュ情報を自前ログに出力 */
		/* Output crash info once to an app log file */ 
		AppLog.write(thrown);
			
		/* クラッシュした時の画面作成や、強制終了コメントはデフォルトハンドラに任せ */
		/* Call the default handler method to out put some crash screens, and finish this app. */
		if (null != this.defaultHandler) {
			// Called last so that the log is written before the default handler ends the process.
			this.defaultHandler.uncaughtException(currThread, thrown);
		}
	}
	
}
