package com.mellelia.teacher.ui.nimchat.common.util.crash;

import android.content.Context;

/**
 * The text CrashSaver writes into a crash log. Its first line is "count: N", which CrashSaver.save
 * reads back to count repeats of one crash.
 */
class CrashSnapshot {

    static String snapshot(Context context, boolean isUncaughtException, String time, String crashMessage, int count) {
        return "count: " + count + "\n"
                + "time: " + time + "\n"
                + "uncaught: " + isUncaughtException + "\n"
                + crashMessage;
    }
}
