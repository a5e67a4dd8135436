package cn.com.nordevik.gongyi.adapter;

import cn.com.nordevik.gongyi.bean.FoodBean;
import cn.com.nordevik.gongyi.view.widget.TagListView;
import cn.com.nordevik.gongyi.view.widget.TagView;

/**
 * Tag listener that saves the tapped food under category "2".
 */
class FoodTag2Listener implements TagListView.OnTagClickListener {
	final FoodAdapter outer;
	FoodTag2Listener(FoodAdapter outer){
		this.outer = outer;
	}

	@Override
	public void onTagClick(TagView tagView, FoodBean.FoodBeanList food) {
		outer.saveFood("2", food.getFood_id());
	}
}
