/*
 * Stores string values as files in a directory, one file per key named after the key's hash code,
 * with one shared instance per directory and process. A FileStore keeps a byte total, a file count
 * and a last-access time per file, filled first by a CacheScanner thread. A write evicts the least
 * recently accessed files until the count and size limits hold, and reads refresh the access time.
 * get strips a valid time-and-age header and deletes expired files; put writes values as given, so
 * only values already carrying a header can expire.
 */
package cn.com.nordevik.gongyi.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

@SuppressWarnings("resource")
public class PrefsUtil {
    private FileStore store;
    /**
     * Keyed by the absolute directory path plus "_" and the process id.
     */
    private static Map<String, PrefsUtil> instances = new HashMap<String, PrefsUtil>();

    /**
     * Uses a directory named cacheName inside the app cache dir, limited to 50,000,000 bytes and
     * with no practical file-count limit.
     */
    public static PrefsUtil getInstance(Context context, String cacheName) {
        final File cacheLocation = new File(context.getCacheDir(), cacheName);
        long size = 50 * 1000 * 1000;
        int maxCount = Integer.MAX_VALUE;
        return open(cacheLocation, size, maxCount);
    }

    /**
     * Returns the instance already made for this directory in this process; the size and maxCount
     * of later calls are then ignored.
     */
    public static PrefsUtil open(File cacheLocation, long size, int maxCount) {
        PrefsUtil instance = instances.get(cacheLocation
                .getAbsoluteFile() + processKey());
        if (null == instance) {
            instance = new PrefsUtil(cacheLocation, size, maxCount);
            instances.put(cacheLocation.getAbsolutePath()
                    + processKey(), instance);
        }
        return instance;
    }

    private static String processKey() {
        return "_" + android.os.Process.myPid();
    }


    /**
     * Creates missing directories including parents and throws RuntimeException if that fails;
     * building the FileStore starts the background scan.
     */
    private PrefsUtil(File directory, long size, int maxCount) {
        if (!directory.exists() && !directory.mkdirs()) {
            throw new RuntimeException("can't make dirs in "
                    + directory.getAbsolutePath());
        }
        store = new FileStore(directory, size, maxCount);
    }

    /**
     * Replaces the key's file content with value, written in the platform default charset.
     * recordEntry runs in the finally block after the writer is closed, so it sees the final file
     * length even if the write failed partway.
     */
    public void put(String key, String value) {
        File file = store.fileFor(key);
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(file), 1024);

