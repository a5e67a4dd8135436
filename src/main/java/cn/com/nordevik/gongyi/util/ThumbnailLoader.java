/*
 * Shows downscaled thumbnails of local image files in ImageViews. display looks in a
 * soft-reference memory cache keyed by path plus requested size. A miss becomes a LoadRequest
 * pushed onto a stack, so the newest request runs first, and processNext hands one request at a
 * time to a HandlerThread. WorkerHandler reads the disk cache or decodes and crops the file, fills
 * the memory cache and sends message 2 to ResultHandler on the main thread, which applies the
 * bitmap and calls processNext again. The instance must first be obtained on the main thread.
 */
package cn.com.nordevik.gongyi.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import cn.com.nordevik.gongyi.http.SignUtils;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;

public class ThumbnailLoader {

    public DiskCache diskCache;
    public android.support.v4.util.LruCache<String, SoftReference<Bitmap>> memoryCache;
    /**
     * Created lazily by the first processNext; ResultHandler continues the queue only once it
     * exists.
     */
    Handler loaderHandler;
    /**
     * display resets this to false, so results go to the image unless another caller sets it.
     */
    boolean setAsBackground = false;
    private Stack<LoadRequest> pendingRequests = new Stack<LoadRequest>();
    /**
     * Holds requests sent to the worker and not yet answered; ResultHandler removes the head for
     * each result.
     */
    Queue<LoadRequest> inFlight = new LinkedList<LoadRequest>();

    /**
     * False from dispatch until ResultHandler handles the reply, which keeps a second request from
     * being sent.
     */
    boolean workerIdle = true;

    /**
     * Starts true; the worker sets it after a fresh crop and ResultHandler clears it after
     * applying a result.
     */
    boolean fadeNext = true;

    /**
     * The field initializer runs inside the constructor, which getInstance allows only on the main
     * thread, so results are handled there.
     */
    private Handler resultHandler = new ResultHandler(this);

    private static ThumbnailLoader instance;
    private static Context appContext;

    /**
     * Constructs a loader with a memory cache and a disk cache.
     */
    private ThumbnailLoader(Context context) {
        // The memory class in megabytes is capped at 32 and an eighth of it is taken in bytes: 32
        // gives 4194304, 24 gives 3145728.
        int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        if (memoryClass > 32) {
            memoryClass = 32;
        }
        final int cacheSize = 1024 * 1024 * memoryClass / 8;
        memoryCache = new ThumbnailLruCache(this, cacheSize);

        // 20971520 bytes is 20 MiB.
        diskCache = DiskCache.open(context, DiskCache.getCacheFile(context, "thumbnails"), 20971520L);
    }

