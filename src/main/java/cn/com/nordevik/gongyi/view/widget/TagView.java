package cn.com.nordevik.gongyi.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import cn.com.nordevik.gongyi.bean.FoodBean;

/**
 * One food tag of a TagListView; the food is its tag (getTag). In delete mode it shows a red ×.
 */
public class TagView extends TextView {

    public TagView(Context context, FoodBean.FoodBeanList food, boolean deleteMode) {
        super(context);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        // Horizontal padding is twice the vertical: 12dp sideways, 6dp top and bottom.
        setPadding(pad * 2, pad, pad * 2, pad);
        // TagListView.onClick reads the food back from this tag.
        setTag(food);
        setText(deleteMode ? food.getName() + " ×" : food.getName());
        setTextColor(Color.parseColor(deleteMode ? "#F05A5A" : "#3DC3F7"));
        setBackgroundColor(Color.parseColor(deleteMode ? "#FDECEC" : "#E8F7FE"));
    }
}
