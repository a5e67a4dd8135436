package cn.com.nordevik.gongyi.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 按照片的 Exif 方向旋转图片，以及读取本地图片
 */
public class BitmapUtils {

    /**
     * 读取照片的旋转角度，读不到时为 0
     */
    public static int readPictureDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        if (degree == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 读取本地图片（缩到约 1080 像素以内）并按方向转正，失败返回 null
     */
    public static Bitmap loadBitmap(String path) {
        try {
            return rotateBitmap(readPictureDegree(path), BitmapUtils2.decodeSampledBitmap(null, path, 1080, 1080));
        } catch (IOException e) {
            return null;
        }
    }
}
