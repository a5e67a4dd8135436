/*
 * Shows messages in two tabs, text and system, using a ViewPager whose FragmentPagerAdapter builds
 * MessageListFragment for position 0 and SystemMessageListFragment for position 1. A
 * TabPageIndicator is bound to the pager, fed one count string per tab, and given a
 * MessagePageChangeListener. The page count and the tab labels both come from the titles list, so
 * titles and tagCounts must stay in the same order and length.
 */
package cn.com.nordevik.gongyi.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.happiness.MessageListFragment;
import cn.com.nordevik.gongyi.happiness.SystemMessageListFragment;
import cn.com.nordevik.gongyi.view.tabpage.TabPageIndicator;

import java.util.ArrayList;

public class MessageActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private ArrayList<String> titles = new ArrayList<String>();
    /**
     * One count string per tab, by position. Each starts at "0" and is handed to the indicator as
     * a badge count.
     */
    private ArrayList<String> tagCounts = new ArrayList<String>();
    private int currentIndex = 0;

    TabPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_titlename);
        title.setText("消息");
        titles = new ArrayList<String>();
        titles.add("文字");
        titles.add("系统");
        // Positions 0 and 1 line up with the "文字" and "系统" entries in titles.
        tagCounts.add(0, "0");
        tagCounts.add(1, "0");
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        viewPager.setAdapter(pagerAdapter);
        // Bind the tabs to the ViewPager
        tabIndicator.setViewPager(viewPager);
        // Counts are set after setViewPager and applied by the notifyDataSetChanged call that
        // follows.
        tabIndicator.setTagsCount(tagCounts);
        tabIndicator.setOnPageChangeListener(new MessagePageChangeListener(this));// tabPageIndicator当前页面的滚动监听
        tabIndicator.notifyDataSetChanged();
        // Opens on the first tab, since currentIndex is 0.
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Uses the outer titles list, so getCount is 2 here, and getItem is only asked for positions 0
     * and 1.
     */
    private class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (position == 0) {
                fragment = MessageListFragment.newInstance();
            } else if (position == 1) {
                fragment = SystemMessageListFragment.newInstance();
            }
            return fragment;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }
    }
}
