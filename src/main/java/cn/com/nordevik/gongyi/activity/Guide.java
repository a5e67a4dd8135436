/*
 * Presents a swipeable guide of three full-screen images in a ViewPager, where only a tap on the
 * last image does anything, through GuideClickListener.
 */
package cn.com.nordevik.gongyi.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class Guide extends BaseActivity {

    private ViewPager pager;
    private ViewPagerAdapter adapter;
    private List<View> pages;

    /**
     * The order here is page order, and the last entry becomes the tappable page.
     */
    private int[] imageRes = {R.drawable.yin_1, R.drawable.yin_2, R.drawable.yin_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);
        setupPager();
    }

    private void setupPager() {
        pages = new ArrayList<>();
        addGuideImages();

        pager = (ViewPager) findViewById(R.id.pager);

        adapter = new ViewPagerAdapter(pages);
        pager.setAdapter(adapter);
        // Opens on the first image.
        pager.setCurrentItem(0);
    }

    private void addGuideImages() {
        for (int i = 0; i < imageRes.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            // The picture is set as the background, so the CENTER_INSIDE scale type above does not
            // apply to it and the background stretches to the view's size.
            imageView.setBackgroundResource(imageRes[i]);
            pages.add(imageView);

            // 设置点击处理事件
            if (i + 1 == imageRes.length) {
                // Reached only for the last index, which is i == 2 with three images.
                imageView.setOnClickListener(new GuideClickListener(this));
            }
        }
    }
}
