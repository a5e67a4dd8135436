/*
 * Serves a fixed list of prebuilt views as ViewPager pages: each position's page is the list entry
 * itself, added to the pager when created and removed when destroyed, and the view doubles as the
 * page key. No state is saved or restored.
 */
package cn.com.nordevik.gongyi.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }


    @Override
    public int getCount() {
        return views.size();

    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as its key.
        return (view == object);
    }


    /**
     * A view can have only one parent, so a list entry must not already be attached elsewhere when
     * its page is created.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader loader) {

    }

    @Override
    public void startUpdate(View container) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that every page is gone after each notifyDataSetChanged,
        // so all current pages are destroyed and re-created from the list.
        return POSITION_NONE;
    }

    @Override
    public void finishUpdate(View container) {

    }

}
