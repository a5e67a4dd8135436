/*
 * Toggles a photo in the picker grid and keeps selectedPaths in step with the check marks. In
 * single mode the first tap returns the chosen path list to the caller at once. Otherwise the
 * selection count is stored in the static sequence field and limited to maxCount, and the title
 * shows the count.
 */
package cn.com.nordevik.gongyi.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import cn.com.nordevik.gongyi.adapter.SelectPhotoAdapter;
import cn.com.nordevik.gongyi.bean.ImageBean;
import cn.com.nordevik.gongyi.util.ToastUtils;

class PhotoItemCheckListener implements SelectPhotoAdapter.OnItemClickListener {
	final SelectPhotoActivity activity;

	PhotoItemCheckListener(SelectPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, int position) {
		ImageBean.ImageBeanItem imageBeanItem = this.activity.photoItems.get(position);
		boolean wasChecked = imageBeanItem.isCheck();
		imageBeanItem.setCheck(!wasChecked);
		// wasChecked is the state before the toggle, so false means the item was just selected.
		if (!wasChecked) {
			this.activity.selectedPaths.add(imageBeanItem.getPath());
		} else {
			this.activity.selectedPaths.remove(imageBeanItem.getPath());
		}
		CheckBox cb = (CheckBox) view;
		if (this.activity.onlyOne) {
			System.out.println(imageBeanItem.getPath());
			Intent data = new Intent();
			data.putStringArrayListExtra(SelectPhotoActivity.KEY_RETURN_LIST, this.activity.selectedPaths);
			this.activity.setResult(Activity.RESULT_OK, data);
			this.activity.finish();
		} else {
			SelectPhotoActivity.sequence = this.activity.selectedPaths.size();
			// The path is added before this check, so going over the limit is undone here: with
			// maxCount 9, a tenth tap makes sequence 10, shows a toast and unticks the box.
			if (SelectPhotoActivity.sequence > SelectPhotoActivity.maxCount) {
				ToastUtils.show("选择的图片不能多于" + SelectPhotoActivity.maxCount + "张");
				cb.setChecked(false);
				imageBeanItem.setCheck(false);
				this.activity.selectedPaths.remove(imageBeanItem.getPath());
			} else {
				this.activity.titleText.setText("选择图片(" + SelectPhotoActivity.sequence + "/"
						+ SelectPhotoActivity.maxCount + ")");
			}
		}
	}
}
