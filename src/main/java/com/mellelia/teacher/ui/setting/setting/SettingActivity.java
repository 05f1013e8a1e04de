/*
 * Settings screen with entries for changing the password and clearing the cache, plus a display of
 * the current cache size. The size comes from DataCleanManager and is read again when the cache
 * screen returns RESULT_OK for request code 313. Tapping the title opens a hidden debug entry, but
 * only while the stored flag key_open_debug_release is true. Once debug mode is stored, a single
 * tap opens DebugActivity. Before that, five quick taps show a dialog whose confirmation stores
 * the mode and opens the screen.
 */
package com.mellelia.teacher.ui.setting.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.zennoza.zhuoxiao.basics.utils.clean.DataCleanManager;
import com.mellelia.teacher.R;
import com.mellelia.teacher.ui.DebugActivity;
import com.mellelia.teacher.ui.common.activity.BaseActivity;
import com.mellelia.teacher.ui.dialog.DebugDialogFragment;

/**
 * The type Setting activity.系统设置页面
 */
public class SettingActivity extends BaseActivity {

    private TextView cacheSize;//app缓存大小
    /**
     * Read once from preferences in initView and set to true when the debug dialog is confirmed,
     * so later taps go straight to DebugActivity.
     */
    private boolean mIsDebugMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        setListeners();
    }

    private void setListeners() {
        findViewById(R.id.modifyPassword).setOnClickListener(this);
        findViewById(R.id.clearCache).setOnClickListener(this);
    }

    private void initView() {
        setTitle(getString(R.string.setting_text_setting));
        cacheSize = (TextView) findViewById(R.id.cacheSize);
        cacheSize.setText(refreshCache());

        SharedPreferences spDebugMode = getSharedPreferences("debug_mode", MODE_PRIVATE);
        mIsDebugMode = spDebugMode.getBoolean("key_debug_mode", false);

        setDebug();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.modifyPassword:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.clearCache:
                // 313 must match the request code checked in onActivityResult.
                startActivityForResult(new Intent(this, AppCacheActivity.class), 313);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 313) {
            cacheSize.setText(refreshCache());
        }
    }

    /**
     * Returns "0.0MB" when the size lookup throws or returns null, so the text view never shows
     * null.
     */
    public String refreshCache() {
        String cacheSize = null;
        try {
            cacheSize = DataCleanManager.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cacheSize == null) {
            return "0.0MB";
        } else {
            return cacheSize;
        }
    }

    private void setDebug() {
        mTitleView.setOnClickListener(new View.OnClickListener() {
            // These fields live in the anonymous listener, so the tap count and window start
            // persist across taps for as long as this screen exists.
            int count = 0;
            long startTime = 0;

            @Override
            public void onClick(View v) {
                final SharedPreferences spDebugMode = getSharedPreferences("debug_mode", MODE_PRIVATE);
                // The gate is read on every tap, so changing the stored flag takes effect without
                // recreating the screen.
                if (spDebugMode.getBoolean("key_open_debug_release", false) == false) {
                    return;
                }

                if (mIsDebugMode) {
                    startActivity(new Intent(SettingActivity.this, DebugActivity.class));
                } else {
                    long now = System.currentTimeMillis();
                    // The window restarts when more than 1000 ms have passed since it began, not
                    // since the last tap. For example, taps at 0, 200, 400, 600 and 800 ms reach a
                    // count of 5 and show the dialog. A fifth tap at 1100 ms would instead reset
                    // the count and count as 1.
                    if (now - startTime > 1000) {
                        startTime = now;
                        count = 0;
                    }
                    count++;
                    if (count >= 5) {
                        count = 0;
                        // A new dialog with its listener is built only when none is registered
                        // under the tag.
                        DialogFragment df = (DialogFragment) getSupportFragmentManager().findFragmentByTag("debugDialog");
                        if (df == null) {
                            df = new DebugDialogFragment().setDebugDialogFragmentListener(new DebugDialogFragment.DebugDialogFragmentListener() {
                                @Override
                                public void onSkipDebugActivity() {
                                    mIsDebugMode = true;
                                    SharedPreferences.Editor ed = spDebugMode.edit();
                                    ed.putBoolean("key_debug_mode", mIsDebugMode);
                                    // commit writes synchronously, so the stored mode is saved
                                    // before DebugActivity starts.
                                    ed.commit();
                                    startActivity(new Intent(SettingActivity.this, DebugActivity.class));
                                }
                            });
                        }
                        df.show(getSupportFragmentManager(), "debugDialog");
                    }
                }
            }
        });
    }

}