    /**
     * Throws when called off the main thread. The first context builds the instance, while every
     * call updates appContext, which getCachePath reads.
     */
    public static ThumbnailLoader getInstance(Context context) {
        appContext = context;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Cannot instantiate outside UI thread.");
        }
        if (instance == null) {
            instance = new ThumbnailLoader(appContext);
        }
        return instance;
    }

    public void display(ImageView view, String path, int placeHolderDrawable, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        setAsBackground = false;
        if (view == null) {
            return;
        }
        // A non-negative placeholder is set as the background only when the view has none, and the
        // old image is cleared so a reused view shows no stale picture.
        if (placeHolderDrawable >= 0) {
            if (view.getBackground() == null) {
                view.setBackgroundResource(placeHolderDrawable);
            }
            view.setImageDrawable(null);
        }
        if (path == null || path.equals("")) {
            return;
        }
        // The tag is set before any lookup so ResultHandler can tell when a later display call
        // took the view over.
        view.setTag(path);
        // The key is the path followed by the width and height digits, e.g. "/a.jpg" at 200x150
        // gives "/a.jpg200150"; the worker stores bitmaps under the same key.
        if (memoryCache.get(path + reqWidth + reqHeight) != null) {
            bitmap = memoryCache.get(path + reqWidth + reqHeight).get();
        }
        if (bitmap == null) {
            // Create thumbnail, if needed
            String thumbPath = getCachePath(path);
            // A path without a dot gets no cache path and no load request.
            if (thumbPath != null) {
                enqueue(new LoadRequest(view, path, thumbPath, placeHolderDrawable, reqWidth, reqHeight));
            }
        } else {
            // Show bitmap
            setImage(view, path, bitmap, false);
        }
    }

    /**
     * Drops earlier pending requests for the same view, compared by identity, so a recycled row
     * only loads its newest path; a request already sent to the worker is not affected.
     */
    public void enqueue(ThumbnailLoader.LoadRequest request) {
        // Prevent duplicates
        Iterator<LoadRequest> iterator = pendingRequests.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().view == request.view) {
                iterator.remove();
            }
        }

        pendingRequests.push(request);
        processNext();
    }

    // 开始加载任务
    final void processNext() {
        // Lazy initialize worker thread
        if (loaderHandler == null) {
            HandlerThread loaderThread = new HandlerThread("image_loader");
            loaderThread.start();
            loaderHandler = new WorkerHandler(loaderThread.getLooper());
        }
        // Sends at most one request; the next one waits until ResultHandler marks the worker idle.
        if (workerIdle && pendingRequests.size() > 0) {
            LoadRequest request = pendingRequests.pop();
            // 1: load request for the worker thread
            Message message = loaderHandler.obtainMessage(1, request);
            loaderHandler.sendMessage(message);
            workerIdle = false;
            // The reply is handled on the main thread, which is busy running this method, so the
            // request is queued before its result is read.
            inFlight.add(request);
        }
    }

    final void setImage(ImageView imageView, String path, Bitmap bitmap, boolean animate) {
        // Rotates the bitmap by the degree BitmapUtils reads from the source path.
        bitmap = BitmapUtils.rotateBitmap(BitmapUtils.readPictureDegree(path), bitmap);
        if (animate) {
            // Cross-fades from transparent to the bitmap over 300 ms.
            TransitionDrawable drawable = new TransitionDrawable(new Drawable[]{new ColorDrawable(Color.TRANSPARENT), new BitmapDrawable(bitmap)});
            drawable.setCrossFadeEnabled(true);
            imageView.setImageDrawable(drawable);
            drawable.startTransition(300);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    final void setBackgroundImage(ImageView imageView, String path, Bitmap bitmap, boolean animate) {
        bitmap = BitmapUtils.rotateBitmap(BitmapUtils.readPictureDegree(path), bitmap);
        if (animate) {
            TransitionDrawable drawable = new TransitionDrawable(new Drawable[]{new ColorDrawable(Color.TRANSPARENT), new BitmapDrawable(bitmap)});
            drawable.setCrossFadeEnabled(true);
            imageView.setBackgroundDrawable(drawable);
        } else {
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
    }

    /**
     * Builds cacheDir/<hash><ext>, with the hash from SignUtils.md5Hex over the path bytes and the
     * extension including its dot; e.g. "/sdcard/a.jpg" ends in ".jpg".
     */
    public String getCachePath(String path) {
        int index = path.lastIndexOf('.');
        if (index == -1) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // 缩略图文件路径：Cache/md5(path)+后缀
        sb.append(appContext.getCacheDir().toString());
        sb.append('/');
        sb.append(SignUtils.md5Hex(path.getBytes())).append(path.substring(index));
        return sb.toString();
    }

    /**
     * Holds one display call's parameters; a reqWidth or reqHeight of 0 means no crop and a cache
     * key of the path alone.
     */
    class LoadRequest {

        int reqWidth = 0;
        int reqHeight = 0;
        ImageView view;
        String sourcePath;
        String thumbPath;

        @SuppressWarnings("unused")
        int placeholderRes;

        LoadRequest(ImageView view, String sourcePath, String thumbPath, int placeHolderDrawable, int reqWidth, int reqHeight) {
            this.view = view;
            this.sourcePath = sourcePath;
            this.thumbPath = thumbPath;
            this.placeholderRes = placeHolderDrawable;
            this.reqWidth = reqWidth;
            this.reqHeight = reqHeight;
        }
    }

    // Thumbnail worker thread
    class WorkerHandler extends Handler {

        /**
         * Bound to the image_loader thread's looper, so handleMessage runs off the main thread.
         */
        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    // quit the worker looper
                    case 3:
                        // Message 3 ends the worker thread's loop.
                        Looper.myLooper().quit();
                        break;

                    // load request
                    case 1:
                        Bitmap bitmap = null;
                        if (msg.obj != null && msg.obj instanceof LoadRequest) {
                            LoadRequest request = (LoadRequest) msg.obj;
                            String path = request.sourcePath;
                            // The disk cache is keyed by the source path and checked before any
                            // decoding.
                            bitmap = diskCache.get(path);
                            if (bitmap == null) {
                                if (path == null) {
                                    break;
                                }
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inSampleSize = 1;
                                options.inJustDecodeBounds = true;
                                // This first pass reads only the dimensions.
                                BitmapFactory.decodeFile(path, options);
                                // The sample size is pixels × 4 / 1800000: a 4000x3000 photo gives
                                // 26, which BitmapFactory rounds down to 16; under 450000 pixels
                                // the result is 0, which is treated as 1.
                                options.inSampleSize = options.outHeight * options.outWidth * 4 / (600 * 3000);
                                options.inJustDecodeBounds = false;
                                // Decode the bitmap
                                bitmap = BitmapFactory.decodeFile(path, options);
                                // Make thumbnail
                                if (request.reqWidth != 0 && request.reqHeight != 0) {
                                    // Center-crops to exactly the requested size and recycles the
                                    // decoded bitmap.
                                    bitmap = ThumbnailUtils.extractThumbnail(bitmap, request.reqWidth, request.reqHeight,
                                            ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                                    // Only fresh crops ask for a fade; disk hits leave fadeNext as
                                    // it is.
                                    fadeNext = true;
                                }
                            }
                            if (bitmap != null) {
                                // Disk hits are cached in memory too, and an existing entry is
                                // kept.
                                if (request.reqWidth != 0 && request.reqHeight != 0) {
                                    if (memoryCache.get(path + request.reqWidth + request.reqHeight) == null) {
                                        memoryCache.put(path + request.reqWidth + request.reqHeight, new SoftReference<Bitmap>(bitmap));
                                    }
                                } else {
                                    if (memoryCache.get(path) == null) {
                                        memoryCache.put(path, new SoftReference<Bitmap>(bitmap));
                                    }
                                }
                            }

                        }
                        // The reply is sent even when no bitmap resulted, so ResultHandler still
                        // removes the request and frees the worker.
                        if (resultHandler != null) {
                            // 2: loaded result for the UI thread
                            Message resultMessage = resultHandler.obtainMessage(2, bitmap);
                            resultHandler.sendMessage(resultMessage);
                        }
                        break;
                }
            }
        }
    }

}
