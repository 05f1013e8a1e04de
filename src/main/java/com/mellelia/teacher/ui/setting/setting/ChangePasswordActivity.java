/*
 * Lets a signed-in user change their password by entering the old one and the new one twice. Three
 * text watchers each keep a flag that turns true once their field holds at least six characters,
 * and setState enables the confirm button only when all three flags are true. On confirm, onClick
 * repeats the length checks on trimmed text and rejects a new password equal to the old one or a
 * repeat that does not match; only then does modifyPassword send the request. Tapping a field's
 * right-hand drawable switches that field between hidden and visible text.
 */
package com.mellelia.teacher.ui.setting.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.requestInfo.ModifyPassword;
import com.mellelia.teacher.data.resultInfo.ClientUserInfo;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.base.ResultVerifier;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;
import com.mellelia.teacher.ui.common.activity.BaseActivity;
import com.mellelia.teacher.ui.common.view.XEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 更改密码修改
 */
public class ChangePasswordActivity extends BaseActivity implements XEditText.DrawableRightListener {

    /**
     * Password fields; taps on their right drawables are reported to onDrawableRightClick.
     */
    private XEditText oldPassword, newsPassword, newsPasswordAgain;
    private TextView btnConfirm;
    /**
     * One flag per field, set by the watchers and read only by setState; all start false, so the
     * button begins disabled.
     */
    private boolean isOldPassword = false, isNewsPassword = false, isNewsPasswordAgain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initView();
        setListeners();
        // Runs after initView has found btnConfirm; with all flags false, the button shows the
        // disabled style from the start.
        setState();
    }

    private void setListeners() {
        btnConfirm.setOnClickListener(this);
        oldPassword.setDrawableRightListener(this);
        newsPassword.setDrawableRightListener(this);
        newsPasswordAgain.setDrawableRightListener(this);

        oldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The old password is measured untrimmed, unlike the two new-password fields:
                // "12345 " sets this flag true, yet onClick still rejects it as five characters.
                isOldPassword = s.toString().length() >= 6;
                setState();
            }
        });

        newsPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed length, so six spaces leave the flag false.
                isNewsPassword = s.toString().trim().length() >= 6;
                setState();
            }
        });

        newsPasswordAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isNewsPasswordAgain = s.toString().trim().length() >= 6;
                setState();
            }
        });
    }

    private void setState() {
        // All three fields must reach six characters; their values are not compared here, that is
        // left to onClick.
        boolean isClick = isNewsPassword
                && isOldPassword
                && isNewsPasswordAgain;

        btnConfirm.setEnabled(isClick);
        btnConfirm.setClickable(isClick);
        // The background follows the same flag: the pressed shape when usable, otherwise the
        // no-press shape.
        btnConfirm.setBackgroundResource(isClick ? R.drawable.change_password_btn_press_shape : R.drawable.change_password_btn_no_press_shape);
    }

    private void initView() {
        setTitle(getString(R.string.changepwd));
        oldPassword = findViewById(R.id.oldPassword);
        newsPassword = findViewById(R.id.newsPassword);
        newsPasswordAgain = findViewById(R.id.newsPasswordAgain);
        btnConfirm = findViewById(R.id.btn_confirm);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Checks run in this order and stop at the first failure, each with its own toast.
                if (oldPassword.getText().toString().trim().length() < 6) {
                    ToastUtils.showCenterToast("原始密码不能少于6位");
                    return;
                }

                if (newsPassword.getText().toString().trim().length() < 6) {
                    ToastUtils.showCenterToast("新密码不能少于6位");
                    return;
                }

                // Compared after trimming, so "abcdef " and "abcdef" count as the same password.
                if (oldPassword.getText().toString().trim().equals(newsPassword.getText().toString().trim())) {
                    ToastUtils.showCenterToast("新密码不能与原始密码相同");
                    return;
                }

                // The repeat must equal the new password exactly after trimming.
                if (!newsPasswordAgain.getText().toString().trim().equals(newsPassword.getText().toString().trim())) {
                    ToastUtils.showCenterToast("两次输入的新密码不一致");
                    return;
                }
                modifyPassword();
                break;
        }
    }

    private void modifyPassword() {
        // The dialog is dismissed in both callbacks, so every outcome of the request closes it.
        showProgressDialog("密码修改中...");
        final ModifyPassword modifyPasswordInfo = new ModifyPassword();
        // The request carries type 1 with the trimmed old and new passwords.
        modifyPasswordInfo.type = 1;
        modifyPasswordInfo.newsPassword = newsPassword.getText().toString().trim();
        modifyPasswordInfo.oldPassword = oldPassword.getText().toString().trim();


        CreateRequestEntity.getWebService().modifyPassword(modifyPasswordInfo).enqueue(new Callback<BaseResult<ClientUserInfo>>() {
            @Override
            public void onResponse(Call<BaseResult<ClientUserInfo>> call, Response<BaseResult<ClientUserInfo>> response) {
                dismissProgressDialog();
                // Only a verified success stores the new password and closes the screen; otherwise
                // the server's message is shown and the fields are kept.
                if (ResultVerifier.isSucceed(response)) {
                    // The saved password is what the login screen fills in and signs in with next.
                    getSharedPreferences("preference", MODE_PRIVATE).edit().putString("password", modifyPasswordInfo.newsPassword).commit();
                    ToastUtils.showCenterToast("密码修改成功");
                    finish();
                } else {
                    ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                }
            }

            @Override
            public void onFailure(Call<BaseResult<ClientUserInfo>> call, Throwable t) {
                dismissProgressDialog();
                ResultVerifier.systerErrers(t);
            }
        });
    }

    @Override
    public void onDrawableRightClick(View view) {
        // The listener is attached only to the three XEditText fields, so the cast holds.
        EditText editText = (EditText) view;
        // Length is taken before the transformation changes and is used to put the cursor back at
        // the end.
        int length = editText.getText().toString().length();
        // An empty field that is still hidden cannot be revealed, but an empty field already shown
        // can still be hidden again.
        if (TextUtils.isEmpty(editText.getText().toString()) && !editText.isSelected()) {
            ToastUtils.showCenterToast("请先输入密码");
            return;
        }
        // 点击后更改状态
        editText.setSelected(!editText.isSelected());
        // Selected means plain text is shown; unselected goes back to masked characters.
        if (editText.isSelected()) {
            editText.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
        // Changing the transformation method can move the cursor, so it is placed after the last
        // character again.
        editText.setSelection(length);
    }
}
