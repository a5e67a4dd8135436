/*
 * Reads screen and dimension values from a Context's resources. Width, content width and density
 * return 0 for a null context, while the two dimension lookups need a non-null context.
 */
package cn.com.nordevik.gongyi.util;

import android.content.Context;

public class ScreenUtil {
    public static int getScreenWidth(Context context) {
        return context==null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取去除padding部分的view的宽
     * @param dimenPadding 获取padding的ResourceID
     */
    public static int getContentWidth(Context ctx, int dimenPadding) {
        // Screen width minus padding on both sides: 1080 px with 16 px padding gives 1048; a width
        // of 0 is returned unchanged.
        return ctx == null ? 0 : (getScreenWidth(ctx)>0?getScreenWidth(ctx)-ctx.getResources().getDimensionPixelSize(dimenPadding)*2:getScreenWidth(ctx));
    }

    public static float getScreenDensity(Context context) {
        return context==null ? 0f : context.getResources().getDisplayMetrics().density;
    }

    /**
     * 获取资源ID对应的Dimension pixel 大小
     */
    public static int getDimensionPixels(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    /**
     * 获取资源ID对应的Dimension dp 值
     */
    public static float getDimension(Context context, int id) {
        // Pixels divided by density: 48 px at density 3.0 give 16.
        return context.getResources().getDimension(id) / getScreenDensity(context);
    }
}
