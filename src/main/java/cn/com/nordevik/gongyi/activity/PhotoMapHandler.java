/*
 * Receives a map of images grouped by folder and builds the folder list from it. It shows the all
 * photos text, calls loadFolders with the map, and then sets a new album adapter over folderNames
 * and folderPhotos.
 */
package cn.com.nordevik.gongyi.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.com.nordevik.gongyi.adapter.AlbumAdapter;
import cn.com.nordevik.gongyi.bean.ImageBean;

import java.util.List;
import java.util.Map;

class PhotoMapHandler implements Handler.Callback {
	final SelectPhotoActivity activity;

	PhotoMapHandler(SelectPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message message) {
		Map<String, List<ImageBean.ImageBeanItem>> dataMap = (Map<String, List<ImageBean.ImageBeanItem>>) message.obj;
		if (dataMap != null) {
			this.activity.allPhotosText.setVisibility(View.VISIBLE);
			this.activity.loadFolders(dataMap);

			this.activity.folderAdapter = new AlbumAdapter(activity,
					this.activity.folderNames,
					this.activity.folderPhotos);

			this.activity.folderListView.setAdapter(this.activity.folderAdapter);
		}
		// Returning false lets the Handler's own handleMessage run as well; a null map changes
		// nothing.
		return false;
	}
}
