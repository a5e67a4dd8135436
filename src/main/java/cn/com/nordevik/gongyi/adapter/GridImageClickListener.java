/*
 * Opens PhotoViewActivity for a tapped grid image, passing every URL of the grid under "key_data"
 * and the tapped URL under "key_imageurl".
 */
package cn.com.nordevik.gongyi.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.nordevik.gongyi.activity.PhotoViewActivity;

class GridImageClickListener implements View.OnClickListener {
	final ImageGridAdapter outer;
	final int position;
	GridImageClickListener(ImageGridAdapter outer,int position){
		this.outer = outer;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		outer.context.startActivity(new Intent(outer.context, PhotoViewActivity.class).putExtra(
				"key_data", outer.imageUrls).putExtra(
				"key_imageurl", outer.imageUrls[position]));
	}
}
