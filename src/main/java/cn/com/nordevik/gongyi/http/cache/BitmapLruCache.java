/*
 * Volley image cache keyed by URL. Its capacity and entry sizes are both counted in bytes, so the
 * least recently used bitmaps are evicted once total pixel memory exceeds the screen-based budget.
 */
package cn.com.nordevik.gongyi.http.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;

import com.android.volley.toolbox.ImageLoader;

/**
 * Bitmap缓存类
 */
public class BitmapLruCache extends LruCache implements ImageLoader.ImageCache {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    public BitmapLruCache(Context context) {
        this(calculateCacheSize(context));
    }

    public static int calculateCacheSize(Context context) {
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        final int screenWidth = displayMetrics.widthPixels;
        final int screenHeight = displayMetrics.heightPixels;
        // Four bytes per pixel times three full screens: a 1080×1920 display gives 24,883,200
        // bytes.
        return 4 * 3 * screenWidth * screenHeight;
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return bitmapSize((String) key, (Bitmap) value);
    }

    protected int bitmapSize(String key, Bitmap value) {
        // Bytes actually held by the bitmap's pixel rows, in the same unit as maxSize.
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return (Bitmap) get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

}
