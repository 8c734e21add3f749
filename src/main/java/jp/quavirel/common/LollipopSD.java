/*
 * Static facade that performs file operations on a document tree Uri and reports errno-style
 * codes. initialize must run first, and each operation returns or records EACCESS while the root
 * Uri is unset or empty. makeNode, rename and readDir walk the path from the root with findFile on
 * every call. open and remove go through a lazily created shared DocumentFileCache behind
 * synchronized accessors, and makeNode, remove and rename add or drop entries in it. open returns
 * a raw descriptor and reports its failures through errNo_, which errno() exposes.
 */
package jp.quavirel.common;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.v4.provider.DocumentFile;

import java.io.FileNotFoundException;

public class LollipopSD {
	
	static Context ctx_;
	static Uri rootUri_;
	final static int ENOENT = 2;
	final static int EEXIST = 17;
	final static int ENOTDIR = 20;
	final static int EACCESS = Integer.MAX_VALUE;
	final static int ECRITICAL = 4;
	final static int NOERR = 0;
	/**
	 * Only open and readDir write this value. The other operations return their code directly.
	 */
	static int errNo_;
	
	static DocumentFileCache cache_=null;

	public static int errno() {
		return errNo_;
	}
	public static void initialize(Context ctx,Uri rootUri){
		ctx_ = ctx;
		rootUri_ = rootUri;
	}
	public static boolean isInitialized() {
		if (rootUri_!=null && !rootUri_.toString().isEmpty()) {
			return true;
		}
		return false;
	}
	public static int makeNode(String path,int type) throws FileNotFoundException {
		DocumentFile d;
		if (!isInitialized())
			return EACCESS;
		
		// Runs of slashes act as one separator, so "/a//b/" gives ["", "a", "b"]. The leading
		// empty part is skipped by the walk.
		String[] parts          = path.split("[\\/]+",0);
		// An empty array only comes from an all-slash path such as "/". That path returns NOERR
		// without creating anything.
		if (parts.length<=0)
			return NOERR;
		
		d=DocumentFile.fromTreeUri(ctx_, rootUri_);
		// Every segment except the leaf must name an existing directory.
		for (int i=0;i<(parts.length-1);i++) {
			if (parts[i].length()==0)
				continue;
			if ((d=d.findFile(parts[i]))==null || !d.exists())
				return ENOENT;
			if (!d.isDirectory())
				return ENOTDIR;
		}
		String  leaf = parts[parts.length-1];
		DocumentFile    x = d.findFile(leaf);
		/* type 1 makes a directory, any other type a file */
		if (type==1) {
			if (x!=null && x.exists())
				return EEXIST;
			// A failed create returns ECRITICAL when the parent is writable and EACCESS
			// when it is not.
			if (d.createDirectory(leaf)==null)
				return d.canWrite() ? ECRITICAL : EACCESS;
		}
		else {
			// An existing file gives EEXIST, and any other existing entry gives EACCESS.
			if (x!=null && x.exists()) {
				return x.isFile() ? EEXIST : EACCESS;
			}
			if ((x=d.createFile("application/octet-stream",leaf))==null)
				return d.canWrite() ? ECRITICAL : EACCESS;
			// Only newly created files are cached. Directories are not, so their first lookup goes
			// through listings.
			addToCache(path, x);
		}
		return NOERR;
	}

	private static DocumentFile obtainDocumentFile(String path) {
		return obtainDocumentFile(path,true);
	}
	/**
	 * Synchronized on the class, so creating the cache and accessing its map happen one thread at
	 * a time.
	 */
	private static synchronized DocumentFile obtainDocumentFile(String path,boolean fullCache) {
		if (cache_==null)
			cache_ = new DocumentFileCache();
		return cache_.obtainDocumentFile(path,fullCache);
	}

	private static synchronized void addToCache(String path,DocumentFile x) {
		if (cache_==null)
			cache_ = new DocumentFileCache();
		cache_.addToCache(path,x);
	}

	private static synchronized void removeFromCache(String path) {
		if (cache_!=null)
			cache_.removeFromCache(path);
	}

