/*
 * Runs on the thread that FileStore starts from its constructor. It lists the store's directory,
 * sums file lengths, counts files and seeds lastAccess with each file's modification time, then
 * publishes the sums into the store's atomic counters.
 */
package cn.com.nordevik.gongyi.util;

import java.io.File;

class CacheScanner implements Runnable {
    final PrefsUtil.FileStore store;

    CacheScanner( PrefsUtil.FileStore fileStore) {
        this.store= fileStore;
    }

    @Override
    public void run() {
        int totalSize = 0;
        int fileCount = 0;
        File[] files = store.directory.listFiles();
        // listFiles returns null if the directory is missing or cannot be read; the counters then
        // keep their current values.
        if (null == files) {
            return ;
        }
        int count = files.length;
        for (int i = 0; i < count; i++) {
            File file = files[i];
            totalSize += store.sizeOf(file);
            fileCount++;
            store.lastAccess.put(file, file.lastModified());
        }
        // set, not add, so the counters hold exactly what the scan found.
        store.totalSize.set(totalSize);
        store.fileCount.set(fileCount);
    }
}
