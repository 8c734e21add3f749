/*
 * Resolves slash-separated paths under the storage tree into DocumentFile objects and keeps each
 * resolved entry in a map keyed by path. A lookup recurses up to the root, which is the empty
 * path, and then lists each parent directory to find the next segment. In full-cache mode every
 * sibling seen during a listing is also stored, so later lookups in the same directory can skip
 * listFiles. LollipopSD's static context and root Uri must be set before the first lookup.
 */
package jp.quavirel.common;

import android.support.v4.provider.DocumentFile;

import java.util.HashMap;

class DocumentFileCache {
	HashMap hashMap_ = new HashMap();
	private boolean fullCache_ = false;

	/**
	 * Returns a cached entry when there is one. The empty path builds the root from the tree Uri
	 * and is never stored. Any other path resolves its parent first and then scans the parent's
	 * listing for the last segment. For "a/b", the parent "a" resolves through "" to the root, the
	 * root's listing yields "a", and a's listing yields "b". The result is null if the parent is
	 * unresolved or no child has the leaf name.
	 */
	private DocumentFile obtainDocumentFileRecursively(String path) {
		DocumentFile x;
		if (hashMap_.containsKey(path)) {
			x = (DocumentFile)hashMap_.get(path);
		} else {
			if (path.equals(""))
				x = DocumentFile.fromTreeUri(LollipopSD.ctx_, LollipopSD.rootUri_);
			else {
				String parentPath = obtainParentPath(path);
				if (parentPath == null)
					x = null;
				else {
					DocumentFile d = obtainDocumentFileRecursively(parentPath);
					if (d == null) {
						x = null;
					} else {
						String[] parts = path.split("[\\/]+", 0);
						if (parts == null || parts.length == 0) {
							x = null;
						} else {
							String leaf = parts[parts.length-1];
							DocumentFile[] files = d.listFiles();
							int filesLen = files == null ? 0 : files.length;
							x=null;
							for (int i=0;i<filesLen;i++){
								String name = files[i].getName();
								// In full-cache mode the loop never breaks. It caches every child
								// and keeps the last child whose name matches.
								if (fullCache_) {
									path = parentPath+"/"+name;
									if (!hashMap_.containsKey(path))
										hashMap_.put(path, files[i]);
									if (name.equals(leaf)) {
										x = files[i];
									}
								} else {
									// In the other mode only the matching child is cached, and the
									// scan stops at the first match.
									if (name.equals(leaf)){
										path = parentPath+"/"+name;
										if (!hashMap_.containsKey(path))
											hashMap_.put(path, files[i]);
										x = files[i];
										break;
									}
								}
							}
						}
					}
				}
			}
		}
		return x;
	}

	/**
	 * Joins all segments but the last with "/". "a//b/c" gives "a/b" and "a" gives "". Null comes
	 * back only for null input or a path such as "/" that splits into no parts.
	 */
	private String obtainParentPath(String path) {
		String parentPath = null;
		if (path != null){
			String[] parts = path.split("[\\/]+",0);
			if (parts != null && parts.length != 0) {
				parentPath = "";
				for (int i=0;i<parts.length-1; i++) {
					if (i!=0)
						parentPath += "/";
					parentPath+=parts[i];
				}
			}
		}
		return parentPath;
	}

	/**
	 * The mode flag applies to this lookup and later ones, while entries already cached persist
	 * across calls.
	 */
	public DocumentFile obtainDocumentFile(String path, boolean fullCache) {
		fullCache_ = fullCache;
		DocumentFile x=obtainDocumentFileRecursively(path);
		return x;
	}

	public void removeFromCache(String path) {
		if (hashMap_.containsKey(path)) {
			hashMap_.remove(path);
		}
	}

	/**
	 * An existing entry for the same path is kept and the new one is ignored.
	 */
	public void addToCache(String path, DocumentFile x) {
		if (!hashMap_.containsKey(path))
			hashMap_.put(path, x);
	}

}
