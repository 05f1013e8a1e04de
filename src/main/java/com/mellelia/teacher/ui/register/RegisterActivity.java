/*
 * Registers a teacher account from phone, name and password, and on success returns phone and
 * password to the calling activity as result extras. The submit button is the only click handled,
 * and it leads to register. register validates the three fields, posts a ClientUserInfo through
 * personRegister and, on a succeeded BaseResult, sets RESULT_OK with the extras
 * key_result_register_phone and key_result_register_password before finishing.
 */
package com.mellelia.teacher.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.ClientUserInfo;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.base.ResultVerifier;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;
import com.mellelia.teacher.ui.common.activity.BaseActivity;
import com.zennoza.zhuoxiao.basics.utils.ClassPathResource;
import com.zennoza.zhuoxiao.basics.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates a teacher account (phone, name, password) and hands phone and password back to the
 * login screen.
 */
public class RegisterActivity extends BaseActivity {

    private EditText phoneEdit;
    private EditText nameEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitle(getString(R.string.found_register_title));
        phoneEdit = (EditText) findViewById(R.id.register_phone);
        nameEdit = (EditText) findViewById(R.id.register_name);
        passwordEdit = (EditText) findViewById(R.id.register_password);
        findViewById(R.id.register_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.register_submit) {
            register();
        }
    }

    private void register() {
        // phone and password are final so the callback below can put them into the result Intent;
        // they are the trimmed values, so what comes back is exactly what was sent.
        final String phone = phoneEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();
        String name = nameEdit.getText().toString().trim();
        // The checks run phone, then name, then password; the first one that fails shows its toast
        // and stops, so one tap gives at most one message.
        if (!ClassPathResource.isMobileNO(phone)) {
            ToastUtils.showCenterToast("账号只能为电话号码");
            return;
        }
        if (ClassPathResource.isStringEmpty(name)) {
            ToastUtils.showCenterToast("请输入姓名");
            return;
        }
        if (password.length() < 6) {
            ToastUtils.showCenterToast("密码至少6位");
            return;
        }
        ClientUserInfo info = new ClientUserInfo();
        info.setPhone(phone);
        info.setUserName(name);
        info.setPassword(password);
        showProgressDialog("注册中...");
        // Both callbacks dismiss the progress dialog first, so it never outlives the request,
        // whatever the outcome.
        CreateRequestEntity.getWebServiceLogin().personRegister(info).enqueue(new Callback<BaseResult<Boolean>>() {
            @Override
            public void onResponse(Call<BaseResult<Boolean>> call, Response<BaseResult<Boolean>> response) {
                dismissProgressDialog();
                if (!ResultVerifier.isSucceed(response)) {
                    ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                    return;
                }
                ToastUtils.showCenterToast("注册成功");
                Intent data = new Intent();
                data.putExtra("key_result_register_phone", phone);
                data.putExtra("key_result_register_password", password);
                // The caller gets RESULT_OK only on success; a failed or abandoned registration
                // leaves the default cancelled result.
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onFailure(Call<BaseResult<Boolean>> call, Throwable t) {
                dismissProgressDialog();
                ResultVerifier.systerErrers(t);
            }
        });
    }
}
