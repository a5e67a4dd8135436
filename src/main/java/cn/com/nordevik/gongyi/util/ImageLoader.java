/*
 * Loads images by URL into ImageViews through a soft-reference memory cache, a disk cache and
 * background threads. loadImage first tries memory, then disk. On a miss it shows a placeholder
 * and registers the view under the URL in pendingViews, and only the first miss for a URL starts a
 * LoadThread. A LoadThread decodes the image, fills both caches, posts the bitmap to every
 * registered view still tagged with that URL, and then onLoadFinished frees its slot and starts a
 * queued URL. Bitmaps reach views through uiHandler, so the instance must first be obtained on the
 * main thread.
 */
package cn.com.nordevik.gongyi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class ImageLoader {

    Context context;
    public DiskCache diskCache;
    public android.support.v4.util.LruCache<String, SoftReference<Bitmap>> memoryCache;
    TaskExecutor executor;
    Handler uiHandler;

    private static ImageLoader instance;
    private static Context appContext;

    /**
     * Maps each URL being loaded to the views waiting for it. An entry exists from the first miss
     * until onLoadFinished or removeCache drops it, and its presence is what stops a second thread
     * for the same URL.
     */
    private Map<String, Set<ImageView>> pendingViews = null;
    private Map<String, Thread> loadingThreads = null;
    /**
     * Holds URLs that could not start a thread; because it is a Stack, the URL queued most
     * recently starts first.
     */
    private Stack<String> waitingUrls;

    private Map<String, ImageSize> pendingSizes = null;

    private int busy = 0;

    /**
     * Sets up the LRU cache and the disk cache.
     *
     * @param context Something to interact with the filesystem.
     */
    private ImageLoader(Context context) {
        this.context = context;
        waitingUrls = new Stack<String>();
        // Takes an eighth of the heap limit as the LRU capacity, e.g. 268435456 bytes gives
        // 33554432.
        final long maxMemory = Runtime.getRuntime().maxMemory();// 获得最大的内存
        final int cacheSize = (int) (maxMemory / 8);
        // Any failure here leaves the later fields null. A disk cache that cannot be opened is
        // null and skipped, so images then come from memory only.
        try {
            memoryCache = new BitmapLruCache(this, cacheSize);
            // 8 * 1024 * 1024 = 8388608 is the size handed to DiskCache.open.
            diskCache = DiskCache.open(context, DiskCache.getCacheFile(context, "pregnant"), 8 * 1024 * 1024);
            executor = new TaskExecutor();
            pendingViews = new HashMap<String, Set<ImageView>>();
            loadingThreads = new HashMap<String, Thread>();
            pendingSizes = new HashMap<String, ImageSize>();
            // getInstance only constructs on the main thread, so this Handler is bound to the main
            // looper and posted bitmaps are applied there.
            uiHandler = new UiHandler(this);
            System.out.println("new crate!!!!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws when called off the main thread. Only the first call's context reaches the
     * constructor; later calls just overwrite appContext.
     */
    public static ImageLoader getInstance(Context context) {
        appContext = context;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Cannot instantiate outside UI thread.");
        }
        if (instance == null) {
            instance = new ImageLoader(appContext);
        }
        return instance;
    }

    public void displayImage(ImageView v, String loadUrl, int resID) {
        loadImage(loadUrl, v, resID);
    }

    /**
     * @param url        网址
     * @param v          视图
     * @param placeholderID   加载中的图片资源
     */
    private synchronized void loadImage(String url, ImageView v, int placeholderID) {

        if (v == null || url == null || "".equals(url)) {
            return;
        }

        // The tag records the URL this view wanted last. notifyViews skips views whose tag changed
        // meanwhile, so a reused view does not receive an older request's bitmap.
        v.setTag(url);

        Bitmap bitmap = getMemory(url);

        // A memory hit is applied directly on the calling thread and clears the view's background.
        if (bitmap != null) {
            System.out.println("有缓存" + bitmap.getWidth());
            v.setBackgroundDrawable(null);
            v.setImageBitmap(bitmap);

            return;
        } else if (diskCache != null && diskCache.contains(url)) {
            bitmap = diskCache.get(url);
            if (bitmap != null) {
                System.out.println("拿SD卡缓存");
                postBitmap(v, bitmap);
                return;
            }
        }

        showPlaceholder(v, placeholderID);

        System.out.println("------------->开启线程");

        // A URL already loading just gains this view, with no new thread; e.g. two views asking
        // for the same URL share one LoadThread and both receive its bitmap.
        if (pendingViews.containsKey(url)) {
            Set<ImageView> pendings = pendingViews.get(url);
            if (pendings == null) {
                pendings = new HashSet<ImageView>();
            }
            synchronized (pendings) {
                pendings.add(v);
            }
        } else {
            Set<ImageView> pendings = new HashSet<ImageView>();
            pendings.add(v);
            synchronized (pendingViews) {
                pendingViews.put(url, pendings);
            }

            synchronized (pendingSizes) {
                pendingSizes.put(url, new ImageSize(CommonUtils.dpToPx(context, 100.0F), CommonUtils.dpToPx(context, 100.0F)));
            }

            startLoadThread(url);
        }
    }

    private void startLoadThread(String url) {

        // Starts a thread only while fewer than 15 are registered and busy is 0; otherwise the URL
        // waits until onLoadFinished pops it.
        if (loadingThreads.size() < 15 && busy == 0) {
            LoadThread t = new LoadThread(url, new ImageSize(CommonUtils.dpToPx(context, 100.0F), CommonUtils.dpToPx(context, 100.0F)));
            t.start();
            synchronized (loadingThreads) {
                loadingThreads.put(url, t);
            }
        } else {
            synchronized (waitingUrls) {
                waitingUrls.add(url);
            }
        }
    }

    /**
     * Runs on the LoadThread and posts the bitmap to each registered view whose tag still equals
     * the URL.
     */
    private void notifyViews(String url, Bitmap bitmap) {
        Set<ImageView> pendings = pendingViews.get(url);
        if (pendings == null) {
            return;
        }
        Iterator<ImageView> it = pendings.iterator();
        while (it.hasNext()) {
            ImageView v = it.next();
            if (v == null) {
                continue;
            }
            if (!v.getTag().equals(url)) {
                continue;
            }
            postBitmap(v, bitmap);
        }
    }

    /**
     * Called from LoadThread's finally block, so the slot is freed and the pending entries are
     * dropped even when decoding throws; then at most one waiting URL is started.
     */
    private void onLoadFinished(String url) {
        synchronized (loadingThreads) {
            loadingThreads.remove(url);
        }
        // With the pending entry gone, a later request for this URL goes through the caches or a
        // new thread.
        removeCache(url);
        synchronized (waitingUrls) {
            if (waitingUrls.size() > 0 && busy == 0) {
                String nextUrl = waitingUrls.pop();
                LoadThread t = new LoadThread(nextUrl, new ImageSize(CommonUtils.dpToPx(context, 100.0F), CommonUtils.dpToPx(context, 100.0F)));
                t.start();
                synchronized (loadingThreads) {
                    loadingThreads.put(nextUrl, t);
                }
            }
        }
    }

    public void removeCache(String url) {
        synchronized (pendingViews) {
            pendingViews.remove(url);
        }

        synchronized (pendingSizes) {
            pendingSizes.remove(url);
        }
    }

    class LoadThread extends Thread {
        private String url;
        private int width = 0, height = 0;

        public LoadThread(String url, ImageSize size) {
            super(url);
            this.url = url;
            if (size != null) {
                width = size.width;
                height = size.height;
            }
        }

        @Override
        public void run() {
            // Caches the decoded bitmap in memory and on disk before notifying the views; a null
            // decode notifies nobody.
            try {
                Bitmap bitmap = BitmapUtils.decodeSampledBitmap(context, url, 100, 100);
                if (bitmap != null) {
                    putMemory(url, bitmap);
                    saveToDisk(url, bitmap);
                    notifyViews(url, bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("*********内存溢出************");
                // On failure it only logs and requests a garbage collection, and the finally block
                // still releases the URL.
                Runtime.getRuntime().gc();
            } finally {
                onLoadFinished(url);
            }
        }
    }

    /**
     * Posts a bitmap to an ImageView through the UI handler, if there is one.
     */
    void postBitmap(ImageView imageView, Bitmap bitmap) {
        // Does nothing when the constructor failed before creating uiHandler.
        if (uiHandler != null) {
            uiHandler.post(new SetBitmapTask(this, imageView, bitmap));
        }
    }

    /**
     * Sets a resource drawable to an ImageView.
     */
    private void loadResource(ImageView imageView, int placeholderID) {
        executor.submit(new DecodeResourceTask(this, placeholderID, imageView));
    }

    /**
     * Try to save an image to disk.
     */
    public void saveToDisk(Object key, Bitmap bitmap) {
        // Skips keys already on disk, so a URL is written once, and does nothing without a disk
        // cache.
        if (diskCache != null && !diskCache.contains(key.toString())) {
            diskCache.put(key.toString(), bitmap);
        }
    }

    public void putMemory(String url, Bitmap bitmap) {
        System.out.println("*********写缓存************");
        // Keeps any existing live entry; the SoftReference lets the collector free the bitmap
        // under memory pressure.
        if (getMemory(url) == null && bitmap != null) {
            memoryCache.put(url, new SoftReference<Bitmap>(bitmap));
        }
    }

    public Bitmap getMemory(String url) {
        // Returns null both when the URL is absent and when its soft reference has been cleared.
        return memoryCache.get(url) != null ? memoryCache.get(url).get() : null;
    }

    /**
     * Sets an ImageView to show a placeholder.
     */
    private void showPlaceholder(ImageView view, int placeholderID) {
        // A zero or negative ID means no placeholder; otherwise the resource is decoded on the
        // executor and posted like any other bitmap.
        if (placeholderID > 0) {
            loadResource(view, placeholderID);
        }
    }

    class ImageSize {
        int width, height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
