package cn.com.nordevik.gongyi.adapter;

import cn.com.nordevik.gongyi.bean.FoodBean;
import cn.com.nordevik.gongyi.view.widget.TagListView;
import cn.com.nordevik.gongyi.view.widget.TagView;

/**
 * Forwards a tag tap to the adapter with the literal "1" and the tapped food's id.
 */
class FoodTagClickListener implements TagListView.OnTagClickListener {

    final FoodAdapter fragment;

    FoodTagClickListener(FoodAdapter foodAdapter) {
        fragment = foodAdapter;
    }

    @Override
    public void onTagClick(TagView t, FoodBean.FoodBeanList foodList) {
        fragment.saveFood("1", foodList.getFood_id());
    }
}
