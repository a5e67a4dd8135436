/*
 * Loads local images at reduced size and turns them upright from their Exif orientation, and also
 * saves bitmaps as JPEG files or encodes them as PNG bytes. loadBitmap chains the steps:
 * readPictureDegree reads the rotation, decodeSampledBitmap decodes in two passes using a sample
 * size from computeScaleRatio, and rotateBitmap applies the turn. calculateSampleSize is a
 * separate rule that rounds to powers of two or to multiples of 8.
 */
package cn.com.nordevik.gongyi.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import cn.com.nordevik.gongyi.app.MyApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 按照片的 Exif 方向旋转图片，以及读取本地图片
 *
 * @Description: Bitmap转换类
 *
 */
public class BitmapUtils {

    private static float defaultRatioX = 10;
    private static float defaultRatioY = 10;
    private static int defaultQuality = 7;

    /**
     * Modification:简单算法 We compute the SampleSize (prescale to optimize the
     * decoded Bitmap) 计算图片的压缩比率SampleSize
     *
     * @param options    Bitmap参数
     * @param minSideLength  最小边
     * @param maxNumOfPixels 最大分辨率
     * @return 压缩比率
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // For example, a raw size of 3 rounds up to 4 and 5 rounds up to 8. Values above 8 round
        // up to the next multiple of 8, so 10 becomes 16 and 17 becomes 24.
        int initialSize = computeRawSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    private static int computeRawSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // lowerBound is the smallest step that keeps the pixel count within maxNumOfPixels, and -1
        // turns that limit off. A 4000x3000 image with a 1,000,000 limit gives ceil(sqrt(12)) = 4.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // upperBound is the largest step that still leaves both sides at least minSideLength, and
        // -1 caps it at 128. With 500, the same image gives min(8, 6) = 6; when both limits are
        // set, that 6 is returned and calculateSampleSize rounds it to 8.
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * 压缩Bitmap大小到指定尺寸
     *
     * @param context 上下文
     * @param fileUrl 原图路径
     * @param reqWidth 需要的宽度
     * @param reqHeight 需要的高度
     * @return Bitmap 新的位图
     * @throws IOException
     */
    public static Bitmap decodeSampledBitmap(Context context, String fileUrl, int reqWidth, int reqHeight) throws IOException {
        /* 计算缩放的比例，然后压缩bitmap */
        File picFile = new File(fileUrl);

        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // First pass reads only the dimensions.
        FileInputStream in = new FileInputStream(picFile);
        try {
            // With inJustDecodeBounds set, this allocates no pixels and returns null, filling only
            // outWidth and outHeight.
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        /* 读取图片尺寸 */
        options.inSampleSize = BitmapUtils.computeScaleRatio(options, reqWidth, reqHeight);
        /* 系统回收的时候对应更好的操作 */
        options.inPurgeable = true;
        options.inInputShareable = true;
        // RGB_565 stores two bytes per pixel with no alpha, half the memory of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            // Sets inNativeAlloc by reflection where that field exists; where it does not, the
            // exception is printed and decoding goes on without it.
            BitmapFactory.Options.class.getField("inNativeAlloc").setBoolean(options, true);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        // This must be cleared before the second pass, which needs a fresh stream because the
        // first decode has already consumed and closed the old one.
        options.inJustDecodeBounds = false;
        in = new FileInputStream(picFile);
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        return bitmap;
    }

    public static int computeScaleRatio(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        int ret = 1;

        int bmpHeight = options.outHeight;
        int bmpWidth = options.outWidth;
        int smallSide = 0;
        float ratio = 0;
        // Only images larger than the request on some side are scaled; a 500x400 image against
        // 1080x1080 keeps a ratio of 1.
        if (bmpHeight > reqHeight || bmpWidth > reqWidth) {
            // The shorter image side is divided by the matching requested side, so 4000x3000
            // against 1080x1080 gives 3000/1080 = 2.78, which rounds to 3. The longer side can
            // then stay above the request: 4000/3 is about 1333.
            if (bmpWidth > bmpHeight) {
                smallSide = bmpHeight;
                ratio = (float) smallSide / reqHeight;
            } else {
                smallSide = bmpWidth;
                ratio = (float) smallSide / reqWidth;
            }

            // Rounding can reach 0, as for 2000x400 (400/1080 = 0.37); BitmapFactory treats a
            // sample size below 1 like 1.
            ret = Math.round(ratio);
        }
        return ret;
    }

    /**
     * 保存方法
     */
    public static boolean saveToGallery(Context context, Bitmap bitmap, String fileName) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            File dir = new File(MyApp.ROOT_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // ROOT_DIR is joined directly to the name, so the file lands inside that folder only
            // if ROOT_DIR ends with a separator.
            String outFileName = MyApp.ROOT_DIR + fileName + ".jpg";
            FileOutputStream fos = null;

            fos = new FileOutputStream(outFileName);
            fos.write(baos.toByteArray());
            fos.close();
            // The media-scan broadcast makes the new file visible to gallery apps without waiting
            // for a rescan.
            Intent mediaSacanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File cropFile = new File(outFileName);
            Uri contentURI = Uri.fromFile(cropFile);
            mediaSacanIntent.setData(contentURI);
            context.sendBroadcast(mediaSacanIntent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * bitmap转换为byte数组
     *
     * @param bm        位图
     * @param isDestroy 是否回收位图
     * @return
     */
    public static byte[] bitmapToBytes(Bitmap bm, boolean isDestroy) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the bytes.
        bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
        // Recycling works here because the bytes are already in the stream; after passing true,
        // the caller must not draw bm again.
        if (isDestroy) {
            bm.recycle();
        }
        byte[] byteArray = stream.toByteArray();
        try {
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteArray;
    }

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
                // Mirrored or transposed orientations, and files without the tag, fall through to
                // here and get 0.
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
        // Returns a new bitmap, filtered for smoother edges. The input is not recycled, so the
        // caller still owns it and must free it.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 读取本地图片（缩到约 1080 像素以内）并按方向转正，失败返回 null
     */
    public static Bitmap loadBitmap(String path) {
        try {
            // The degree is read before decoding. A null decode passes through rotateBitmap
            // unchanged, and a missing file throws FileNotFoundException, which is caught here as
            // an IOException.
            return rotateBitmap(readPictureDegree(path), decodeSampledBitmap(null, path, 1080, 1080));
        } catch (IOException e) {
            return null;
        }
    }
}
