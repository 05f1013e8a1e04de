package com.example.applibrary.base;

import android.os.SystemClock;

/**
 * Title-bar colours shared by every screen, and a guard against repeated clicks.
 */
public class ConstantConfig {
    public static String bgTitleBarDefaultColor = "#1296db";
    public static String textTitleBarDefaultColor = "#FFFFFF";

    private static long lastClickTime;

    /**
     * True when no click was accepted within the last {@code seconds} seconds; the accepted click
     * starts a new interval.
     */
    public static boolean isOnclick(int seconds) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < seconds * 1000L) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
