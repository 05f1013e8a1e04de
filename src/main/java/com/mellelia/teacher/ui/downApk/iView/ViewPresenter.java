/*
 * Backs an update-and-download screen for an Activity by implementing the contract's view side and
 * owning a ServicePresenterImpl built with itself as the view. checkUpdate, downLoad and onDestroy
 * are forwarded to that presenter, which calls back into showUpdate, showProgress, showFail and
 * showComplete. The progress dialog is created on the first progress value and kept in a field, so
 * later values only move its bar and showComplete can close it. install only builds the intent
 * that opens the downloaded APK; starting it is left to the caller. Dialogs are not created while
 * the Activity is finishing or destroyed.
 */
package com.mellelia.teacher.ui.downApk.iView;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;

import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.zennoza.zhuoxiao.basics.utils.permission.PermissionManager;
import com.mellelia.teacher.data.resultInfo.CurrentVersionInfo;
import com.mellelia.teacher.ui.dialog.UpdateVersionDialog;
import com.mellelia.teacher.ui.dialog.VersionDialog;
import com.mellelia.teacher.ui.downApk.IContract;
import com.mellelia.teacher.ui.downApk.iPresenter.ServicePresenterImpl;

import java.io.File;

public class ViewPresenter implements IContract.View{
    public static int DOWN_LOAD_STATUS = 0;
    /**
     * Built in the constructor with this object as its view and unbound from the Activity in
     * onDestroy, so onDestroy should be called once the screen goes away.
     */
    private final ServicePresenterImpl mPresenter;
    private VersionDialog mVersionInfoDialog;
    /**
     * Null until the first showProgress call that finds the Activity alive. closeDialog does not
     * clear it, so a later download reuses the same dialog object.
     */
    private UpdateVersionDialog mProgressDialog;
    private Activity mActivity;

    public ViewPresenter(Activity activity) {
        mActivity = activity;
        mPresenter = new ServicePresenterImpl(this);
    }

    @Override
    public void yetNewsVersion() {

    }

    @Override
    public void showUpdate(CurrentVersionInfo  versionInfo, VersionDialog.VersionDialogInterface versionDialogInterface) {
        // 在Jelly Bean及以上版本，可以使用isDestroyed()方法检查Activity状态。
        // 在API17之前，只能使用isFinishing()方法检查
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // isDestroyed exists only from API 17, so older devices rely on the isFinishing check
            // alone.
            if (mActivity.isDestroyed()) {
                return;
            }
        }
        if (mActivity.isFinishing()) {
            return;
        }
        // A new dialog is built on every call. The caller's listener is attached before it is
        // shown with the server's versionName.
        mVersionInfoDialog = new VersionDialog(mActivity);
        mVersionInfoDialog.setOnDialogListener(versionDialogInterface);
        mVersionInfoDialog.showDialog(versionInfo.versionName);
    }

    @Override
    public void showProgress(int progress) {
        // The first progress value creates and shows the dialog. If the Activity is already gone,
        // that value is dropped and the next call tries again.
        if (mProgressDialog == null) {
            // 在Jelly Bean及以上版本，可以使用isDestroyed()方法检查Activity状态。
            // 在API17之前，只能使用isFinishing()方法检查
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (mActivity.isDestroyed()) {
                    return;
                }
            }
            if (mActivity.isFinishing()) {
                return;
            }
            mProgressDialog = new UpdateVersionDialog(mActivity);
            mProgressDialog.showDialog();
        }
        // Runs for every value, including the one that created the dialog, so the first percentage
        // is not lost.
        mProgressDialog.updateProgressBar(progress);
    }

    @Override
    public void showFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void showComplete() {
        // Stays null when no progress value ever arrived, for example if the download failed at
        // once.
        if(mProgressDialog != null){
            mProgressDialog.closeDialog();
        }
    }

    @Override
    public Intent install(File file) {
        //安装apk
        return getIntent(file);
    }

    @Override
    public Context getAppContext() {
        return mActivity;
    }

    @Override
    public void onDestroy() {
        mPresenter.unbind(mActivity);
    }

    @Override
    public void checkUpdate(int appVersion,IContract.CheckUpdateListener listener) {
        mPresenter.checkUpdate(appVersion, listener);
    }

    @Override
    public void downLoad() {
        // The download starts only inside the Runnable, that is, once the storage write permission
        // (request code 1) has been granted.
        PermissionManager.getInstances().requestPermission(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
            @Override
            public void run() {
                mPresenter.downApk(mActivity);
            }
        }, null, mActivity);
    }

    @NonNull
    private Intent getIntent(File file) {
        //安装apk
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent be started from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri fileUri = FileProvider.getUriForFile(mActivity, "com.mjhwjnewgameonezzzfivenew.org.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
        }
        return intent;
    }

}
