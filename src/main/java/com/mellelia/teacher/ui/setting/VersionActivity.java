/*
 * Shows the installed version name and, on request, compares the installed versionCode with the
 * one the server reports, telling the user by toast whether an update exists. A long press on the
 * title sets a debug flag in private SharedPreferences. The version check runs asynchronously
 * through Retrofit, and both callbacks close its progress dialog first.
 */
package com.mellelia.teacher.ui.setting;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.CurrentVersionInfo;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.base.ResultVerifier;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;
import com.mellelia.teacher.ui.common.activity.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VersionActivity extends BaseActivity implements View.OnLongClickListener {
    private TextView mVersion;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        initView();
        setListeners();

    }

    private void setListeners() {
        findViewById(R.id.checkVersion).setOnClickListener(this);
        // mTitleView comes from BaseActivity; long-pressing it reaches onLongClick below.
        mTitleView.setOnLongClickListener(this);
    }

    private void initView() {
        setTitle(getString(R.string.abortMe));
        mVersion = (TextView) findViewById(R.id.version);
        //显示当前版本号
        try {
            mVersion.setText("Version " + getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.checkVersion:
                checkVersion();
                break;
        }
    }

    private void checkVersion() {
        showProgressDialog("版本检测中...");
        CreateRequestEntity.getWebServiceLogin().getVersion().enqueue(new Callback<BaseResult<CurrentVersionInfo>>() {
            @Override
            public void onResponse(Call<BaseResult<CurrentVersionInfo>> call, Response<BaseResult<CurrentVersionInfo>> response) {
                dismissProgressDialog();

                if (ResultVerifier.isSucceed(response)) {
                    // A successful response without data shows no toast at all.
                    if (null != response.body().data){
                        try {
                            // Only a strictly lower local versionCode counts as outdated: local 12
                            // against server 13 prompts an update from the login page, while 13
                            // against 13 or 14 against 13 reports the newest version.
                            if (getPackageManager().getPackageInfo(getPackageName(),PackageManager.GET_CONFIGURATIONS).versionCode
                                    < response.body().data.versionCode){
                                ToastUtils.showToast("请去登录页面更新下载");
                            }else{
                                ToastUtils.showToast("已是最新版本");
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                }
            }

            @Override
            public void onFailure(Call<BaseResult<CurrentVersionInfo>> call, Throwable t) {
                dismissProgressDialog();
                ResultVerifier.systerErrers(t);
            }
        });
    }

    @Override
    public boolean onLongClick(View v) {
        // This screen only sets the flag to true and never clears it; commit writes synchronously,
        // and returning true consumes the long press so no click follows.
        SharedPreferences spDebugMode = getSharedPreferences("debug_mode",MODE_PRIVATE);
        SharedPreferences.Editor ed = spDebugMode.edit();
        ed.putBoolean("key_open_debug_release",true);
        ed.commit();
        return true;
    }
}
