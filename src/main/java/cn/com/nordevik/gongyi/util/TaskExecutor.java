/*
 * Runs Runnables on a thread pool and keeps each Future under a sequential id, while a daemon
 * timer runs FutureCleaner every six seconds.
 */
package cn.com.nordevik.gongyi.util;

import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private final ThreadPoolExecutor executor;
    private final Timer timer;
    ConcurrentHashMap<Integer, Future<?>> futures;
    private int id;

    public TaskExecutor() {
        SynchronousQueue<Runnable> queue = new SynchronousQueue<Runnable>();
        // A SynchronousQueue holds no tasks, so once all 9 threads are busy the submitting thread
        // runs the task itself.
        executor = new ThreadPoolExecutor(3, 9, 30,
                TimeUnit.SECONDS, queue,
                new ThreadPoolExecutor.CallerRunsPolicy());
        timer = new Timer(true);
        futures = new ConcurrentHashMap<Integer, Future<?>>();
        timer.schedule(new FutureCleaner(this), 0, 6000);

    }

    /**
     * 提交任务
     */
    public int submit(Runnable task) {
        int taskId = id++;
        Future<?> future = executor.submit(task);

        futures.put(taskId, future);

        return taskId;
    }
}
