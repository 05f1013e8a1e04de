// Stands in for the NetEase IM SDK: com.netease.nimlib.sdk.util.NIMUtil.
package com.netease.nimlib.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public final class NIMUtil {

    private NIMUtil() {
    }

    /** True unless this process is known to be another process than the app's main one. */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.pid == Process.myPid()) {
                    return context.getApplicationInfo().processName.equals(p.processName);
                }
            }
        }
        return true;
    }
}
