/*
 * setContentView(int) inflates the shared title-bar layout, puts the screen's layout into its
 * content area and then looks up the bar's views. mBack, mTitleView and mRight therefore stay null
 * until a subclass calls it. Clicks on the back view route through onClick to onBackPressed;
 * subclasses that register themselves as the listener pass unhandled clicks to super. The progress
 * dialog is created on first use, reused after that, and dismissed in onDestroy.
 */
package com.mellelia.teacher.ui.common.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellelia.teacher.R;
import com.zennoza.zhuoxiao.basics.utils.permission.PermissionManager;
import com.zennoza.zhuoxiao.basics.utils.statck.ActivityManageImpl;

/**
 * Base of the teacher app's screens: puts each screen's layout under a title bar (back, title, a
 * right button and a "complete" button, hidden until a screen shows them) and offers a progress
 * dialog.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected View mBack;
    protected TextView mTitleView;
    protected TextView mRight;
    private ProgressDialog mProgressDialog;

    @Override
    public void setContentView(int layoutResID) {
        View root = LayoutInflater.from(this).inflate(R.layout.base_activity_layout, null);
        // The screen's layout is attached inside base_content, under the bar.
        LayoutInflater.from(this).inflate(layoutResID, (ViewGroup) root.findViewById(R.id.base_content), true);
        super.setContentView(root);
        mBack = findViewById(R.id.base_back);
        mTitleView = (TextView) findViewById(R.id.base_title);
        mRight = (TextView) findViewById(R.id.right_btn);
        mBack.setOnClickListener(this);
        // A title set before this call, or else the activity label, is copied into the bar here.
        mTitleView.setText(getTitle());
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Before setContentView the bar does not exist yet; the title is stored by super and shown
        // once the bar is built.
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_back) {
            onBackPressed();
        }
    }

    public void showProgressDialog(String message) {
        // Showing a dialog on a destroyed activity's window fails, so the call is skipped.
        if (isDestroy(this)) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            // Touching outside the dialog does not close it.
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    public void setProgressDialogMessage(String message) {
        // Does nothing until showProgressDialog has created the dialog.
        if (mProgressDialog != null) {
            mProgressDialog.setMessage(message);
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public boolean isDestroy(Activity activity) {
        return ActivityManageImpl.isDestroy(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are also forwarded to PermissionManager, for the requests it made.
        PermissionManager.getInstances().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog before the window goes away avoids Android's leaked-window error.
        dismissProgressDialog();
        super.onDestroy();
    }
}
