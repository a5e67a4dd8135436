/*
 * Runnable posted by ImageLoader.postBitmap; on the handler's thread it clears the view's
 * background drawable, then shows the bitmap as its image.
 */
package cn.com.nordevik.gongyi.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

class SetBitmapTask implements Runnable {
    final ImageLoader owner;
    final ImageView imageView;
    final Bitmap bitmap;

    SetBitmapTask(ImageLoader imageLoader, ImageView imageView, Bitmap bitmap) {
        owner= imageLoader;
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        System.out.println("*********加载图片***********");
        imageView.setBackgroundDrawable(null);
        imageView.setImageBitmap(bitmap);
    }

}
