package com.mellelia.teacher.ui.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.ClientUserInfo;
import com.mellelia.teacher.data.resultInfo.DataState;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.base.ResultVerifier;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;
import com.mellelia.teacher.ui.common.activity.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for editing the user's slogan (signature).
 */
public class ChangeSignActivity extends BaseActivity {

    private EditText mEditText;
    private TextView textNum;
    private View mConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_sign);

        initView();
        setListener();
        initData();
    }

    private void initData() {
        String sign = DataState.getInstance().getUserInfo().getSlogan();
        if (!TextUtils.isEmpty(sign)) {
            // The current slogan is shown as a hint rather than as text. The field therefore
            // starts empty, and confirm stays disabled until the user types.
            mEditText.setHint(sign);
        }
    }

    private void setListener() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many of 30 characters remain, counting trimmed text. For example, "
                // hi " counts as 2 and shows 28.
                textNum.setText("" + (30 - s.toString().trim().length()));
                ediState();
            }
        });

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both sides are compared after trimming. Adding only spaces to the current slogan
                // therefore counts as no change.
                if (mEditText.getText().toString().trim().equals(DataState.getInstance().getUserInfo().getSlogan())) {
                    ToastUtils.showCenterToast(R.string.sign_modify_same);
                    return;
                }

                modifySign();
            }
        });
    }

    private void ediState() {
        boolean state = false;
        // Input made only of whitespace keeps confirm disabled.
        if (mEditText.getText().toString().trim().length() > 0) {
            state = true;
        }
        mConfirm.setEnabled(state);
        // Half alpha is how the disabled state is shown.
        mConfirm.setAlpha(state ? 1.0f : 0.5f);
    }

    private void modifySign() {
        showProgressDialog(getString(R.string.sign_modifying));

        final ClientUserInfo userInfo = DataState.getInstance().getUserInfo();
        // The trimmed text is written into the shared user object before the request is sent. A
        // save that fails puts the old slogan back.
        final String oldSlogan = userInfo.getSlogan();
        userInfo.setSlogan(mEditText.getText().toString().trim());
        CreateRequestEntity.getWebService().modifyUserInfo(userInfo).enqueue(new Callback<BaseResult<ClientUserInfo>>() {
            @Override
            public void onResponse(Call<BaseResult<ClientUserInfo>> call, Response<BaseResult<ClientUserInfo>> response) {
                dismissProgressDialog();
                if (ResultVerifier.isSucceed(response)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    userInfo.setSlogan(oldSlogan);
                    ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                }
            }

            @Override
            public void onFailure(Call<BaseResult<ClientUserInfo>> call, Throwable t) {
                userInfo.setSlogan(oldSlogan);
                ResultVerifier.systerErrers(t);
                dismissProgressDialog();
            }
        });
    }

    private void initView() {
        setTitle(getString(R.string.sign_title));

        mEditText = (EditText) findViewById(R.id.mEditText);
        textNum = (TextView) findViewById(R.id.textNum);
        // The right_btn view acts as the confirm button.
        mConfirm = findViewById(R.id.right_btn);
        mConfirm.setVisibility(View.VISIBLE);
        // Runs once at start so the confirm button matches the empty field.
        ediState();
    }
}
