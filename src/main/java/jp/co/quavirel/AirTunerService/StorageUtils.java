/*
 * Reports the available bytes on the filesystem that holds a path, returning -1 for a null path or
 * when StatFs throws.
 */
package jp.co.quavirel.AirTunerService;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.StatFs;

public class StorageUtils {
	@SuppressLint("NewApi")
	public static long getAvailableBytes(String path) {
		long freeSize = -1;
		
		if (path != null) {
			try {
				StatFs statFs = new StatFs(path);
				long blockSize = 0;
				long availableBlocks = 0;
				// API 18 added the long getters, and older devices use the int versions.
				if (Build.VERSION.SDK_INT >= 18) {
					availableBlocks = statFs.getAvailableBlocksLong();
					blockSize = statFs.getBlockSizeLong();
				} else {
					availableBlocks = statFs.getAvailableBlocks();
					blockSize = statFs.getBlockSize();
				}
				// For example, 1000 available blocks of 4096 bytes yield 4096000.
				freeSize = (blockSize * availableBlocks);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return freeSize;
	}
}
