/*
 * LRU map from a URL to a soft bitmap reference; the owner sets the capacity, and each entry
 * counts as one unit.
 */
package cn.com.nordevik.gongyi.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

class BitmapLruCache extends android.support.v4.util.LruCache<String, SoftReference<Bitmap>> {
    final ImageLoader owner;
    BitmapLruCache(ImageLoader imageLoader, int maxMemory) {
        super(maxMemory);
        owner= imageLoader;
    }
}
