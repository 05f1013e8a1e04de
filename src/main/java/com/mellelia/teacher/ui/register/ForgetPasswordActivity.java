/*
 * Runs the forgotten-password flow from one screen with two buttons. The get-code button posts the
 * phone to sms/sendcode. The submit button posts phone and code to sms/verifycode and, only when
 * that answers a body of exactly "200", calls modifyPassword with a ModifyPassword carrying the
 * phone and new password. onClick validates the input and picks the path, and sms carries both
 * requests, telling them apart by whether modify is null. The progress dialog opened in sms stays
 * up across the verify and modify calls and is closed by whichever callback ends the chain.
 */
package com.mellelia.teacher.ui.register;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mellelia.teacher.R;
import com.mellelia.teacher.data.requestInfo.ModifyPassword;
import com.mellelia.teacher.data.resultInfo.ClientUserInfo;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.base.ResultVerifier;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;
import com.mellelia.teacher.ui.common.activity.BaseActivity;
import com.zennoza.zhuoxiao.basics.utils.ClassPathResource;
import com.zennoza.zhuoxiao.basics.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sets a new password for a phone: the SMS gateway texts a code to the phone (sms/sendcode), the
 * code is checked (sms/verifycode; the gateway answers its result code, 200 on success), then the
 * password is changed by phone (ModifyPassword type 0).
 */
public class ForgetPasswordActivity extends BaseActivity {

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        setTitle(getString(R.string.found_forget_title));
        phoneEdit = (EditText) findViewById(R.id.forget_phone);
        codeEdit = (EditText) findViewById(R.id.forget_code);
        passwordEdit = (EditText) findViewById(R.id.forget_password);
        findViewById(R.id.forget_get_code).setOnClickListener(this);
        findViewById(R.id.forget_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The phone is read before the button check because both buttons need it; any other click
        // returns right after super.onClick.
        String phone = phoneEdit.getText().toString().trim();
        if (v.getId() != R.id.forget_get_code && v.getId() != R.id.forget_submit) {
            return;
        }
        // Both buttons need a valid phone per isMobileNO (11 digits starting 13 to 19), so an
        // empty or 10-digit entry stops here with a toast and sends nothing.
        if (!ClassPathResource.isMobileNO(phone)) {
            ToastUtils.showCenterToast("账号只能为电话号码");
            return;
        }
        // Both requests share fields: it always carries mobile, and the submit path adds code just
        // before verifying.
        Map<String, String> fields = new HashMap<>();
        fields.put("mobile", phone);
        if (v.getId() == R.id.forget_get_code) {
            sms("sms/sendcode", fields, null);
            return;
        }
        String code = codeEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        if (ClassPathResource.isStringEmpty(code)) {
            ToastUtils.showCenterToast("请输入验证码");
            return;
        }
        // The length is counted after trim, so "  12345 " counts as 5 characters and is rejected.
        if (password.length() < 6) {
            ToastUtils.showCenterToast("密码至少6位");
            return;
        }
        ModifyPassword modify = new ModifyPassword();
        modify.type = 0;
        modify.phone = phone;
        modify.newsPassword = password;
        fields.put("code", code);
        sms("sms/verifycode", fields, modify);
    }

    /** Sends the SMS request; when it succeeds and modify is given, changes the password. */
    private void sms(String subUrl, Map<String, String> fields, final ModifyPassword modify) {
        // Every failure path below dismisses this dialog, but after a verified code it stays up
        // until modifyPassword's callback closes it.
        showProgressDialog("请稍候...");
        CreateRequestEntity.getSMSApi().getVerifyCode(subUrl, new HashMap<String, String>(), fields).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Success needs both an HTTP 2xx and a body equal to "200"; any other body, null
                // included, fails, and the toast wording depends on whether this was a send or a
                // verify.
                if (!response.isSuccessful() || !"200".equals(response.body())) {
                    dismissProgressDialog();
                    ToastUtils.showCenterToast(modify == null ? "验证码发送失败" : "验证码错误");
                    return;
                }
                if (modify == null) {
                    dismissProgressDialog();
                    ToastUtils.showCenterToast("验证码已发送");
                } else {
                    // The change request is chained from inside this callback, so the password is
                    // never changed unless the code was verified first.
                    modifyPassword(modify);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dismissProgressDialog();
                ResultVerifier.systerErrers(t);
            }
        });
    }

    private void modifyPassword(ModifyPassword modify) {
        CreateRequestEntity.getWebServiceLogin().modifyPassword(modify).enqueue(new Callback<BaseResult<ClientUserInfo>>() {
            @Override
            public void onResponse(Call<BaseResult<ClientUserInfo>> call, Response<BaseResult<ClientUserInfo>> response) {
                dismissProgressDialog();
                // A failed BaseResult shows the message from ResultVerifier.serceErrers and leaves
                // the screen open for another try.
                if (!ResultVerifier.isSucceed(response)) {
                    ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                    return;
                }
                ToastUtils.showCenterToast("密码修改成功");
                // The screen closes only after a successful change, and no result is passed back
                // to the caller.
                finish();
            }

            @Override
            public void onFailure(Call<BaseResult<ClientUserInfo>> call, Throwable t) {
                dismissProgressDialog();
                ResultVerifier.systerErrers(t);
            }
        });
    }
}
