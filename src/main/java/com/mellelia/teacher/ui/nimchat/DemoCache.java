package com.mellelia.teacher.ui.nimchat;

import android.content.Context;

/** The application context for the IM parts. */
public class DemoCache {

    private static Context context;

    public static void setContext(Context context) {
        DemoCache.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
