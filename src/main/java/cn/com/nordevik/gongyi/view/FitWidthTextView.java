package cn.com.nordevik.gongyi.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 宽度自适应TextView
 *
 */
public class FitWidthTextView extends TextView {

    /** The text as set by callers; each measure pass shows the part of it that fits. */
    private CharSequence fullText;
    private boolean fitting;

    public FitWidthTextView(Context context) {
        this(context, null);
    }

    public FitWidthTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitWidthTextView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        // Single line with no ellipsis, so overflow is cut by fitToWidth instead.
        setSingleLine();
        setEllipsize(null);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!fitting) {
            fullText = text;
        }
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        String text = String.valueOf(fullText);
        text = fitToWidth(text);
        // Shows the fitted part and keeps the full text, so a wider pass shows more again; the
        // text is set only when it changes.
        if (!text.equals(getText().toString())) {
            fitting = true;
            setText(text);
            fitting = false;
        }
    }

    /**
     * Returns the longest prefix that fits within the padded measured width, keeping at least the
     * first character.
     */
    private String fitToWidth(String text) {
        // 宽度自适应
        int maxWidth = getMeasuredWidth() - getPaddingLeft()
                - getPaddingRight();
        TextPaint paint = getPaint();
        boolean fit = paint.measureText(text) <= maxWidth;
        if (!fit) {
            int length = text.length();
            // Grows the prefix one character at a time and stops at the first length that
            // overflows.
            for (int i = 1; i < length; i++) {
                int num = i + 1;
                // 重新测量
                float pw = paint.measureText(text, 0, num);
                if (pw > maxWidth) {
                    text = text.substring(0, i);
                    break;
                }
            }
        }
        return text;
    }

}
