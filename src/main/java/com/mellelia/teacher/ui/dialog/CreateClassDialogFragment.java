/*
 * Shows a new class code to the teacher after a class is created. getInstance stores the code in
 * the arguments, and onAttach reads it back with the host context, which must be an Activity. The
 * view greets the user by name from DataState, colors parts of the message and sets up two taps:
 * tapping the message copies the code to the clipboard, and tapping tvCreate closes both the
 * dialog and its host Activity.
 */
package com.mellelia.teacher.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zennoza.zhuoxiao.basics.utils.ClipboardUtil;
import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.DataState;

public class CreateClassDialogFragment extends DialogFragment implements View.OnClickListener {
    private TextView name;
    private TextView content;
    public static final String KEY_CLASS_CODE = "key_class_code";
    private String classCode;
    private Context mContext;

    public static CreateClassDialogFragment getInstance(String classCode) {
        CreateClassDialogFragment fragment = new CreateClassDialogFragment();
        Bundle param = new Bundle();
        // The value is a String, so the getString call in onAttach returns it even though it is
        // stored with putSerializable.
        param.putSerializable(KEY_CLASS_CODE, classCode);
        fragment.setArguments(param);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // Needs the arguments that getInstance sets. A fragment made any other way has none, and
        // this line fails.
        this.classCode = getArguments().getString(KEY_CLASS_CODE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The back key and outside touches cannot close it. Only tvCreate does. The fragment's own
        // flag is set, because it is applied to the dialog after this.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        return inflater.inflate(R.layout.fragment_create_class_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);

        setListeners(view);
    }

    private void setListeners(View view) {
        view.findViewById(R.id.tvCreate).setOnClickListener(this);
        content.setOnClickListener(this);
    }

    private void initView(View view) {
        name = view.findViewById(R.id.name);
        name.setText("尊敬的的" + DataState.getInstance().getUserInfo().getUserName() + "老师：");
        content = view.findViewById(R.id.content);

        // If classCode is null, the string concatenation writes "null" here, and the span offsets
        // below use its length of 4.
        SpannableStringBuilder style = new SpannableStringBuilder("您的班级号是" + classCode + ",学生下载时时Study学习学生端，填写班级号加入班级即可(点击班级号即可复制)");
        // The green span covers the class code right after the 6-character prefix. For a
        // 5-character code it spans offsets 6 to 11.
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.theme_green)), "您的班级号是".length(),
                (("" + classCode).length() + "您的班级号是".length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The red span starts 24 characters past the end of the code and runs 11 characters. For a
        // 5-character code that is offsets 35 to 46.
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.app_red)),
                (("" + classCode).length() + "您的班级号是".length() + 24),
                (("" + classCode).length() + "您的班级号是".length() + 35), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(style);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.content:
                ClipboardUtil.clipboard(this.classCode, mContext);
                ToastUtils.showCenterToast("班级号已复制到剪切板");
                break;
            case R.id.tvCreate:
                ((Activity)mContext).finish();
                dismiss();
                break;
        }
    }

}
