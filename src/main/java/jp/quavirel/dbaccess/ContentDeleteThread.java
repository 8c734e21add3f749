/*
 * On a background thread, deletes unmanaged local content for each given URL in order. It stops at
 * the first nonzero return from deleteUnmanagedLocalContents, and an exception is printed and ends
 * the run.
 */
package jp.quavirel.dbaccess;

/**
 * 管理外ローカルコンテンツの削除用スレッド
 */
class ContentDeleteThread extends Thread {
	
	/** 親インスタンス(LocalContentsHandler) */
	final LocalContentsHandler owner;
	
	/** 削除対象URLリスト */
	private String[] paths;
	
	/**
	 * コンストラクタ
	 */
	public ContentDeleteThread(LocalContentsHandler owner, String[] urls) {
		super();
		
		this.owner = owner;
		this.paths = new String[0];

		// A null or empty urls array leaves paths empty, so run does nothing.
		int n = (urls == null) ? 0 : urls.length;
		if (n > 0) {
			this.paths = new String[n];
			for (int i=0; i<n; i++) {
				paths[i] = urls[i];
			}
		}
	}
	
	@Override
	public void run() {
		try {
			for (String each : paths) {
				int ret = owner.venenoManager.deleteUnmanagedLocalContents(each);
				if (ret != 0) {
					return;
				}
			}
			
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
}
