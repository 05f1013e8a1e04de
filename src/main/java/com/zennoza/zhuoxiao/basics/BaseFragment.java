/*
 * Base for the app's support fragments. It keeps the attached Context and the created root view
 * for subclasses. It also owns one ProgressDialog that is made on first use, reused for later
 * messages and dismissed when the fragment is destroyed.
 */
package com.zennoza.zhuoxiao.basics;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment {

    protected Context mContext;
    protected View rootView;
    /** True until the fragment's first load; the subclasses show the progress dialog only then. */
    protected boolean isFirstDownLoad = true;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
    }

    public void showProgressDialog(String message) {
        // Before onAttach there is no Context, so the call is ignored rather than building a
        // dialog.
        if (mContext == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            // A touch outside does not close the dialog, while back still can, since cancelable
            // keeps its default.
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps a dialog that is still showing from outliving its fragment.
        dismissProgressDialog();
        super.onDestroy();
    }
}
