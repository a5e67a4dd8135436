/*
 * Timer task that prunes the owner's futures map, removing each entry whose future is done or
 * cancelled.
 */
package cn.com.nordevik.gongyi.util;

import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.Future;

class FutureCleaner extends TimerTask {
    final TaskExecutor owner;

    FutureCleaner(TaskExecutor owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int id;
        Future<?> future;
        // Removing during this loop is allowed because the map is a ConcurrentHashMap.
        for (Map.Entry<Integer, Future<?>> entry : owner.futures.entrySet()) {
            future = entry.getValue();
            id = entry.getKey();

            if (future.isCancelled() || future.isDone()) {
                owner.futures.remove(id);
            }
        }
    }
}
