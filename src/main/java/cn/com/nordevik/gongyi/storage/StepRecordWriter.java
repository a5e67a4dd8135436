/*
 * Writes step records to step.txt off the caller's thread. enqueue puts a message on an unbounded
 * queue, and a single background thread, started when the class is first loaded, takes messages
 * one at a time and writes each through TextFileStore. Because writeContent replaces the file,
 * step.txt holds only the last non-empty message written.
 */
package cn.com.nordevik.gongyi.storage;

import android.os.Process;
import android.text.TextUtils;

import cn.com.nordevik.gongyi.util.LogUtil;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public class StepRecordWriter implements Runnable {
    public static void enqueue(String msg) {
        // Taken in the order they were added, so the newest record is written last.
        pendingQueue.add(msg);
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        TextFileStore fileHandle = null;
        while (true) {
            String msg = null;
            try {
                msg = pendingQueue.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
                continue;
            }
            // The file is opened when the first message arrives, and if that fails the next
            // message tries again.
            if (null == fileHandle) {
                try {
                    fileHandle = new TextFileStore("step.txt");
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.logInfo(e.getMessage());
                }
            }

            if (null != fileHandle && !TextUtils.isEmpty(msg)) {
                try {
                    fileHandle.writeContent(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Declared before the static block so the queue exists when the worker thread starts.
     */
    private static final LinkedBlockingQueue<String> pendingQueue = new LinkedBlockingQueue<String>();

    // 后台线程依次把队列中的内容写入 step.txt
    static {
        new Thread(new StepRecordWriter()).start();
    }
}
