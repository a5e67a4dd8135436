package cn.com.nordevik.gongyi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * 网络图片: loads through the given Volley ImageLoader and can draw with rounded corners.
 * NetworkImageView decodes each image at the view's laid-out size, so the forms that take a
 * width load the same way.
 */
public class HttpImageView extends NetworkImageView {

    private final Path clipPath = new Path();
    /**
     * The default 0 draws plain square corners.
     */
    private int cornerRadius;

    public HttpImageView(Context context) {
        super(context);
    }

    public HttpImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(String url, ImageLoader imageLoader) {
        setImageUrl(url, imageLoader);
    }

    public void loadImage(String url, ImageLoader imageLoader, int width) {
        setImageUrl(url, imageLoader);
    }

    public void loadImageWithWidth(String url, ImageLoader imageLoader, int width) {
        setImageUrl(url, imageLoader);
    }

    public void setImageUrl(String url, ImageLoader imageLoader, int width) {
        setImageUrl(url, imageLoader);
    }

    public void setScaledImageUrl(String url, ImageLoader imageLoader, int width) {
        setImageUrl(url, imageLoader);
    }

    public void setErrorImage(int resId) {
        // Shown when loading fails.
        setErrorImageResId(resId);
    }

    /**
     * Corner radius in px; half the view's size draws it round.
     */
    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        invalidate();
    }

    public void setRadius(int radius) {
        setCornerRadius(radius);
    }

    public void setRoundRadius(int radius) {
        setCornerRadius(radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of 0 or less skips clipping.
        if (cornerRadius > 0) {
            clipPath.reset();
            // The same radius is used on both axes.
            clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius,
                    cornerRadius, Path.Direction.CW);
            // The clip is set before super.onDraw so the image is drawn inside it.
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
