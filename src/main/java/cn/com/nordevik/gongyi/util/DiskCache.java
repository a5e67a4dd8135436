/*
 * Keeps bitmaps on disk, one JPEG file per key at quality 70, named "cache_" plus the URL-encoded
 * key. An access-ordered LinkedHashMap maps keys to file paths, so its first entry is the least
 * recently used. put trims from that end once more than 64 entries or more than maxSize bytes are
 * tracked. get and contains also adopt untracked files already on disk for a key, for example from
 * an earlier run. Each public instance method holds the entries lock for its whole body.
 */
package cn.com.nordevik.gongyi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DiskCache {
    private static final FilenameFilter cacheFileFilter = new CacheFileFilter();

    private final File directory;

    private final Map<String, String> entries;
    private int entryCount = 0;
    /**
     * Limits checked by trim: the entry count here and the byte total in maxSize, whose default is
     * replaced by the constructor argument.
     */
    private final int maxEntries = 64;
    private long maxSize = 5 * 1024 * 1024; // 5MB

    /**
     * Bytes of tracked files, summed from file lengths when they are tracked and reduced on
     * eviction.
     */
    private int currentSize = 0;
    private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    private int quality = 70;

    private final int bufferSize = 4 * 1024; // 4096

    private DiskCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;

        // true selects access order, so get and put on an existing key move it to the end, and
        // iteration starts at the least recently used key.
        entries = Collections.synchronizedMap(new LinkedHashMap<String, String>(32, 0.75f, true));
    }

    /**
     * Creates only the last directory level (mkdir, not mkdirs) and returns null if the path is
     * not a writable directory, so callers must check for null.
     */
    public static DiskCache open(Context context, File directory, long maxSize) {
        if (!directory.exists()) {
            directory.mkdir();
        }

        if (!directory.isDirectory() || !directory.canWrite()) {
            return null;
        }

        return new DiskCache(directory, maxSize);
    }

    public void put(String key, Bitmap bitmap) {
        synchronized (entries) {
            // An already tracked key is not rewritten, and this get also marks it as recently
            // used; an untracked file on disk for the key is overwritten.
            if (entries.get(key) == null) {
                try {
                    String dirFPath = buildFilePath(directory,key);
                    // The key is tracked and trimmed only when compress reports success; IO
                    // failures leave it untracked.
                    if (writeBitmap(bitmap, dirFPath)) {
                        track(key, dirFPath);
                        trim();
                    }
                } catch (FileNotFoundException e) {

                } catch (IOException e) {

                }

            }
        }
    }

    /**
     * Adds the file's current length to currentSize, so it must run after the file is fully
     * written.
     */
    private void track(String key, String fullName) {
        entries.put(key, fullName);
        entryCount = entries.size();
        currentSize += new File(fullName).length();
    }

    private void trim() {
        // Stops as soon as both limits hold. Trace: 66 entries within the byte limit lose two
        // entries in passes 0 and 1, and pass 2 breaks at 64.
        for (int i = 0; i < 4; i++) {//每次最多清除4个
            if (entryCount <= maxEntries && currentSize <= maxSize) {
                break;
            }

            Map.Entry<String, String> toEvict = entries.entrySet().iterator().next();//获取最久未访问的条目
            File cachedFile = new File(toEvict.getValue());
            // The length is read before delete, since a deleted file reports 0.
            long fileSize = cachedFile.length();
            entries.remove(toEvict.getKey());
            cachedFile.delete();

            entryCount = entries.size();
            currentSize -= fileSize;
        }

    }

    /**
     * Tracked keys decode straight from their path; an untracked key whose file exists is tracked
     * first. Returns null for a missing file, for an undecodable one (decodeFile yields null) or
     * when decoding runs out of memory.
     */
    public Bitmap get(String key) {

        synchronized (entries) {
            try {
                String dirFilePath = entries.get(key);

                if (dirFilePath != null) {
                    return BitmapFactory.decodeFile(dirFilePath);
                }

                dirFilePath = buildFilePath(directory, key);
                File path = new File(dirFilePath);
                if (!path.exists()) {
                    return null;
                }

                // Adoption does not call trim, so the limits can be exceeded until the next
                // successful put.
                track(key, dirFilePath);
                return BitmapFactory.decodeFile(dirFilePath);
            } catch (OutOfMemoryError e) {

                return null;
            }

        }
    }

    /**
     * Same lookup as get without decoding: a file found on disk is tracked, so later calls hit the
     * map.
     */
    public boolean contains(String key) {
        synchronized (entries) {
            if (entries.containsKey(key)) {
                return true;
            }

            String filePath = buildFilePath(directory, key);
            File file = new File(filePath);

            if (file.exists()) {
                track(key, filePath);
                return true;
            }

            return false;
        }
    }

    /**
     * Only builds the path under the app cache dir; nothing is created.
     */
    public static File getCacheFile(Context context, String fileName) {
        String cacheDir = context.getCacheDir().getPath();
        return new File(cacheDir + File.separator + fileName);
    }

    public static String buildFilePath(File directory, String key) {
        String fPath = null;
        try {
            // Trace: key "a*b c/d" loses the "*" and encodes to "ab+c%2Fd", giving
            // <directory>/cache_ab+c%2Fd. Every Java platform must support UTF-8, so the null
            // return is not reached.
            fPath = directory.getAbsolutePath() + File.separator + "cache_" + URLEncoder.encode(key.replace("*", ""), "UTF-8");

        } catch (UnsupportedEncodingException e) {

        }
        return fPath;
    }

    /**
     * Creates or truncates the file and returns Bitmap.compress's result; the close in finally
     * flushes the 4 KB buffer even when compress fails.
     */
    private boolean writeBitmap(Bitmap bitmap, String filePathName) throws IOException, FileNotFoundException {
        OutputStream out = null;

        try {
            out = new BufferedOutputStream(new FileOutputStream(
                    filePathName), bufferSize);
            return bitmap.compress(format, quality, out);

        } finally {
            if (out != null) {
                out.close();
            }
        }
    }
}//end class
