/*
 * Application entry point that only passes startup on to the App superclass.
 */
package com.torrenor.element.mg;

import com.example.hao91.baoceshi001.App;

public class MyApplication extends App {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
