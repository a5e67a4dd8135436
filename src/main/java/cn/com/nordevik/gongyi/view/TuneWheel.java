package cn.com.nordevik.gongyi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 刻度尺: a horizontal ruler dragged under a fixed centre mark. Values are whole small units
 * (0.1 kg for the weight); see setParams.
 */
public class TuneWheel extends View {

    /** Ticks are this many dp apart. */
    private static final int TICK_DP = 10;

    /** Set by TuneUprightWheel: the ruler runs vertically, larger values at the top. */
    boolean upright;
    int value;
    int max;
    int step;
    int mod;
    private float lastPos;
    private final float space;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnValueChangeListener listener;

    public TuneWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // e.g. 30 px between ticks at density 3.
        space = TICK_DP * getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param value current value in small units
     * @param max   largest value in large units (mod small units each)
     * @param step  small units per tick
     * @param mod   small units per large unit; every mod-th tick is long and labelled in large units
     */
    public void setParams(int value, int max, int step, int mod) {
        this.value = value;
        this.max = max;
        this.step = step;
        this.mod = mod;
        // No listener call. Only drags report a value.
        invalidate();
    }

    public void setValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    /** Reports the value in large units (kg). */
    void notifyValue() {
        if (listener != null) {
            // e.g. 655 with mod 10 gives 65.5.
            listener.onValueChange(value / (float) mod);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float pos = upright ? event.getY() : event.getX();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastPos = pos;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // dragging towards the start brings larger values under the centre mark
            int ticks = (int) ((lastPos - pos) / space);
            if (ticks != 0) {
                // Only whole ticks move the value. lastPos moves by exactly those ticks, so the
                // rest carries into the next move.
                lastPos -= ticks * space;
                // Clamped to 0..max*mod. For example, max 150 with mod 10 allows 0..1500.
                int newValue = Math.max(0, Math.min(max * mod, value + (upright ? -ticks : ticks) * step));
                // No report when the clamp leaves the value unchanged.
                if (newValue != value) {
                    value = newValue;
                    invalidate();
                    notifyValue();
                }
            }
        }
        // Always consumed, so the view keeps getting MOVE events after DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before setParams gives a step.
        if (step <= 0) {
            return;
        }
        int length = upright ? getHeight() : getWidth();
        int breadth = upright ? getWidth() : getHeight();
        // This is fractional when value is not a multiple of step, which puts the ticks off the
        // centre mark.
        float current = value / (float) step;
        // Ticks from the centre to each edge, plus one so the edge is covered.
        int half = (int) (length / 2 / space) + 1;
        paint.setColor(Color.parseColor("#999999"));
        paint.setStrokeWidth(1);
        for (int k = (int) current - half; k <= (int) current + half; k++) {
            int tickValue = k * step;
            // Ticks outside 0..max*mod are skipped, so the ruler ends at its limits.
            if (tickValue < 0 || tickValue > max * mod) {
                continue;
            }
            float p = length / 2f + (upright ? current - k : k - current) * space;
            // Every mod-th tick. For example, step 1 and mod 10 labels tick 650 as "65".
            boolean major = tickValue % (step * mod) == 0;
            float end = major ? breadth / 3f : breadth / 6f;
            if (upright) {
                canvas.drawLine(0, p, end, p, paint);
            } else {
                canvas.drawLine(p, 0, p, end, paint);
            }
            if (major) {
                String label = String.valueOf(tickValue / mod);
                if (upright) {
                    canvas.drawText(label, end + paint.getTextSize() * 1.5f, p + paint.getTextSize() / 3, paint);
                } else {
                    canvas.drawText(label, p, end + paint.getTextSize() * 1.2f, paint);
                }
            }
        }
        paint.setColor(Color.parseColor("#3DC3F7"));
        // The centre mark is a quarter of a tick gap wide.
        paint.setStrokeWidth(space / 4);
        if (upright) {
            canvas.drawLine(0, length / 2f, breadth / 2f, length / 2f, paint);
        } else {
            canvas.drawLine(length / 2f, 0, length / 2f, breadth / 2f, paint);
        }
    }

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }
}
