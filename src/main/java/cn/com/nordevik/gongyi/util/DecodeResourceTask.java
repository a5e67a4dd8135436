/*
 * Decodes a drawable resource with the loader's context and passes the bitmap to postBitmap, which
 * posts it to the view; ImageLoader runs this on its executor to show placeholders.
 */
package cn.com.nordevik.gongyi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

class DecodeResourceTask implements Runnable {
    final ImageLoader owner;
    final int resId;
    final ImageView imageView;

    DecodeResourceTask(ImageLoader imageLoader, int resId, ImageView imageView) {
        owner= imageLoader;
        this.resId = resId;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapFactory.decodeResource(owner.context.getResources(), resId);

        owner.postBitmap(imageView, bitmap);
    }

}
