package com.zennoza.zhuoxiao.basics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zennoza.zhuoxiao.basics.utils.IpUtils;
import com.zennoza.zhuoxiao.basics.utils.statck.ActivityManage;
import com.zennoza.zhuoxiao.basics.utils.statck.ActivityManageImpl;

/**
 * Base of the app's Application: keeps the live activities in mActivityManage and lets the app save
 * its state with the top activity's state and put it back when an activity is re-created.
 */
public class BaseApplication extends Application {

    /** The live activities, oldest first; set up when the application is created. */
    public static ActivityManage mActivityManage;

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mActivityManage = new ActivityManageImpl();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivityManage.pushActivity(activity);
                if (savedInstanceState != null) {
                    activityDataReset(activity, savedInstanceState);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                activityDataSave(activity, outState);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivityManage.popActivity(activity);
            }
        });
    }

    protected void activityDataSave(Activity currentTopActivity, Bundle outState) {
    }

    protected void activityDataReset(Activity currentTopActivity, Bundle savedInstanceState) {
    }

    /** Base URL of the server the REST calls go to. */
    public String getOrganizationUrl() {
        return IpUtils.Ips[IpUtils.IpIndex];
    }

    public boolean getLoginState() {
        return false;
    }
}
