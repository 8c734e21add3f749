/*
 * Restarts the owner's scan when storage changes, passing false when media is mounted and true
 * when it is ejected.
 */
package jp.quavirel.dbaccess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

	class MediaMountReceiver extends BroadcastReceiver{

		final LocalContentsHandler owner;
		MediaMountReceiver(LocalContentsHandler owner) {
			super();
			this.owner = owner;
		}
		@Override
		public void onReceive(Context context, Intent intent) {

			if(Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT){
			}
			
			// Actions other than mount and eject are ignored.
			if(intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)){
				owner.restartScanTask(false);
			}
			else if(intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)){
				owner.restartScanTask(true);
			}
			
		}

	}
