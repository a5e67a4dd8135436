/*
 * Draws a crop overlay: a translucent black mask outside a centred square whose side equals the
 * view width, plus a white outline on its edges. For a 1080 by 1920 view the mask covers y 0 to
 * 420 and 1500 to 1920 plus 5-pixel side strips, leaving x 5 to 1075, y 420 to 1500 clear. The
 * bands assume the view is at least as tall as it is wide.
 */
package cn.com.nordevik.gongyi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 剪裁的view，处出一个正方形的为剪切框，其他裁掉
 *
 */
public class ClipView extends View {
	public ClipView(Context context) {
		super(context);
	}

	public ClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = this.getWidth();
		int height = this.getHeight();

		System.out.println("canvase width: =====" + width);
		System.out.println("canvase height: =====" + height);

		
		
		Paint maskPaint = new Paint();
		maskPaint.setColor(Color.argb(0xAA, 0x00, 0x00, 0x00));
		canvas.drawRect(0, 0, width, (height - width) / 2, maskPaint);

		canvas.drawRect(0, (height - width) / 2, 5, (height + width) / 2, maskPaint);
		canvas.drawRect((width - 5), (height - width) / 2, width, (height + width) / 2,maskPaint);
		canvas.drawRect(0, (height + width) / 2, width, height, maskPaint);

		Paint framePaint = new Paint();
		framePaint.setColor(Color.WHITE);
		
		canvas.drawLine(5, (height - width) / 2, width - 5,(height - width) / 2, framePaint);
		canvas.drawLine(5, (height - width) / 2, 5, (height + width) / 2, framePaint);
		canvas.drawLine(5, (height + width) / 2, width - 5,(height + width) / 2, framePaint);
		canvas.drawLine(width - 5, (height - width) / 2, width - 5,(height + width) / 2, framePaint);
	}
}
