/*
 * Converts dp to whole pixels with the system display density, rounding to nearest.
 */
package com.zennoza.zhuoxiao.basics.utils;

import android.content.res.Resources;

public class DensityUtil {

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
