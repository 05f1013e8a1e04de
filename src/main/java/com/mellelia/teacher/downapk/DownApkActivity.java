/*
 * Shows a download layout and at once passes the intent's "url" extra to InstallUtils.updateApk.
 * Callers must put the APK link under that key.
 */
package com.mellelia.teacher.downapk;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.mellelia.teacher.R;

public class DownApkActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_apk);
        String url = getIntent().getStringExtra("url");
        InstallUtils.updateApk(this, url);
    }


}
