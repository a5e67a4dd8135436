/*
 * Holds one process-wide flag in the private "gongyi_msg" SharedPreferences file and passes
 * changes to registered listeners. saveFeedCount writes 1 or 0 under "pref_key_feed_count" with a
 * synchronous commit before calling each live count listener, so a listener that reads
 * getFeedCount sees the new value. notifyRefresh only signals refresh listeners and stores
 * nothing. Listeners are held through weak references, so a collected listener is skipped rather
 * than called.
 */
package cn.com.nordevik.gongyi.seceiver;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FeedStateNotifier {

    private static FeedStateNotifier instance;
    private SharedPreferences prefs;

    private List<WeakReference<FeedCountListener>> countListeners;

    private List<WeakReference<FeedRefreshListener>> refreshListeners;

    public interface FeedCountListener {
        void onCountChanged(int newCount);
    }

    public interface FeedRefreshListener {
        void  onRefresh();
    }

    private FeedStateNotifier(Context context) {
        prefs = context.getSharedPreferences("gongyi_msg", Context.MODE_PRIVATE);
        this.countListeners = new ArrayList<WeakReference<FeedCountListener>>();
        this.refreshListeners = new ArrayList<WeakReference<FeedRefreshListener>>();
    }

    /**
     * The first caller's context opens the preferences; later calls return the same instance and
     * ignore their argument.
     */
    public static synchronized FeedStateNotifier getInstance(Context context) {
        if ( instance == null) {
            instance = new FeedStateNotifier(context);
        }

        return instance;
    }

    public void clearListeners() {
        this.countListeners.clear();
        this.refreshListeners.clear();
    }

    public void saveFeedCount(boolean hasUnread) {
        int storedCount = hasUnread ? 1 : 0;
        prefs.edit().putInt("pref_key_feed_count", storedCount).commit();
        for (WeakReference<FeedCountListener> listenerRef : countListeners) {
            if (listenerRef != null) {
                // A cleared reference yields null and is passed over; its entry stays until
                // clearListeners or removeCountListener drops it.
                FeedCountListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onCountChanged(storedCount);
                }
            }
        }
    }

    public void notifyRefresh() {
        for (WeakReference<FeedRefreshListener> listenerRef : refreshListeners) {
            if (listenerRef != null) {
                FeedRefreshListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        }
    }

    public int getFeedCount() {
        return prefs.getInt("pref_key_feed_count", 0);
    }

    public void addCountListener(FeedCountListener listener) {
        this.countListeners.add(new WeakReference<FeedCountListener>(listener));
    }

    public void removeCountListener(FeedCountListener listener) {
        // Compares the referent by identity, so passing null also removes every entry whose
        // listener has been collected.
        this.countListeners.removeIf(listenerRef -> listenerRef.get() == listener);
    }

    public void addRefreshListener(FeedRefreshListener listener) {
        this.refreshListeners.add(new WeakReference<FeedRefreshListener>(listener));
    }
}
