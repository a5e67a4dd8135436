/*
 * LRU map from path-and-size keys to soft thumbnail references; ThumbnailLoader sets the capacity,
 * and each entry counts as one unit.
 */
package cn.com.nordevik.gongyi.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

class ThumbnailLruCache extends android.support.v4.util.LruCache<String, SoftReference<Bitmap>> {
    final ThumbnailLoader owner;
    ThumbnailLruCache(ThumbnailLoader thumbnailLoader, int maxMemory) {
        super(maxMemory);
        owner= thumbnailLoader;
    }
}
