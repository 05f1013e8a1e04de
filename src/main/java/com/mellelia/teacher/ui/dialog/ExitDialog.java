/*
 * Asks the user to confirm exiting and reports the choice. getExitDialog puts the message into the
 * arguments, and initView shows it. onStart stops outside touches from closing the dialog and
 * makes the window background transparent. Either button dismisses the dialog, then tells the
 * listener whether confirm was the button tapped.
 */
package com.mellelia.teacher.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mellelia.teacher.R;

public class ExitDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Prefixed with the class name so the key does not collide with other entries in the arguments
     * bundle.
     */
    private static final String KEY_EXIT_CONTENT = ExitDialog.class.getSimpleName() + "---key_exit_title";
    private TextView mTvContent;
    private TextView mTvConfirm;
    private TextView mTvCancle;
    private ExitListener listener;
    public ExitDialog(){
    }

    public static ExitDialog getExitDialog(String exitContent){
        // A null or empty message is replaced with the default "数据错误" text.
        final String content = TextUtils.isEmpty(exitContent) ? "数据错误" : exitContent ;
            final ExitDialog exitDialog = new ExitDialog();
            final Bundle bundle = new Bundle();
            bundle.putString(KEY_EXIT_CONTENT, content);
            exitDialog.setArguments(bundle);
            return exitDialog;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return LayoutInflater.from(getContext()).inflate(R.layout.exit_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setListener();
    }

    private void setListener() {

        mTvCancle.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    private void initView(View view) {
        mTvContent = view.findViewById(R.id.tv_content);
        mTvCancle = view.findViewById(R.id.tv_cancle);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
        // Needs the arguments from getExitDialog; a dialog made with the plain constructor has
        // none.
        mTvContent.setText(getArguments().getString(KEY_EXIT_CONTENT));
    }

    @Override
    public void onStart() {
        super.onStart();
        final Window window = getDialog().getWindow();
        // Only outside touches are blocked. The back key can still cancel the dialog, and then the
        // listener is not called.
        getDialog().setCanceledOnTouchOutside(false); //外部取消
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View view) {
        // Dismisses before the callback, so the listener runs while the dialog is already closing.
        dismiss();
        if (listener!=null){
            // Passes true only for the confirm button; the cancel button gives false.
            listener.onExit(view.getId() == R.id.tv_confirm);
        }

    }

    public ExitDialog setExitListener(ExitListener listener){
        this.listener = listener;
        return this;
    }

    public interface ExitListener{
        void onExit(boolean isExit);
    }
}
