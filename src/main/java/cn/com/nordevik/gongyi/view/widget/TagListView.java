/*
 * Lays out TagViews left to right in rows that wrap at the view's width. Each row is as tall as
 * its tallest tag, and the same 8 dp gap separates both tags and rows. Measuring and layout share
 * one walk, placeTags, so the measured height matches where the tags end up. A tapped tag is
 * passed with its food to an optional listener.
 */
package cn.com.nordevik.gongyi.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.com.nordevik.gongyi.bean.FoodBean;

import java.util.List;

/**
 * 标签列表: shows foods as TagViews in rows that wrap, and reports a tapped tag to the listener.
 */
public class TagListView extends ViewGroup implements View.OnClickListener {

    private final int spacing;
    private boolean deleteMode;
    private OnTagClickListener listener;

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    /**
     * Applies to the tags set after it.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public void setTags(List<FoodBean.FoodBeanList> foods) {
        removeAllViews();
        for (FoodBean.FoodBeanList food : foods) {
            TagView tag = new TagView(getContext(), food, deleteMode);
            tag.setOnClickListener(this);
            addView(tag);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The food comes back from the view's tag, which the TagView constructor set.
            listener.onTagClick((TagView) v, (FoodBean.FoodBeanList) v.getTag());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // resolveSize keeps the wrapped height unless the parent's spec fixes it or caps it lower.
        setMeasuredDimension(width, resolveSize(placeTags(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeTags(r - l, true);
    }

    /**
     * Walks the tags left to right, starting a new row when one does not fit; lays them out if
     * asked. Returns the height used.
     */
    private int placeTags(int width, boolean layout) {
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Checking x > 0 lets a tag wider than the row sit alone on its own row. Example:
            // width 300 with 120 px tags and 8 px gaps; the third tag would start at x=256, and
            // 256+120 > 300, so it wraps to y = rowHeight + 8.
            if (x > 0 && x + w > width) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
        // The gap after the last row is not counted, and no tags give a height of 0.
        return y + rowHeight;
    }

    public interface OnTagClickListener {
        void onTagClick(TagView tagView, FoodBean.FoodBeanList food);
    }
}
