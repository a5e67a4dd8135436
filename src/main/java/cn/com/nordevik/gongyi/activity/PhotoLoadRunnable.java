/*
 * Builds a map of images grouped by bucket through ImageQuery and sends it to the given handler in
 * a message, so the query can run off the thread that owns the handler.
 */
package cn.com.nordevik.gongyi.activity;

import android.os.Handler;
import android.os.Message;

import cn.com.nordevik.gongyi.bean.ImageBean;
import cn.com.nordevik.gongyi.util.ImageQuery;

import java.util.List;
import java.util.Map;

class PhotoLoadRunnable implements Runnable {
	final SelectPhotoActivity activity;
	final Handler handler;

	PhotoLoadRunnable(SelectPhotoActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		Map<String, List<ImageBean.ImageBeanItem>> map = ImageQuery.groupByBucket(this.activity);
		Message message = handler.obtainMessage();
		message.obj = map;
		handler.sendMessage(message);
	}
}
