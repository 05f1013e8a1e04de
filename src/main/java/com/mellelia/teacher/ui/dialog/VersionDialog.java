/*
 * Plain Dialog announcing a new version, with one button to decline and one to go ahead. The
 * Dialog is built on the first showDialog and reused later. Each button press reports its choice
 * through the listener and then closes the dialog.
 */
package com.mellelia.teacher.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mellelia.teacher.R;

public class VersionDialog implements View.OnClickListener {
	private Context context;
	private Dialog mDialog;
	private View mView;
	private final TextView mVersionCode;

	private VersionDialogInterface mListener;

	/**
	 * DIS_VERSION_TYPE is sent for the negative button and CON_VERSION_TYPE for the positive one.
	 */
	public enum VerSionType {
		DIS_VERSION_TYPE, CON_VERSION_TYPE
	}

	public VersionDialog(Context context) {
		this.context = context;
		mView = LayoutInflater.from(context).inflate(R.layout.new_version_dialog, null);
		mView.findViewById(R.id.mNegativeButton).setOnClickListener(this);
		mView.findViewById(R.id.mPositiveButton).setOnClickListener(this);
		mVersionCode = mView.findViewById(R.id.mVersionCode);
	}

	public void showDialog(String versionName) {
		// requestFeature has to come before content is added, so both run only when the Dialog is
		// first built; setCancelable(false) keeps the back key from closing it.
		if (mDialog == null) {
			mDialog = new Dialog(context);
			mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			mDialog.addContentView(mView, new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
			mDialog.setCancelable(false);
		}
		// The text is refreshed on every show, so the same instance can announce another version
		// name.
		mVersionCode.setText("发现新版本：" + versionName);
		mDialog.show();
		mDialog.setCanceledOnTouchOutside(false);
	}

	public void closeDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	public void setOnDialogListener(VersionDialogInterface dialogListener) {
		mListener = dialogListener;
	}


	@Override
	public void onClick(View view) {
		// mListener is used without a null check, so setOnDialogListener must be called before any
		// button can be pressed.
		switch (view.getId()) {
			case R.id.mNegativeButton:
				mListener.onSyntony(VerSionType.DIS_VERSION_TYPE);
				break;
			case R.id.mPositiveButton:
				mListener.onSyntony(VerSionType.CON_VERSION_TYPE);
				break;
		}
		closeDialog();
	}

	public interface VersionDialogInterface {
		public void onSyntony(VerSionType pageType);

	}
}
