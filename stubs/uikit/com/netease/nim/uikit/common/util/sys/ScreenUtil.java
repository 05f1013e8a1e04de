// Stands in for the NetEase IM UI kit: com.netease.nim.uikit.common.util.sys.ScreenUtil, screen sizes in px.
package com.netease.nim.uikit.common.util.sys;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class ScreenUtil {

    public static int screenWidth;
    public static int screenHeight;
    /** The shorter side. */
    public static int screenMin;
    public static float density;

    static {
        init(null);
    }

    private ScreenUtil() {
    }

    /** Reads the sizes from the context's display (the system's when null). */
    public static void init(Context context) {
        DisplayMetrics dm = context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenMin = Math.min(screenWidth, screenHeight);
        density = dm.density;
    }

    public static int dip2px(float dp) {
        return (int) (dp * density + 0.5f);
    }
}
