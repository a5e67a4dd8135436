/*
 * Appends images carried by a message to the photo grid, makes the grid selectable and redraws it;
 * a message without an object is ignored.
 */
package cn.com.nordevik.gongyi.activity;

import android.os.Handler;
import android.os.Message;

import cn.com.nordevik.gongyi.bean.ImageBean;

class ImageLoadHandler implements Handler.Callback {
	final SelectPhotoActivity activity;

	ImageLoadHandler(SelectPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message message) {
		if (message.obj != null) {
			ImageBean imageBean = (ImageBean) message.obj;
			this.activity.photoItems.addAll(imageBean.getList());
			this.activity.photoAdapter.setSelectable(true);
			this.activity.photoAdapter.notifyDataSetChanged();
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
