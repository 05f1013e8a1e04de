/*
 * Asks for a key before opening a debug screen. The confirm button compares the trimmed input with
 * KEY and calls the registered listener only on a match. Cancel, a wrong key and a match all close
 * the dialog. An empty entry shows a toast and leaves the dialog open.
 */
package com.mellelia.teacher.ui.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.mellelia.teacher.R;

public class DebugDialogFragment extends DialogFragment implements View.OnClickListener {
    private EditText content;
    private DebugDialogFragmentListener listener;
    /**
     * Compared by exact string equality after the input is trimmed, so surrounding spaces in the
     * entry are ignored.
     */
    private String KEY = "225225";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.fragment_debug_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);

        setListeners(view);
    }

    private void setListeners(View view) {
        view.findViewById(R.id.cancle).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
    }

    private void initView(View view) {
        content = view.findViewById(R.id.content);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancle:
                break;
            case R.id.confirm:
                String key = content.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    ToastUtils.showCenterToast("请输入密钥");
                    // Returning here skips the dismiss below, so the user can type again.
                    return;
                }
                if (!key.equals(KEY)) {
                    ToastUtils.showCenterToast("密钥错误");
                } else if (listener != null) {
                    listener.onSkipDebugActivity();
                }
                break;
            default:
                // Unknown ids return before dismiss, so only the two buttons close the dialog.
                return;
        }
        dismiss();
    }

    public interface DebugDialogFragmentListener {
        void onSkipDebugActivity();
    }

    /**
     * Returns this so the setter can be chained after construction, before the dialog is shown.
     */
    public DebugDialogFragment setDebugDialogFragmentListener(DebugDialogFragmentListener listener) {
        this.listener = listener;
        return this;
    }
}
