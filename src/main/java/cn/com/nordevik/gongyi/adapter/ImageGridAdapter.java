/*
 * Feeds a grid of square network images from an array of URLs; tapping one opens the photo viewer
 * through GridImageClickListener. Each getView call builds a new HttpImageView with placeholder
 * and error images rather than reusing convertView. The cell size is fixed at construction from
 * the width passed in.
 */
package cn.com.nordevik.gongyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.view.HttpImageView;

public class ImageGridAdapter extends BaseAdapter {
    Context context;
    String[] imageUrls;
    private int imageSize=0;

    public ImageGridAdapter(Context context,int size,String[] imageUrls) {
        super();
        this.context = context;
        // Three cells share the width left after 15 pixels are set aside, using integer division;
        // a width of 315 gives cells of 100.
        imageSize=(size-15)/3;
        this.imageUrls=imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HttpImageView imageView=new HttpImageView(context);
        imageView.setLayoutParams(new AbsListView.LayoutParams(imageSize, imageSize));
        imageView.setPadding(10,5,10,5);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setErrorImageResId(R.drawable.errorpic);
        imageView.setDefaultImageResId(R.drawable.depic);
        imageView.setImageUrl(imageUrls[position], RequestManager.getInstance(context).getImageLoader());
        // The listener captures this cell's position so the viewer is told which URL was tapped.
        imageView.setOnClickListener(new GridImageClickListener(this,position));
        return imageView;
    }
}
