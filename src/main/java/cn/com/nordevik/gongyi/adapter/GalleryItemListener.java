/*
 * Forwards taps on the date gallery to HappinessAdapter.selectTab, which checks the tapped date
 * and swaps in that day's status fragment; selectTab ignores out-of-range positions.
 */
package cn.com.nordevik.gongyi.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

class GalleryItemListener implements AdapterView.OnItemClickListener {
    final HappinessAdapter adapter;
    final Gallery gallery;

    GalleryItemListener(HappinessAdapter adapter, Gallery gallery) {
        this.adapter = adapter;
        this.gallery = gallery;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        adapter.selectTab(pos, gallery);
    }
}
