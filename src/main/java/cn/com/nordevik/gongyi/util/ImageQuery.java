/*
 * Reads the device's JPEG and PNG images from MediaStore, most recently modified first, into an
 * ImageBean holding the item list and the set of bucket names. queryImages does the cursor work.
 * groupByBucket turns its result into one list per bucket plus an all-photos list. loadImagesAsync
 * runs the query on a new thread through QueryImagesTask, which delivers the ImageBean to the
 * given Handler.
 */
package cn.com.nordevik.gongyi.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.ImageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImageQuery {

    /**
     * Returns at once; the Handler later receives the ImageBean, or null, as Message.obj.
     */
    public static void loadImagesAsync(Context context, Handler handler) {
        new Thread(new QueryImagesTask(handler, context)).start();
    }

    /**
     * @return 以GroupBy方式分组的图片Map，Key属于MediaStore.Images.Media.BUCKET_DISPLAY_NAME
     */
    public static Map<String, List<ImageBean.ImageBeanItem>> groupByBucket(Context context) {
        // Runs the query synchronously on the caller's thread.
        ImageBean imageBean = queryImages(context);// 查询图片集合
        if (imageBean == null) {
            return null;
        }
        List<ImageBean.ImageBeanItem> imageList = imageBean.getList();
        Set<String> bucket_set = imageBean.getBucket_set();
        Map<String, List<ImageBean.ImageBeanItem>> map = new HashMap<>();
        // The all-photos entry reuses the full list itself, keyed by a localized string.
        map.put(context.getString(R.string.all_photos), imageList);
        // Each bucket list keeps the query's date order; e.g. items in Camera, Screenshots, Camera
        // give Camera two items and Screenshots one. The full list is scanned once per bucket.
        for (String bucketName : bucket_set) {
            List<ImageBean.ImageBeanItem> beanList_filter = new ArrayList<>();
            for (ImageBean.ImageBeanItem imageBeanItem : imageList) {
                if (bucketName.equals(imageBeanItem.getBucket_name())) {
                    beanList_filter.add(imageBeanItem);
                }
            }
            map.put(bucketName, beanList_filter);
        }
        return map;
    }

    public static ImageBean queryImages(Context context) {
        ImageBean imageBean = null;
        // 扫描所有图片
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        ContentResolver mContentResolver = context.getContentResolver();
        // 指定要查询的uri资源
        Cursor mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        // With a null cursor a toast is shown and the method returns null.
        if (mCursor == null) {
            ToastUtils.show(context.getString(R.string.get_photo_error));
        } else {
            List<ImageBean.ImageBeanItem> list = new ArrayList<>();// 返回的图片集合
            Set<String> bucket_set = new HashSet<>();// 用于去重的文件夹名称
            try {
                while (mCursor.moveToNext()) {
                    // 获取图片的路径
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    String bucket_name = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    String mini_thumb_magic = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.MINI_THUMB_MAGIC));
                    ImageBean.ImageBeanItem item = new ImageBean.ImageBeanItem();
                    item.setBucket_name(bucket_name);
                    item.setThumb_magic(mini_thumb_magic);
                    item.setPath(path);

                    // The set drops duplicate bucket names, while the list keeps every row.
                    bucket_set.add(bucket_name);
                    list.add(item);
                }
            } finally {
                // Closing in finally releases the cursor even if a column read throws.
                mCursor.close();
            }
            imageBean = new ImageBean();
            imageBean.setBucket_set(bucket_set);
            imageBean.setList(list);
        }

        return imageBean;
    }

}
