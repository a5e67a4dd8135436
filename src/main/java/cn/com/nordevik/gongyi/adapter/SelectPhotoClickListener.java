/*
 * Forwards a checkbox tap to the adapter's OnItemClickListener, with the tapped view and the
 * position captured when the cell was bound.
 */
package cn.com.nordevik.gongyi.adapter;

import android.view.View;

class SelectPhotoClickListener implements View.OnClickListener {
	final SelectPhotoAdapter parent;
	final int position;
	SelectPhotoClickListener(SelectPhotoAdapter parent, int position){
		this.parent = parent;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		parent.onItemClickListener.onItemClick(v, position);
	}
}
