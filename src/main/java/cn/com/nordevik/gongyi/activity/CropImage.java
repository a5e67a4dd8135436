/*
 * Lets the user drag, pinch-zoom and quarter-turn an image loaded from the "key_path" extra, then
 * crops a square from the middle of a screenshot of the window. imageMatrix holds the live
 * transform, and savedMatrix is a snapshot taken when a gesture starts so that each move is
 * rebuilt from it. rotateIndex tracks the current quarter turn so that hit-testing and recentring
 * match what is drawn. With "key_save" set, the crop is written by CropRunnable on a background
 * thread to a timestamp-named file under MyApp.ROOT_DIR. Otherwise it is returned as bytes in the
 * "key_btye" extra with RESULT_OK.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.app.MyApp;
import cn.com.nordevik.gongyi.util.BitmapUtils;
import cn.com.nordevik.gongyi.util.CommonUtils;
import cn.com.nordevik.gongyi.util.ScreenUtil;
import cn.com.nordevik.gongyi.util.ToastUtils;

import java.io.File;

public class CropImage extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener {
    /**
     * 图片
     */
    private ImageView imageView;

    /**
     * 最小缩放倍率
     */
    float minScale;

    /**
     * 状态栏的高度与标题栏的高度
     */
    private int statusBarHeight = 0, titleBarHeight = 0;

    /**
     * 旋转次数
     */
    private int rotateCount = 0, rotateIndex = 0;

    private boolean enabled = true;

    /**
     * 显示区域大小
     */
    DisplayMetrics metrics;

    /**
     * 显示区的长与宽
     */
    private int longSide, shortSide;

    String imagePath;
    /**
     * 旋转按钮
     */
    private TextView rotateButton;

    /**
     * 裁剪图片时用到的位图对象
     */
    private Bitmap bitmap;

    /**
     * 缩放所用变量
     */
    Matrix imageMatrix = new Matrix();

    Matrix savedMatrix = new Matrix();

    int touchMode = 0; // 0:不触摸;1:拖动;2:缩放

    PointF startPoint = new PointF(); // 起始点

    PointF midPoint = new PointF(); // 中心点

    float oldDist = 1f; // 旧的距离

    private Rect imageBounds;

    /**
     * Taken from the "key_save" extra and chooses between writing a file and returning bytes.
     */
    Boolean saveToFile = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cropimage);
        initViews();
        // A missing or empty "key_path" closes the screen at once, before any bitmap is loaded.
        if (!getIntent().hasExtra("key_path")) {
                finish();
                return;
            }
        saveToFile = getIntent().getBooleanExtra("key_save", false);
        this.imagePath = getIntent().getStringExtra("key_path");
        if (TextUtils.isEmpty(imagePath)) {
            finish();
            return;
        }

        bitmap = BitmapUtils.loadBitmap(imagePath);
        if(bitmap != null) {
            imageView.setDrawingCacheEnabled(false);
            imageView.setImageBitmap(bitmap);
            // imageBounds is only set when the bitmap loads; isInsideImage relies on it for the
            // image's unscaled width and height.
            imageBounds = imageView.getDrawable().getBounds();
            // Scaling comes first so that centring measures the image at its fitted size.
            fitImageToScreen();
            recenterImage();
            imageView.setImageMatrix(imageMatrix);
        }else {
                ToastUtils.show(this, "操作错误请重新选择图片");
                finish();
            }
    }

    /**
     * 初始化各个控件
     */
    private void initViews() {

        imageView = (ImageView) findViewById(R.id.imageView);
        rotateButton = (TextView) findViewById(R.id.rotate_btn);

        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);
        rotateButton.setOnClickListener(this);

        imageView.setOnTouchListener(this);

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        shortSide = metrics.widthPixels;
        longSide = metrics.heightPixels;

        // XOR swap without a temporary, e.g. 1920x1080 in landscape becomes shortSide 1080 and
        // longSide 1920.
        if (shortSide > longSide) {
            shortSide ^= longSide;
            longSide ^= shortSide;
            shortSide ^= longSide;
        }

        imageView.setImageMatrix(imageMatrix);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                finish();
                break;
            case R.id.ok_btn:
                if (bitmap == null) {

                    ToastUtils.show(this, "操作错误请重新选择图片");

                    finish();

                }
                if (saveToFile) {
                    // The timestamp serves both as the file name handed to CropRunnable and as the
                    // basis of the new imagePath.
                    String cutPath= CommonUtils.getTimestamp(this);
                    imagePath = MyApp.ROOT_DIR + File.separator+cutPath+".jpg";

                    new Thread(new CropRunnable(this, cutPath)).start();
                } else {
                    Intent intent = new Intent();
                    // The crop is taken on the UI thread here, because it reads the window's
                    // current drawing.
                    intent.putExtra("key_btye", BitmapUtils.bitmapToBytes(cropBitmap(), false));
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
            case R.id.rotate_btn:
                // The count wraps onto 0-3, e.g. the fifth press gives rotateIndex 1. The live
                // matrix turns about the view centre, while savedMatrix takes the same turn about
                // its origin.
                rotateIndex = (++rotateCount) % 4;

                imageMatrix.postRotate(-90, imageView.getWidth() / 2,
                        imageView.getHeight() / 2);
                savedMatrix.postRotate(-90);
                imageView.setImageMatrix(imageMatrix);
                break;

            default:
                break;
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // 处理缩放/拖拽功能
        ImageView touchedView = (ImageView) view;
        // ACTION_MASK strips the pointer index, so a second finger going down or up is recognised
        // whichever index it has.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                // A drag only starts when the first finger lands inside the image as currently
                // transformed.
                savedMatrix.set(imageMatrix);
                startPoint.set(event.getX(), event.getY());
                if (isInsideImage(event.getX(), event.getY()))
                    touchMode = 1;
                else
                    touchMode = 0;
                break;

            // Lifting any finger ends the gesture; the remaining finger cannot drag again until a
            // fresh ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                touchMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {

                    // The offset is the total since touch-down applied to the snapshot, not a
                    // per-event delta, so small errors do not accumulate.
                    imageMatrix.set(savedMatrix);
                    imageMatrix.postTranslate(event.getX() - startPoint.x, event
                            .getY()
                            - startPoint.y);
                } else if (touchMode == 2) {
                    float newDist = spacing(event);
                    // Spacings of 10px or less are ignored. Otherwise the scale is the ratio to
                    // the starting spacing, e.g. fingers going from 100px to 150px apart give 1.5
                    // about the midpoint.
                    if (newDist > 10f) {
                        imageMatrix.set(savedMatrix);
                        float scale = newDist / oldDist;
                        imageMatrix.postScale(scale, scale, midPoint.x,
                                midPoint.y);
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:

                oldDist = spacing(event);
                // event.getX()/getY() read the first pointer, so the pinch only starts when that
                // finger is inside the image.
                boolean inside = isInsideImage(event.getX(), event.getY());
                if (oldDist > 10f && inside) {
                    savedMatrix.set(imageMatrix);
                    midPoint(midPoint, event);
                    touchMode = 2;
                }
                break;

            default:
                break;
        }
        touchedView.setImageMatrix(imageMatrix);
        // The zoom limit is checked after the matrix has been handed to the view.
        checkZoomLimit();
        return true; // indicate event was handled
    }

    /**
     * 两指间的距离
     */
    private float spacing(MotionEvent event) {
        // Reads pointers 0 and 1, so it is only valid while two fingers are down, as in the
        // pointer-down and pinch-move paths.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 两点之间的中心点
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * 判断点是否落在(按当前旋转方向计算的)图片区域内
     */
    private boolean isInsideImage(float x, float y) {

        boolean inside = true;
        float left, top, bottom, right;
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // values[0] and values[1] are the x scale and x skew. After a quarter turn the scale moves
        // into the skew entry, so the larger absolute value recovers it either way. values[2] and
        // values[5] are where the bitmap's origin lands.
        float scale = Math.max(Math.abs(values[0]), Math.abs(values[1]));
        RectF rect = null;
        // Each quarter turn moves the origin corner. For example, after one -90 turn (case 1) the
        // origin is bottom-left, the width runs upward and the height runs right.
        switch (rotateIndex) {
            case 0:
                left = values[2];
                top = values[5];
                right = values[2] + imageBounds.width() * scale;
                bottom = values[5] + imageBounds.height() * scale;
                rect = new RectF(left, top, right, bottom);
                break;
            case 1:
                left = values[2];
                top = values[5] - imageBounds.width() * scale;
                right = values[2] + imageBounds.height() * scale;
                bottom = values[5];
                rect = new RectF(left, top, right, bottom);
                break;
            case 2:
                left = values[2] - imageBounds.width() * scale;
                top = values[5] - imageBounds.height() * scale;
                right = values[2];
                bottom = values[5];
                rect = new RectF(left, top, right, bottom);
                break;
            case 3:
                left = values[2] - imageBounds.height() * scale;
                top = values[5];
                right = values[2];
                bottom = values[5] + imageBounds.width() * scale;
                rect = new RectF(left, top, right, bottom);
                break;
        }

        // Any rotateIndex outside 0-3 leaves rect null and counts as outside.
        if (rect == null || !rect.contains(x, y))
            inside = false;
        return inside;
    }

    /**
     * 使图片填充满区域
     */
    private void fitImageToScreen() {
        // Both terms divide the screen width by a bitmap side and halve it. For example, with
        // width 1080 and a 2160x1080 bitmap, min(0.25, 0.5) = 0.25.
        minScale = Math.min((float) metrics.widthPixels / bitmap.getWidth() / 2,
                (float) metrics.widthPixels / bitmap.getHeight() / 2);
        int scaleWidthPixels = ScreenUtil.getScreenWidth(this);
        // The height follows the aspect ratio with integer division, e.g. screen 1080 and bitmap
        // 540x720 give 1080x1440, a uniform scale of 2.
        int scaleHeightPixels = scaleWidthPixels*bitmap.getHeight() / bitmap.getWidth();
        imageMatrix.postScale((float) scaleWidthPixels / bitmap.getWidth(),
                (float) scaleHeightPixels / bitmap.getHeight());

    }

    /**
     * 避免图片缩放的过大用
     */
    private void checkZoomLimit() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        float scale = Math.max(Math.abs(values[0]), Math.abs(values[1]));

        // 不能再缩小
        if (touchMode == 2) {
            if (scale < minScale) {
                // setScale drops any translation and rotation; recenterImage adds centring back
                // and reapplies the rotation for rotateIndex.
                imageMatrix.setScale(minScale, minScale);
                recenterImage();
            }
            // 最大放大10倍
            if (scale > 10) {
                // 还原回savedMatrix
                imageMatrix.set(savedMatrix);
            }
        }
    }

    /**
     * 使图片居中
     */
    private void recenterImage() {
        translateToCenter(true, true);
    }

    /**
     * Maps the bitmap's rectangle through the current matrix and works out a shift per axis. An
     * image smaller than the display area is centred. A larger one is pulled so that a gap at the
     * top or left closes, or else its bottom meets the view's bottom or it is re-centred
     * horizontally. For example, a 540px-wide image at left 0 on a 1080px short side shifts right
     * by 270.
     */
    protected void translateToCenter(boolean horizontal, boolean vertical) {
        float deltaX = 0, deltaY = 0;
        Matrix mapperMatrix = new Matrix();
        mapperMatrix.set(imageMatrix);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        mapperMatrix.mapRect(rect);
        float height = rect.height();
        float width = rect.width();

        if (vertical) {
            if (height < longSide) {
                deltaY = (longSide - height - statusBarHeight) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < longSide) {
                deltaY = imageView.getHeight() - rect.bottom;
            }
        }
        if (horizontal) {
            // 图像比底框小，同时有未填充满情况
            if (width < shortSide) {
                deltaX = (shortSide - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right > shortSide) {
                deltaX = (shortSide - width) / 2 - rect.left;
            }
        }
        imageMatrix.postTranslate(deltaX, deltaY);
        // The rotation is reapplied about the view centre because a reset by checkZoomLimit's
        // setScale loses it.
        if (rotateIndex % 4 != 0)
            imageMatrix.postRotate(rotateIndex % 4 * (-90), imageView
                    .getWidth()
                    / 2, imageView.getHeight() / 2);
    }

    /**
     * 截取屏幕中间的裁剪区域
     */
    final Bitmap cropBitmap() {
        // The status and title bar heights must be known first, because they set the crop's
        // vertical offset.
        updateWindowOffsets();

        bitmap = captureScreen();
        // The crop is a square of side shortSide-11 starting at x=6. On a 1080x1920 screen with a
        // 60px status bar and no title bar it starts at y=(840+60)/2+1=451 and is 1069px on a
        // side.
        bitmap = Bitmap.createBitmap(bitmap, 6, (longSide - shortSide
                + statusBarHeight + titleBarHeight) / 2 + 1,
                shortSide - 5 - 5 - 1, shortSide - 5 - 5 - 1);
        return bitmap;
    }

    /**
     * 获取状态栏和标题栏的高度
     */
    private void updateWindowOffsets() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;
        titleBarHeight = getWindow().findViewById(android.R.id.content)
                .getTop()
                - statusBarHeight;
    }

    /**
     * 把整个窗口(DecorView)截成位图
     */
    private Bitmap captureScreen() {
        // Returns the decor view's drawing cache, so the capture is whatever is on screen,
        // overlays included.
        View cv = getWindow().getDecorView();
        cv.setDrawingCacheEnabled(true);
        cv.buildDrawingCache();
        return cv.getDrawingCache();
    }

    /**
     * Activity销毁时回收bitmap
     */
    @Override
    protected void onDestroy() {
        // Recycles whatever bitmap currently holds, either the loaded image or the last crop.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }

}
