package com.example.hao91.baoceshi001;

import android.app.Application;

/**
 * Application base of the magnesium app. It needs no start-up work: every screen keeps its data in
 * code and asks for no service at start.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
