/*
 * A themed dialog whose content is built in code: a centred white column holding a coloured
 * success line and a 确定 button that dismisses the dialog.
 */
package cn.com.nordevik.gongyi.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 兑换成功的提示, closed by its 确定 button.
 */
public class RewardDialog extends Dialog implements View.OnClickListener {

    public RewardDialog(Context context, int themeResId) {
        super(context, themeResId);
        // 24 dp in pixels. At density 2.0 this is 48 px, which gives 96 px padding at the sides,
        // 48 px at top and bottom, and a 48 px gap under the text.
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(pad * 2, pad, pad * 2, pad);
        TextView text = new TextView(context);
        text.setText("兑换成功！");
        text.setTextColor(Color.parseColor("#3DC3F7"));
        text.setTextSize(18);
        text.setPadding(0, 0, 0, pad);
        layout.addView(text);
        Button button = new Button(context);
        button.setText("确定");
        button.setOnClickListener(this);
        layout.addView(button);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
