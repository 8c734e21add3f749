package jp.quavirel.common;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.v4.d.a;

import java.io.FileNotFoundException;

/**
 * Static facade over a storage tree rooted at rootUri_; every call fails until initialize has
 * supplied a non-empty root.
 */
public class LollipopSD {
	
	static Context ctx_;
	static Uri rootUri_;
	final static int ENOENT = 2;
	final static int EEXIST = 17;
	final static int ENOTDIR = 20;
	/**
	 * Not an errno value; any code that is not NOERR, ENOENT, EEXIST, ENOTDIR or ECRITICAL is
	 * reported as this.
	 */
	final static int EACCESS = Integer.MAX_VALUE;
	final static int ECRITICAL = 4;
	final static int NOERR = 0;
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
		a d;
		if (!isInitialized())
			return EACCESS;
		
		// Runs of slashes or backslashes count as one separator, and trailing empty parts are
		// dropped, so "a//b/" gives ["a","b"]; a leading slash gives an empty first part, which
		// the loop skips.
		String[] parts          = path.split("[\\/]+",0);
		if (parts.length<=0)
			return NOERR;
		
		d=a.a(ctx_, rootUri_);
		// Walks every part but the last, which must already exist as directories; nothing is
		// created on the way.
		for (int i=0;i<(parts.length-1);i++) {
			if (parts[i].length()==0)
				continue;
			if ((d=d.b(parts[i]))==null || !d.g())
				return ENOENT;
			if (!d.c())
				return ENOTDIR;
		}
		String  leaf = parts[parts.length-1];
		a    x = d.b(leaf);
		/* type 1 makes a directory, any other type a file */
		if (type==1) {
			if (x!=null && x.g())
				return EEXIST;
			// A failed create returns ECRITICAL when the parent itself still exists and EACCESS
			// when it does not.
			if (d.a(leaf)==null)
				return d.e() ? ECRITICAL : EACCESS;
		}
		else {
			if (x!=null && x.g()) {
				return x.d() ? EEXIST : EACCESS;
			}
			if ((x=d.a("application/octet-stream",leaf))==null)
				return d.e() ? ECRITICAL : EACCESS;
			// Only created files are cached, under the caller's path as given, while directories
			// are not.
			addToCache(path, x);
		}
		return NOERR;
	}

	private static a obtainDocumentFile(String path) {
		return obtainDocumentFile(path,true);
	}
	/**
	 * Synchronized because the cache map is shared and lazily created.
	 */
	private static synchronized a obtainDocumentFile(String path,boolean fullCache) {
		if (cache_==null)
			cache_ = new DocumentFileCache();
		return cache_.obtainDocumentFile(path,fullCache);
	}

	private static synchronized void addToCache(String path,a x) {
		if (cache_==null)
			cache_ = new DocumentFileCache();
		cache_.addToCache(path,x);
	}

	private static synchronized void removeFromCache(String path) {
		if (cache_!=null)
			cache_.removeFromCache(path);
	}

	/**
	 * Returns a raw descriptor that the caller then owns, or -1 with errNo_ set; when not
	 * initialized it returns EACCESS in place of a descriptor.
	 */
	public static int open(String path,int dir,boolean fullCache)  {
		int fd = -1;
		a x;
		
		if (!isInitialized())
			fd = EACCESS;
		else if ((x=obtainDocumentFile(path,fullCache))==null && dir==0
				 || (x!=null && !x.g()) && dir==0)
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
				ParcelFileDescriptor pfd = ctx_.getContentResolver().openFileDescriptor(x.a(),mode);
					// Detaching hands the descriptor to the caller so that it stays open after pfd
					// is gone.
					fd = pfd.detachFd();
			} catch (FileNotFoundException e) {
				errNo_=ENOENT;
			}
		}
		return fd;
	}
	public static int remove(String path) throws FileNotFoundException {
		a  x;

		if (!isInitialized())
			return EACCESS;
		// Lookup goes through the cache with full caching, so one remove may cache every sibling
		// entry.
		if ((x=obtainDocumentFile(path))==null
			|| !x.g()
			|| !x.f()) {
			return x==null || !x.g() ? ENOENT : x.e() ? ECRITICAL : EACCESS;
		}
		removeFromCache(path);
		return NOERR;
	}
	public static int rename(String path,String to)
		throws FileNotFoundException {
		a d;
		if (!isInitialized())
			return EACCESS;
		
		String[] parts = path.split("[\\/]+",0);
		d=a.a(ctx_, rootUri_);
		// Unlike makeNode this walks all parts, so path names the item being renamed, and to is a
		// new name for it, not a path.
		for (int i=0;i<parts.length;i++) {
			if (parts[i].length()==0)
				continue;
			if (d==null
				|| !d.g()
				|| !d.c()
				) {
				return ENOENT;
			}
			d = d.b(parts[i]);
		}
		return (d==null		
				|| !d.g()) ? ENOENT :
			!d.c(to) ? d.e() ? ECRITICAL : EACCESS : NOERR;
	}
	public static String[] readDir(String path) {
		a  d;
		a[] filesAndDirectories;
		String[] files;
		String[] parts;
		
		if (!isInitialized()) {
			files = null;
		} else {
			parts = path.split("[\\/]+",0);
			d=a.a(ctx_, rootUri_);
			// errNo_ is cleared only here; other methods leave it unchanged on success.
			errNo_=NOERR;
			for (int i=0;i<parts.length;i++) {
				if (parts[i].length()==0)
					continue;
				if (d==null
					|| !d.g()
					|| !d.c()
					) {
					errNo_=ENOENT;
					return null;
				}
				d = d.b(parts[i]);
			}
			if (d==null
				|| !d.g()
				|| !d.c()
				){
				errNo_=ENOENT;
				files=null;
			} else {
				// Returns bare names only, in the order the listing gives them.
				filesAndDirectories = d.h();
				files = new String[filesAndDirectories.length];
				for (int i=0;i<filesAndDirectories.length;i++) {
					files[i] = filesAndDirectories[i].b();
				}
			}
		}
		return files;
	}
}
