package com.mellelia.teacher.downapk;

import android.app.Activity;

import com.mellelia.teacher.ui.downApk.iPresenter.ServicePresenterImpl;
import com.mellelia.teacher.ui.downApk.iView.ViewPresenter;

/** Downloads an APK with the update progress dialog and starts its install. */
public class InstallUtils {

    public static void updateApk(Activity activity, String url) {
        new ServicePresenterImpl(new ViewPresenter(activity)).download(activity, url);
    }
}
