/*
 * Shows short toasts through the application instance from BaseApplication.getInstance, either at
 * the default position or centred. The resource-id overload resolves the string first and then
 * shows it centred.
 */
package com.zennoza.zhuoxiao.basics.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.zennoza.zhuoxiao.basics.BaseApplication;

public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showCenterToast(String msg) {
        Toast toast = Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showCenterToast(int resId) {
        showCenterToast(BaseApplication.getInstance().getString(resId));
    }
}