            writer.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != writer) {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            store.recordEntry(file);
        }
    }

    public String get(String key) {
        String value = null;
        // touch refreshes the access time before the read, so reads count for eviction.
        File file = store.touch(key);
        if (file.exists()) {
            BufferedReader reader = null;
            String line = "";
            boolean expired = false;
            try {
                reader = new BufferedReader(new FileReader(file));
                String _header = "";
                // readLine drops line breaks, so a stored value of a, newline, b comes back as
                // "ab".
                while ((line = reader.readLine()) != null) {
                    _header += line;
                }
                if (CacheHeader.isExpired(_header)) {
                    expired = true;
                    // The finally block still runs: it closes the reader and removes the expired
                    // file before null reaches the caller.
                    return null;
                }
                value = CacheHeader.stripHeader(_header);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (null != reader) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (expired) {
                    remove(key);
                }
            }
        }

        return value;
    }

    public boolean remove(String key) {
        return store.remove(key);
    }

    /**
     * Non-static inner class whose package-visible fields are also updated by CacheScanner on
     * another thread, hence the atomic counters and the synchronized map.
     */
    public class FileStore {
        /**
         * Maps each file to its last access time in milliseconds; evictOldest picks the smallest.
         */
        final Map<File, Long> lastAccess = Collections
                .synchronizedMap(new HashMap<File, Long>());
        private final int maxCount;
        final AtomicLong totalSize;
        final AtomicInteger fileCount;

        protected File directory;
        private final long maxSize;

        private FileStore(File directory, long maxSize, int maxCount) {
            this.directory = directory;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            totalSize = new AtomicLong();
            fileCount = new AtomicInteger();
            // The scan starts here, so the counters can still be 0 while the first calls run.
            startScan();
        };

        private void startScan() {
            new Thread(new CacheScanner(this)).start();
        }

        /**
         * Two loops make room: the first evicts until one more file fits under maxCount, the
         * second until this file's size fits under maxSize. Trace: with maxSize 100, a total of 90
         * and a 30-byte file, one 20-byte file is evicted, leaving 70; 70 + 30 is not over 100, so
         * the total becomes 100. Then the file's modification time and lastAccess are both set to
         * now.
         */
        private void recordEntry(File file) {
            int fileCount = this.fileCount.get();
            while (fileCount + 1 > maxCount) {
                long size = evictOldest();
                totalSize.addAndGet(-size);
                fileCount = this.fileCount.addAndGet(-1);
            }
            this.fileCount.addAndGet(1);

            long fileSize = sizeOf(file);
            long total = totalSize.get();
            while (total + fileSize > maxSize) {
                long size = evictOldest();
                total = totalSize.addAndGet(-size);
            }

            totalSize.addAndGet(fileSize);
            Long now = System.currentTimeMillis();
            file.setLastModified(now);
            lastAccess.put(file, now);
        }

        /**
         * Stamps the key's file as just accessed and returns it whether or not it exists.
         */
        private File touch(String key) {
            File file = fileFor(key);
            Long now = System.currentTimeMillis();
            file.setLastModified(now);
            lastAccess.put(file, now);
            return file;
        }

        /**
         * The file name is the decimal hash code, possibly negative; key "a" maps to a file named
         * 97.
         */
        private File fileFor(String key) {
            String name = key.hashCode() + "";
            return new File(directory, name);
        }

        /**
         * The size is read before delete; the counters and lastAccess change only if the delete
         * succeeds.
         */
        private boolean remove(String key) {
            File file = touch(key);
            long size = sizeOf(file);
            if (file.delete()) {
                lastAccess.remove(file);
                totalSize.addAndGet(-size);
                fileCount.addAndGet(-1);
                return true;
            }
            return false;
        }

        /**
         * Scans linearly for the smallest timestamp. The iteration holds the lastAccess lock, as a
         * synchronizedMap requires. Returns 0 when nothing is tracked. The entry is dropped from
         * lastAccess once its file is gone, deleted here or never written.
         */
        private long evictOldest() {
            File fileToRemove = null;
            Long oldestValue = null;
            long fileSize = 0;
            if (lastAccess.isEmpty()) {
                return fileSize;
            }
            Set<Map.Entry<File, Long>> entries = lastAccess.entrySet();
            synchronized (lastAccess) {
                for (Map.Entry<File, Long> entry : entries) {
                    if (fileToRemove == null) {
                        fileToRemove = entry.getKey();
                        oldestValue = entry.getValue();
                    } else {
                        Long lastValueOfEntry = entry.getValue();
                        // Strict comparison: on equal times, the first entry met in the map's
                        // unspecified order stays chosen.
                        if (lastValueOfEntry < oldestValue) {
                            fileToRemove = entry.getKey();
                            oldestValue = lastValueOfEntry;
                        }
                    }
                }
            }

            fileSize = sizeOf(fileToRemove);
            if (fileToRemove.delete() || !fileToRemove.exists()) {
                lastAccess.remove(fileToRemove);
            }
            return fileSize;
        }

        /**
         * File.length returns 0 for a missing file.
         */
        long sizeOf(File file) {
            return file.length();
        }

    }

    /**
     * Parses the optional header at the start of a stored value. Trace: for "0000000001000-60
     * hello" the parts are "0000000001000" and "60". The value expires once the clock passes 1000
     * + 60 * 1000 = 61000 ms, and stripHeader returns "hello".
     */
    private static class CacheHeader {
        private static boolean isExpired(String _headerStr) {
            return isExpired(_headerStr.getBytes());
        }

        private static boolean isExpired(byte[] data) {
            String[] headers = splitHeader(data);
            // A value without a valid header never expires.
            if (null == headers || headers.length != 2) {
                return false;
            }
            String timeStampStr = headers[0];
            // Drops leading zeros one at a time, so "0001000" becomes "1000".
            while (true) {
                if (timeStampStr.startsWith("0")) {
                    timeStampStr = timeStampStr.substring(1,
                            timeStampStr.length());
                    continue;
                }
                break;
            }
            // Non-numeric parts make Long.valueOf throw NumberFormatException, which get does not
            // catch, so it reaches get's caller.
            long timeStamp = Long.valueOf(timeStampStr);
            long maxAge = Long.valueOf(headers[1]);
            // maxAge is in seconds, hence the * 1000 to compare it with milliseconds.
            if (System.currentTimeMillis() > timeStamp + maxAge * 1000) {
                return true;
            }
            return false;
        }

        /**
         * Cuts through the first space only when hasHeader accepts the bytes; otherwise, null
         * included, the input is returned as it is.
         */
        private static String stripHeader(String _headerStr) {
            String header = _headerStr;
            if (null != _headerStr) {
                byte[] content = _headerStr.getBytes();
                if (hasHeader(content)) {
                    header = _headerStr.substring(
                            _headerStr.indexOf(' ') + 1,
                            _headerStr.length());
                }
            }
            return header;
        }


        // 头部格式：13位时间戳 + '-' + 有效秒数 + 空格
        private static boolean hasHeader(final byte[] data) {
            // Requires more than 15 bytes, '-' at index 13 and the first space after index 14, so
            // the age has at least one digit: "1234567890123-5 x" passes, with its space at 15.
            if (data == null || data.length <=15 || data[13] != '-' || indexOfByte(data, ' ') <= 14) {
                return false;
            }
            return true;
        }

        private static String[] splitHeader(final byte[] data) {
            if (!hasHeader(data)) {
                return null;
            }
            // The timestamp is bytes 0 to 12; the age runs from index 14 up to the first space.
            return new String[] {
                    new String(copyRange(data, 0, 13)),
                    new String(copyRange(data, 14, indexOfByte(data, ' '))) };
        }

        /**
         * Compares each byte with the char and returns -1 when it is absent.
         */
        private static int indexOfByte(final byte[] data, final char b) {
            for (int i = 0; i < data.length; i++) {
                if (data[i] == b) {
                    return i;
                }
            }
            return -1;
        }


        /**
         * Copies original from index from up to but not including to. A range past the end leaves
         * the rest zero, and to < from throws IllegalArgumentException.
         */
        private static byte[] copyRange(final byte[] original, final int from,
                                        final int to) {
            final int newLength = to - from;
            if (newLength < 0) {
                throw new IllegalArgumentException(from + " > " + to);
            }
            final byte[] copy = new byte[newLength];
            System.arraycopy(original, from, copy, 0,
                    Math.min(original.length - from, newLength));
            return copy;
        }

    }
}
