package cn.com.nordevik.gongyi.adapter;

import cn.com.nordevik.gongyi.bean.FoodBean;
import cn.com.nordevik.gongyi.view.widget.TagListView;
import cn.com.nordevik.gongyi.view.widget.TagView;

/**
 * Tag listener that saves the tapped food under category "4".
 */
class FoodTag4Listener implements TagListView.OnTagClickListener {
	final FoodAdapter outer;
	FoodTag4Listener(FoodAdapter outer){
		this.outer = outer;
	}

	@Override
	public void onTagClick(TagView tagView, FoodBean.FoodBeanList food) {
		outer.saveFood("4", food.getFood_id());
	}
}
