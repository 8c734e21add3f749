/*
 * Manages persisted Storage Access Framework permissions for a directory tree on Lollipop and
 * later. takePersistablePermission keeps read and write access to a picked tree only if its name
 * matches the external storage directory from StorageDetector. hasPersistablePermission reports
 * whether any persisted tree still exists.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import jp.quavirel.stationtv.util.StorageDetector;

public class UriPermissionHelper {
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static void takePersistablePermission(Context context, Intent intent) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Uri selectedUri = intent.getData();
			android.support.v4.provider.DocumentFile dirDF = android.support.v4.provider.DocumentFile.fromTreeUri(
					context, selectedUri);
			String dirPath = StorageDetector
					.findExternalStorage();

			android.support.v4.provider.DocumentFile targetDF = android.support.v4.provider.DocumentFile
					.fromFile(new File(dirPath));

			// A mismatch, such as picking a folder with a different name, returns without taking
			// any permission.
			if (targetDF == null || !targetDF.getName().equals(dirDF.getName())) {
				return;
			}

			context.getContentResolver()
					.takePersistableUriPermission(
							selectedUri,
							Intent.FLAG_GRANT_READ_URI_PERMISSION
									| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static boolean hasPersistablePermission(Context context) {
		// Before Lollipop this reports true without checking.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return true;
		}
		
		List<UriPermission> persistedUriPermissions = context.getContentResolver().getPersistedUriPermissions();
		
		// An empty list, or one where no tree still exists, ends in false.
		if (!persistedUriPermissions.isEmpty()) {
			Iterator<UriPermission> iterator = persistedUriPermissions.iterator();
			
			while (iterator.hasNext()) {
				Uri uri = iterator.next().getUri();
				android.support.v4.provider.DocumentFile dirDF = android.support.v4.provider.DocumentFile.fromTreeUri(context, uri);

				// The first persisted URI that exists is enough.
				if (dirDF != null && dirDF.exists()) {
					return true;
				}
			}
		}
		return false;
	}
}
