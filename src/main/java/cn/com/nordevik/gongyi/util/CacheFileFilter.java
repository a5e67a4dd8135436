/*
 * Filename filter that accepts only names beginning with "cache_", the prefix
 * DiskCache.buildFilePath gives every cache file.
 */
package cn.com.nordevik.gongyi.util;

import java.io.File;
import java.io.FilenameFilter;

final class CacheFileFilter implements FilenameFilter {
	@Override
    public boolean accept(File dir, String filename) {
		return filename.startsWith("cache_");
    }
}
