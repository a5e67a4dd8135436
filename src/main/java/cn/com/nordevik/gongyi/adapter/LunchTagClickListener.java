package cn.com.nordevik.gongyi.adapter;

import cn.com.nordevik.gongyi.bean.FoodBean;
import cn.com.nordevik.gongyi.view.widget.TagListView;
import cn.com.nordevik.gongyi.view.widget.TagView;

/**
 * Tag listener that saves the tapped food under category "2".
 */
class LunchTagClickListener implements TagListView.OnTagClickListener {
	final FoodAdapter outer;
	LunchTagClickListener(FoodAdapter outer){
		this.outer = outer;
	}

	@Override
	public void onTagClick(TagView tagView, FoodBean.FoodBeanList food) {
		outer.saveFood("2", food.getFood_id());
	}
}
