package cn.com.nordevik.gongyi.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 身高刻度尺: the vertical TuneWheel. Its small unit is the mm (1650 = 165 cm) and it reports
 * the height in metres.
 */
public class TuneUprightWheel extends TuneWheel {

    private OnHeightChangeListener heightListener;

    public TuneUprightWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after the super constructor, before any touch or draw.
        upright = true;
    }

    public void setValueChangeListener(OnHeightChangeListener listener) {
        heightListener = listener;
    }

    /**
     * This replaces the kg report. The base listener is never called.
     */
    @Override
    void notifyValue() {
        if (heightListener != null) {
            // small units to cm (mod), cm to m
            heightListener.onHeightChanged(value / (mod * 100f));
        }
    }

    public interface OnHeightChangeListener {
        void onHeightChanged(float height);
    }
}
