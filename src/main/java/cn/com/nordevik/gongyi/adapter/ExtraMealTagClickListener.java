package cn.com.nordevik.gongyi.adapter;

import cn.com.nordevik.gongyi.bean.FoodBean;
import cn.com.nordevik.gongyi.view.widget.TagListView;
import cn.com.nordevik.gongyi.view.widget.TagView;

/**
 * Tag listener that asks to delete the tapped food from meal "4".
 */
class ExtraMealTagClickListener implements TagListView.OnTagClickListener {
	final FoodAdapter outer;
	ExtraMealTagClickListener(FoodAdapter outer){
		this.outer = outer;
	}

	/**
	 * Same as the breakfast listener but with meal code "4", passed as a String.
	 */
	@Override
	public void onTagClick(TagView tagView, FoodBean.FoodBeanList food) {
		outer.showDeleteDialog("4", food.getFood_id());
	}
}
