/*
 * Guesses the path of a removable storage volume separate from primary external storage by trying
 * candidate sources in turn. A candidate is accepted only if its total size is nonzero and its
 * size or free space differs from the primary's, and most stages also require that it exists and
 * has a different name. The sources are environment variables, then on API 15+ vold.fstab mount
 * points, fixed /storage names and /storage entries containing "sdcard". Next come fixed /mnt
 * names, /mnt entries and the primary's subdirectories, and below API 15 vold.fstab. On API 21+ a
 * removed or unmounted result becomes null.
 */
package jp.quavirel.stationtv.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

/**
 *
 * A class for the SD card recognition.<br>
 */
public class StorageDetector {

	/**
	 * Detects a mount point of the external storage.
	 * @return Returns a path name for the external storage.
	 */
	@SuppressLint("NewApi")
	public static String findExternalStorage() {

		if ( Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT ) { /* 4.4 or above */
		}
		else { /* 4.3 or below */
		}

		// The primary's free and total bytes are the baseline for telling volumes apart. Take a
		// primary of 8 GiB with 2 GiB free: a candidate with the same total and 64 KiB more free
		// space is rejected as the same volume, while one with 3 GiB free is accepted.
		String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
		StatFs fs = new StatFs(primary);
		long primaryA = availableBytes(fs);
		long primaryT = totalBytes(fs);

		String path;
		path = null;
		String esvar[] = {
				"EXTERNAL_STORAGE",
				"EXTERNAL_STORAGE2",
				"EXTERNAL_ALT_STORAGE"
		};
		for ( int i = 0; i < esvar.length; i++ ) {
			path = System.getenv( esvar[i] );
			if ( null != path ) {
				if ( new File(path).exists() ) {
					if ( path.compareToIgnoreCase( primary ) != 0 ) { /* プライマリと違う */
						fs = new StatFs(path);
						long secondaryA = availableBytes(fs);
						long secondaryT = totalBytes(fs);
						// The free-space gap must be at least 128 KiB unless the totals differ. A
						// zero total rejects the candidate either way.
						if ( secondaryT != 0 &&
								( (Math.abs(secondaryA - primaryA) >= 128 * 1024 ) ||
										( secondaryT != primaryT )
								) ) {
							break;
						}
						path = null;
					}
					else {
						path = null;
					}
				}
				else {
					path = null;
				}
			}
		}

		/* 4.0以上 */
		if ( Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 <= Build.VERSION.SDK_INT ) {
			long secondaryT, secondaryA;

			// Only the free-space baseline is read again before each stage. The total from the
			// first reading is reused.
			fs = new StatFs( primary );
			primaryA = availableBytes(fs);

			// Every mount point equal to the primary path is removed, and the remaining points are
			// tried in file order.
			List mountPoints = readVoldMountPoints();
			if ( null != mountPoints && !mountPoints.isEmpty() ) {
				/* 2つ目以降のmount_pointsをリストに上げる */
				mountPoints.remove( primary );

				for( int i = 0; i < mountPoints.size(); i++ ) {
					path = (String)mountPoints.get(i);
					if ( new File(path).exists() ) {
						if ( path.compareToIgnoreCase( primary ) != 0 ) { /* プライマリと違う */
							fs = new StatFs( path );
							secondaryA = availableBytes(fs);
							secondaryT = totalBytes(fs);
							if ( secondaryT != 0 &&
									( (Math.abs(secondaryA - primaryA) >= 128 * 1024 ) ||
											( secondaryT != primaryT )
									) ) {
								break;
							}
							path = null;
						}
						else {
							path = null;
						}
					}
					else {
						path = null;
					}
				}
			}

			// Reached only when no vold entry qualified. Known vendor mount names under /storage
			// are tried next.
			if ( path == null ) { /* vold.fstabから取得できなかった */
				fs = new StatFs( primary );
				primaryA = availableBytes(fs);

				String esdlist[] = {"/storage/sdcard-disk0","/storage/sdcard2","/storage/sdcard-ext",
						"/storage/Ext_SD card","/storage/external1","/storage/external_sd",
						"/storage/extSdCard","/storage/ext_card",};
				for ( int i = 0; i < esdlist.length; i++ ) {
					path = esdlist[i];
					if ( new File(path).exists() ) {
						if ( path.compareToIgnoreCase( primary ) != 0 ) { /* プライマリと違う */
							fs = new StatFs( path );
							secondaryA = availableBytes(fs);
							secondaryT = totalBytes(fs);
							if ( secondaryT != 0 &&
									( (Math.abs(secondaryA - primaryA) >= 128 * 1024 ) ||
											( secondaryT != primaryT )
									) ) {
								break;
							}
							path = null;
						}
						else {
							path = null;
						}
					}
					else {
						path = null;
					}
				}
			}

			if ( path == null ) {
				String basename;

				fs = new StatFs( primary );
				primaryA = availableBytes(fs);

				/* それ以外の方法全てがダメなら個人向けに割り当てられやすいファイル名を戯れに指定してみる */
				int bi;
				basename = "/storage";
				File pt = new File(basename);
				if ( pt.exists() ) {
					String fl[] = pt.list();
					if ( null != fl ) {
						for ( bi = 0; bi < fl.length; bi++ ) {
							// Names without "sdcard" are skipped. If StatFs fails, both byte
							// counts stay 0 and the entry is rejected.
							if ( fl[bi].indexOf( "sdcard" ) < 0 ) {
								continue;
							}
							secondaryA = 0;
							secondaryT = 0;
							try {
								fs = new StatFs( basename + "/" + fl[bi] );
								secondaryA = availableBytes(fs);
								secondaryT = totalBytes(fs);
							} catch ( Exception e ) {
							}

							if ( secondaryT != 0 &&
									( (Math.abs(secondaryA - primaryA) >= 128 * 1024 ) ||
											( secondaryT != primaryT )
									) ) {
								path = basename + "/" + fl[bi];
								break;
							}
						}
					}
				}
			}
		}

		// This stage runs on every API level, using fixed names under /mnt.
		if ( path == null ) {
			long secondaryA, secondaryT;
			fs = new StatFs( primary );
			primaryA = availableBytes(fs);
			String esdlist[] = {"/mnt/sdcard/sdcard-disk0","/mnt/sdcard2","/mnt/sdcard-ext",
					"/mnt/Ext_SD card","/mnt/external1",
					"/mnt/sdcard/external_sd","/mnt/extSdCard","/mnt/ext_card",
					"/Removable/MicroSD",
			};
			for ( int i = 0; i < esdlist.length; i++ ) {
				path = esdlist[i];
				if ( new File(path).exists() ) {
					if ( path.compareToIgnoreCase( primary ) != 0 ) { /* プライマリと違う */
						fs = new StatFs( path );
						secondaryA = availableBytes(fs);
						secondaryT = totalBytes(fs);
						if ( secondaryT != 0 &&
								( (Math.abs(secondaryA - primaryA) >= 128 * 1024 ) ||
										( secondaryT != primaryT )
								) ) {
							break;
						}
						path = null;
					}
					else {
						path = null;
					}
				}
				else {
					path = null;
				}
			}
		}

		if ( path == null ) {
			long secondaryA, secondaryT;

			fs = new StatFs( primary );
			primaryA = availableBytes(fs);

			String basename;
			/* それ以外の方法全てがダメなら個人向けに割り当てられやすいファイル名を戯れに指定してみる */
			int bi;
			basename = "/mnt";
			File pt = new File(basename);
			if ( pt.exists() ) {
				String fl[] = pt.list();
				if ( null != fl ) {
					for ( bi = 0; bi < fl.length; bi++ ) {
						// A StatFs failure on one entry is printed and the scan moves on to the
						// next entry.
						if ( fl[bi].indexOf( "sdcard" ) >= 0 ) {
							try {
								fs = new StatFs( basename + "/" + fl[bi] );
								secondaryA = availableBytes(fs);
								secondaryT = totalBytes(fs);
								if ( secondaryT != 0 &&
										( (Math.abs(secondaryA - primaryA) >= 128 * 1024 ) ||
												( secondaryT != primaryT )
										) ) {
									path = basename + "/" + fl[bi];
									break;
								}
							} catch ( Exception e ) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}

		if ( path == null ) {
			long secondaryT, secondaryA;

			fs = new StatFs( primary );
			primaryA = availableBytes(fs);

			// Subdirectories of the primary whose names contain "sdcard" are the last guess before
			// the older-API vold pass.
			File f = new File(primary);

			/* それ以外の方法全てがダメなら個人向けに割り当てられやすいファイル名を戯れに指定してみる */
			int bi;
			if ( f.exists() ) {
				String fl[] = f.list();
				if ( null != fl ) {
					for ( bi = 0; bi < fl.length; bi++ ) {
						if ( fl[bi].indexOf( "sdcard" ) >= 0 ) {
							fs = new StatFs( primary + "/" + fl[bi] );
							secondaryA = availableBytes(fs);
							secondaryT = totalBytes(fs);
							if ( secondaryT != 0 &&
									( (Math.abs(secondaryA - primaryA) >= 128 * 1024 ) ||
											( secondaryT != primaryT )
									) ) {
								path = primary + "/" + fl[bi];
								break;
							}
						}
					}
				}
			}

		}

		/* 4.0.3未満 */
		if ( path == null &&
				Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 > Build.VERSION.SDK_INT ) {
			long secondaryT, secondaryA;

			// Below API 15 the vold.fstab pass runs only here, after the /mnt and
			// primary-subdirectory stages have failed.
			fs = new StatFs( primary );
			primaryA = availableBytes(fs);

			List mountPoints = readVoldMountPoints();
			if ( null != mountPoints && !mountPoints.isEmpty() ) {
				/* 2つ目以降のmount_pointsをリストに上げる */
				mountPoints.remove( primary );

				for( int i = 0; i < mountPoints.size(); i++ ) {
					path = (String)mountPoints.get(i);
					if ( new File(path).exists() ) {
						if ( path.compareToIgnoreCase( primary ) != 0 ) { /* プライマリと違う */
							fs = new StatFs( path );
							secondaryA = availableBytes(fs);
							secondaryT = totalBytes(fs);
							if ( secondaryT != 0 &&
									( (Math.abs(secondaryA - primaryA) >= 128 * 1024 ) ||
											( secondaryT != primaryT )
									) ) {
								break;
							}
							path = null;
						}
						else {
							path = null;
						}
					}
					else {
						path = null;
					}
				}
			}
		}

		if ( null != path ) {
			// The per-path storage state needs API 21. Bad removal, removed and unmounted all turn
			// the result into null.
			if ( Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT ) {
				File file = new File(path);
				String state = Environment.getExternalStorageState(file);
				if ( state.equals(Environment.MEDIA_BAD_REMOVAL) ||
						state.equals(Environment.MEDIA_REMOVED) ||
						state.equals(Environment.MEDIA_UNMOUNTED) ) {
					path = null;
				}
			}
		}

		return ( path );
	}

	/* ----- */

	@SuppressLint("NewApi")
	private static long availableBytes(final StatFs fs) {
		// On API 18+ the long getters are used. Below that, the int values are cast before
		// multiplying, because 4096-byte blocks times 1,000,000 blocks gives 4,096,000,000, which
		// is past the int range.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return fs.getBlockSizeLong() * fs.getAvailableBlocksLong();
		}

		return (long) fs.getBlockSize() * (long) fs.getAvailableBlocks();
	}

	@SuppressLint("NewApi")
	private static long totalBytes(final StatFs fs) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return fs.getBlockSizeLong() * fs.getBlockCountLong();
		}

		return (long) fs.getBlockSize() * (long) fs.getBlockCount();
	}

	/* ----- */

	/**
	 * Gets mount points from vold.fstab.
	 * @return Mount points from vold.fstab.
	 */
	private static List readVoldMountPoints() {
		// Scans dev_mount and fuse_mount lines in /system/etc/vold.fstab. Tabs become spaces
		// before splitting, and the second field is lowercased and tested for "sdcard" or
		// "ext_card". On a match the third field is added if not already present. For example,
		// "dev_mount sdcard /mnt/sdcard auto ..." yields "/mnt/sdcard". A missing file returns
		// null, and no matches return an empty list.
		List mountPoints = new ArrayList();
		String patterns[] = {
				"sdcard",
				"ext_card"};

		Scanner scan;
		scan = null;
		try {
			scan = new Scanner(new FileInputStream(new File("/system/etc/vold.fstab")));
			while ( scan.hasNextLine() ) {
				String line = scan.nextLine();

				if ( line.startsWith("dev_mount")
						|| line.startsWith("fuse_mount")
				) {
					String[] junks = line.replaceAll("\t", " ").split(" ");
					if ( junks.length >= 2 ) {
						String mountpoint = junks[1].toLowerCase(Locale.getDefault()), path;
						int idx;
						for ( idx = 0; idx < patterns.length; idx++ ) {
							if ( mountpoint.contains( patterns[idx] ) ) {
								break;
							}
						}
						if ( idx != patterns.length ) {
							path = junks[2];
							if ( !mountPoints.contains(path) ) {
								mountPoints.add(path);
							}
						}
					}
				}
			}
		} catch ( FileNotFoundException e ) {
			return ( null );
		} finally {
			if ( scan != null ) {
				scan.close();
			}
		}
		return ( mountPoints );
	}
}
