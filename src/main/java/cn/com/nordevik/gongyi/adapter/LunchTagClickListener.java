package cn.com.nordevik.gongyi.adapter;

import cn.com.nordevik.gongyi.bean.FoodBean;
import cn.com.nordevik.gongyi.view.widget.TagListView;
import cn.com.nordevik.gongyi.view.widget.TagView;

/**
 * Tag listener that asks to delete the tapped food from meal "2".
 */
class LunchTagClickListener implements TagListView.OnTagClickListener {
	final FoodAdapter outer;
	LunchTagClickListener(FoodAdapter outer){
		this.outer = outer;
	}

	/**
	 * Same as the breakfast listener but with meal code "2".
	 */
	@Override
	public void onTagClick(TagView tagView, FoodBean.FoodBeanList food) {
		outer.showDeleteDialog("2", food.getFood_id());
	}
}