	/**
	 * Returns a descriptor, or -1 with errNo_ set. A missing entry is rejected only for read mode
	 * 0, so the write modes try to open it anyway.
	 */
	public static int open(String path,int dir,boolean fullCache)  {
		int fd = -1;
		DocumentFile x;
		
		if (!isInitialized())
			fd = EACCESS;
		else if ((x=obtainDocumentFile(path,fullCache))==null
				 || (x!=null && !x.exists()) && dir==0)
			errNo_=ENOENT;
		else {
			String mode;
			try {
				/* dir: 0 read, 1 write with truncation, 2 read/write */
				if      (dir==0)
					mode = "r";
				else if (dir==1)
					mode = "rwt";
				else if (dir==2)
					mode = "rw";
				else
					mode = "r";
				ParcelFileDescriptor pfd = ctx_.getContentResolver().openFileDescriptor(x.getUri(),mode);
					// detachFd hands the descriptor to the caller, who must close it.
					fd = pfd.detachFd();
			} catch (FileNotFoundException e) {
				errNo_=ENOENT;
			}
		}
		return fd;
	}
	public static int remove(String path) throws FileNotFoundException {
		DocumentFile  x;

		if (!isInitialized())
			return EACCESS;
		if ((x=obtainDocumentFile(path))==null
			|| !x.exists()
			|| !x.delete()) {
			// A null or missing entry gives ENOENT. A failed delete gives ECRITICAL if the entry
			// reports it is writable, otherwise EACCESS.
			return x==null || !x.exists() ? ENOENT : x.canWrite() ? ECRITICAL : EACCESS;
		}
		removeFromCache(path);
		return NOERR;
	}
	public static int rename(String path,String to)
		throws FileNotFoundException {
		DocumentFile d;
		if (!isInitialized())
			return EACCESS;
		
		String[] parts = path.split("[\\/]+",0);
		d=DocumentFile.fromTreeUri(ctx_, rootUri_);
		// Unlike makeNode, this walk descends through every segment including the leaf, checking
		// only that each step's parent is an existing directory.
		for (int i=0;i<parts.length;i++) {
			if (parts[i].length()==0)
				continue;
			if (d==null
				|| !d.exists()
				|| !d.isDirectory()
				) {
				return ENOENT;
			}
			d = d.findFile(parts[i]);
		}
		// renameTo takes a display name in the same directory. Only the old path's cache entry is
		// dropped, and the new name is resolved again on its next lookup.
		int r = (d==null		
				|| !d.exists()) ? ENOENT :
			!d.renameTo(to) ? d.canWrite() ? ECRITICAL : EACCESS : NOERR;
		if (r==NOERR)
			removeFromCache(path);
		return r;
	}
	/**
	 * Returns child names in listFiles order, or null. An uninitialized call returns null without
	 * touching errNo_, so errno() still shows the previous result.
	 */
	public static String[] readDir(String path) {
		DocumentFile  d;
		DocumentFile[] filesAndDirectories;
		String[] files;
		String[] parts;
		
		if (!isInitialized()) {
			files = null;
		} else {
			parts = path.split("[\\/]+",0);
			d=DocumentFile.fromTreeUri(ctx_, rootUri_);
			// Reset before the walk, so a successful listing reports NOERR.
			errNo_=NOERR;
			for (int i=0;i<parts.length;i++) {
				if (parts[i].length()==0)
					continue;
				if (d==null
					|| !d.exists()
					|| !d.isDirectory()
					) {
					errNo_=ENOENT;
					return null;
				}
				d = d.findFile(parts[i]);
			}
			if (d==null
				|| !d.exists()
				|| !d.isDirectory()
				){
				errNo_=ENOENT;
				files=null;
			} else {
				filesAndDirectories = d.listFiles();
				files = new String[filesAndDirectories.length];
				for (int i=0;i<filesAndDirectories.length;i++) {
					files[i] = filesAndDirectories[i].getName();
				}
			}
		}
		return files;
	}
}
