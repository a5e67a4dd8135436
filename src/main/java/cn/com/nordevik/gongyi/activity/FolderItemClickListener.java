/*
 * Shows the photos of a tapped folder: the grid's items are replaced by that folder's photos, the
 * folder popup is closed and the grid is redrawn.
 */
package cn.com.nordevik.gongyi.activity;

import android.view.View;
import android.widget.AdapterView;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
	final SelectPhotoActivity activity;

	FolderItemClickListener(SelectPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		// List headers take positions too, so with one header a tap at position 1 reads
		// folderPhotos index 0.
		position = position - this.activity.folderListView.getHeaderViewsCount();
		this.activity.photoItems.clear();

		this.activity.photoItems.addAll(this.activity.folderPhotos.get(position));
		if (this.activity.folderPopup != null
				&& this.activity.folderPopup.isShowing()) {
			this.activity.folderPopup.dismiss();
		}
		this.activity.photoAdapter.notifyDataSetChanged();
	}
}
