/*
 * Plain Handler on its creating thread's looper, used to post bitmaps.
 */
package cn.com.nordevik.gongyi.util;

import android.os.Handler;

class UiHandler extends Handler {
    final ImageLoader owner;
    UiHandler(ImageLoader imageLoader) {
        owner= imageLoader;
    }
}
