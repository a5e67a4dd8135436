/*
 * Lazily built, process-wide holder for one Volley request queue and one image loader whose
 * bitmaps go into a screen-sized BitmapLruCache. Callers enqueue requests under an optional tag
 * and cancel them later by the same tag.
 */
package cn.com.nordevik.gongyi.http;

import android.content.Context;

import cn.com.nordevik.gongyi.http.cache.BitmapLruCache;
import cn.selrenix.UrlHostMapper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Volley管理类
 */
public class RequestManager {

    private static RequestManager instance;
    private Context context;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private RequestManager(Context context) {
        this.context = context;
        // Runs while requestQueue is still null, so this call creates the queue before the
        // ImageLoader below needs it.
        requestQueue = getRequestQueue();
        imageLoader = new ImageLoader(requestQueue, new BitmapLruCache(context));
    }

    /**
     * Only the context passed on the first call is kept; contexts passed on later calls are
     * ignored.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null)
            instance = new RequestManager(context);
        return instance;
    }

    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context, new HurlStack(new UrlHostMapper()));
        return requestQueue;
    }

    public <T> void addRequest(Request<T> request, Object tag) {
        if (tag != null)
            request.setTag(tag);
        getRequestQueue().add(request);
    }

    public void cancelRequests(Object tag) {
        // Volley's cancelAll rejects a null tag, so a null tag cancels nothing.
        if (tag != null)
            getRequestQueue().cancelAll(tag);
    }

    /**
     * 获取图片加载器
     * @return 图片加载器
     */
    public ImageLoader getImageLoader() {
        return imageLoader;
    }

}
