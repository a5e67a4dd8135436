/*
 * A ViewPager subclass that adds no behaviour; its constructor only passes the layout attributes
 * through.
 */
package cn.com.nordevik.gongyi.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the full-screen photo viewer.
 */
public class ZoomPhotoViewPager extends ViewPager {

    public ZoomPhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
