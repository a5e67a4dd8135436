/*
 * Forwards each tag tap to the adapter's delete dialog with the fixed string "1" and the tapped
 * food's id.
 */
package cn.com.nordevik.gongyi.adapter;

import cn.com.nordevik.gongyi.bean.FoodBean;
import cn.com.nordevik.gongyi.view.widget.TagListView;
import cn.com.nordevik.gongyi.view.widget.TagView;

class BreakfastTagClickListener implements TagListView.OnTagClickListener {

    final FoodAdapter adapter;

    BreakfastTagClickListener(FoodAdapter foodAdapter) {
        adapter = foodAdapter;
    }

    @Override
    public void onTagClick(TagView tagView, FoodBean.FoodBeanList food) {
        // The tapped TagView is ignored; only the bound food item decides what gets deleted.
        adapter.showDeleteDialog("1", food.getFood_id());
    }
}
