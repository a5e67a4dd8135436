/*
 * Counts steps from accelerometer readings and publishes each new total. onSensorChanged averages
 * the three axes into one scaled value, finds each turn between rising and falling, and measures
 * the swing between the last valley and peak. A swing counts when it exceeds threshold, is
 * comparable to the previous swing and comes over 300 ms after the last step; each count goes to
 * StepRecordWriter.enqueue and the notification, and fixed totals trigger a broadcast.
 */
package cn.com.nordevik.gongyi.seceiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.app.MyApp;
import cn.com.nordevik.gongyi.storage.StepRecordWriter;
import cn.com.nordevik.gongyi.storage.TextFileStore;
import cn.com.nordevik.gongyi.util.CommonUtils;
import cn.com.nordevik.gongyi.util.LogUtil;

import java.io.IOException;

public class StepSensorListener implements SensorEventListener {
    private int stepCount = 0;
    Notification notification;
    private static long lastStepTime = 0;
    private static long currentTime = 0;
    private NotificationManager nm;

    /**
     * Public and static, so all instances share it, and each constructor call resets it to 10.
     */
    public static float threshold = 0;

    private float amplitude = 1.25f;

    private float mLastValues[] = new float[3 * 2];
    private float mScale[] = new float[2];

    private float mLastDirections[] = new float[3 * 2];
    /**
     * Row 0 holds the last valley and row 1 the last peak; a swing is the distance between them.
     */
    private float mLastExtroms[][] = { new float[3 * 2], new float[3 * 2] };
    private float mLastDiff[] = new float[3 * 2];
    private int mLastMatch = -1;

    Context context;

    public StepSensorListener(Notification notification, Context context) {
        this.notification=notification;
        this.context=context;
        int h = 480;
        mYOffset = h * 0.5f;
        // Twice standard gravity maps to half of a 480-unit span around 240, inverted; a reading
        // of 9.81 on one axis and 0 on the others averages to (240 + 240 + 120) / 3 = 200.
        mScale[0] = -(h * 0.5f * (1.0f / (SensorManager.STANDARD_GRAVITY * 2)));
        mScale[1] = -(h * 0.5f * (1.0f / (SensorManager.MAGNETIC_FIELD_EARTH_MAX)));
        threshold = 10;
        try {
            TextFileStore textFileStore = new TextFileStore("step.txt");
            // If reading fails the IOException is printed and stepCount keeps its initial 0.
            stepCount = CommonUtils.parseIntOrZero(textFileStore.readContent());
            LogUtil.logMessage("inti CURRENT_SETP" + stepCount);
        } catch (IOException e) {
            e.printStackTrace();
        }
        nm =  (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        LogUtil.logMessage("fukuing" + sensor.getName());
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor sensor = event.sensor;
        synchronized (this) {
            if (sensor.getType() == Sensor.TYPE_ORIENTATION) {
            } else {
                // Only accelerometer events change state; orientation and other sensor types are
                // ignored.
                int j = (sensor.getType() == Sensor.TYPE_ACCELEROMETER) ? 1 : 0;
                if (j == 1) {
                    float vSum = 0;
                    for (int i = 0; i < 3; i++) {
                        final float v = mYOffset + event.values[i] * mScale[0];
                        vSum += v;
                    }
                    int k = 0;
                    float v = vSum / 3;

                    float direction = (v > mLastValues[k] ? 1 : (v < mLastValues[k] ? -1
                            : 0));
                    // A turn means the previous value was an extreme: rising now marks it a
                    // valley, falling marks it a peak.
                    if (direction == -mLastDirections[k]) {
                        int extremeType = direction > 0 ? 0 : 1;
                        mLastExtroms[extremeType][k] = mLastValues[k];
                        float diff = Math.abs(mLastExtroms[extremeType][k]
                                - mLastExtroms[1 - extremeType][k]);
                        if (diff > threshold) {

                            // With a swing of 30 after one of 40, 30 > 26.7 and 40 > 10 both hold,
                            // so it counts unless the last counted extreme was of the opposite
                            // type.
                            boolean isAlmostAsLargeAsPrevious = diff > (mLastDiff[k] * 2 / 3);
                            boolean isPreviousLargeEnough = mLastDiff[k] > (diff / 3);
                            boolean isNotContra = (mLastMatch != 1 - extremeType);

                            if (isAlmostAsLargeAsPrevious && isPreviousLargeEnough
                                    && isNotContra) {
                                currentTime = System.currentTimeMillis();
                                // Swings under 300 ms after the last step are dropped without
                                // touching mLastMatch; lastStepTime is static, so the gap spans
                                // instances.
                                if (currentTime - lastStepTime > 300) {
                                    stepCount++;
                                    mLastMatch = extremeType;
                                    lastStepTime = currentTime;

                                    LogUtil.logMessage("CURRENT_SETP:" + stepCount);
                                    StepRecordWriter.enqueue(String.valueOf(stepCount));
                                    notification.contentView.setTextViewText(R.id.tv_step,String.format("走了%s步",stepCount));
                                    nm.notify(764874,notification);
                                    if (stepCount == 10000||stepCount==15000||stepCount == 20000||stepCount==25000){
                                            MyApp.getAppContext().sendBroadcast(new Intent(MyApp.getAppContext(),AlarmReceiver.class).setAction("cn.com.nordevik.gongyi.step"));
                                    }

                                }
                            } else {
                                // Clearing the match lets the next qualifying swing of either type
                                // count.
                                mLastMatch = -1;
                            }
                        }

                        // Stored even below threshold, so a small swing becomes the reference for
                        // the next comparison.
                        mLastDiff[k] = diff;
                    }
                    mLastDirections[k] = direction;
                    mLastValues[k] = v;
                }
            }
        }
    }

    private float mYOffset;


}
