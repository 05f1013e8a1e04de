/*
 * Declares only types: View, which the screen implements and the presenter calls back into, and
 * CheckUpdateListener, which receives a single yes-or-no result from each version check.
 */
package com.mellelia.teacher.ui.downApk;

import android.content.Context;
import android.content.Intent;

import com.mellelia.teacher.data.resultInfo.CurrentVersionInfo;
import com.mellelia.teacher.ui.dialog.VersionDialog;

import java.io.File;

/** The version check and APK download: what the screen shows (View) and who hears the check's result. */
public interface IContract {

    interface View {
        void yetNewsVersion();

        void showUpdate(CurrentVersionInfo versionInfo, VersionDialog.VersionDialogInterface versionDialogInterface);

        void showProgress(int progress);

        void showFail(String msg);

        void showComplete();

        /**
         * The presenter passes the returned Intent to startActivity itself, so an implementation
         * builds the install Intent for file rather than starting it.
         */
        Intent install(File file);

        Context getAppContext();

        void onDestroy();

        void checkUpdate(int appVersion, CheckUpdateListener listener);

        void downLoad();
    }

    interface CheckUpdateListener {
        void onIsHasNewsVersion(boolean isHasNewsVersion);
    }
}
