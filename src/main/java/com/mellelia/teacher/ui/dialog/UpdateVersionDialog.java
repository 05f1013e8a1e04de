package com.mellelia.teacher.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellelia.teacher.R;

/**
 * The content view is inflated once in the constructor. The same view goes into whichever Dialog
 * showDialog builds.
 */
public class UpdateVersionDialog implements View.OnClickListener {

	private Context context;
	private Dialog mDialog;
	private View mView;
	private TextView mSchedule;
	private final ProgressBar mProgressBar;

	public UpdateVersionDialog(Context context) {
		this.context = context;
		mView = LayoutInflater.from(context).inflate(R.layout.update_version_dialog, null);
		mProgressBar = mView.findViewById(R.id.mProgressBar);
		mSchedule = mView.findViewById(R.id.mSchedule);		
		mView.findViewById(R.id.mHiddenWindow).setOnClickListener(this);
		mView.findViewById(R.id.mClose).setOnClickListener(this);
	}

	public void showDialog() {
		// requestFeature has to run before content is added, so both happen only when the Dialog
		// is built. A closed dialog's content frame still holds the view, which leaves it first.
		if (mDialog == null) {
			if (mView.getParent() != null) ((ViewGroup) mView.getParent()).removeView(mView);
			mDialog = new Dialog(context);
			mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			mDialog.addContentView(mView, new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
		}
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}
	
	/**
	 * 关闭dialog
	 */
	@SuppressLint("NewApi")
	public void closeDialog() {
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				// Assumes the dialog context is a ContextWrapper. getBaseContext unwraps it to
				// reach the Activity.
				Context baseContext = ((ContextWrapper) mDialog.getContext()).getBaseContext();
				if (baseContext instanceof Activity) {
					// only dismiss while the activity is neither finishing nor destroyed
					if (!((Activity) baseContext).isFinishing() && !((Activity) baseContext).isDestroyed()) {
						mDialog.dismiss();
					}
				} else {
					mDialog.dismiss();
				}
			}
			// Cleared even when dismiss was skipped, so the next showDialog builds a fresh Dialog.
			mDialog = null;
		}
	}
	
	/**
	 * 更新进度条
	 * @param progress
	 */
	public void updateProgressBar(int progress) {
		// The text shows progress followed by a percent sign, for example 42 shows as "42%".
		mProgressBar.setProgress(progress);
		mSchedule.setText(progress+"%");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Both the close and the hide control only close the dialog here.
			case R.id.mClose:
			case R.id.mHiddenWindow:
				closeDialog();
				break;
		}
	}

}
