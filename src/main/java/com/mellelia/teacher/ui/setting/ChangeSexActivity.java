package com.mellelia.teacher.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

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
 * Screen for changing the user's sex. The value is coded as 1 for man and 2 for woman, and it is
 * saved to the server.
 */
public class ChangeSexActivity extends BaseActivity {

    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_sex);

        initView();

        setListeners();
    }

    private void setListeners() {
        findViewById(R.id.changeSex).setOnClickListener(this);
    }

    private void initView() {
        setTitle("修改性别");
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        ClientUserInfo clientUserInfo = DataState.getInstance().getUserInfo();
        // Any stored value other than 1 or 2 leaves both buttons unchecked, so the user has to
        // pick one before saving.
        if (clientUserInfo.getSex() == 1) {
            radioGroup.check(R.id.man);
        } else if (clientUserInfo.getSex() == 2) {
            radioGroup.check(R.id.woman);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.changeSex:
                // RadioGroup returns -1 when no button is checked.
                if (radioGroup.getCheckedRadioButtonId() == -1) {
                    ToastUtils.showCenterToast("请选择性别");
                } else {
                    ClientUserInfo clientUserInfo = DataState.getInstance().getUserInfo();

                    switch (radioGroup.getCheckedRadioButtonId()) {
                        case R.id.man:
                            // If the picked value is already on record, the screen only shows a
                            // toast and sends no request.
                            if (clientUserInfo.getSex() == 1) {
                                ToastUtils.showCenterToast("您已经是男性性别");
                                return;
                            }
                            break;

                        // Any checked button other than man counts as woman, which matches the 1/2
                        // mapping passed to modifySex.
                        default:
                            if (clientUserInfo.getSex() == 2) {
                                ToastUtils.showCenterToast("您已经是女性性别");
                                return;
                            }
                            break;
                    }

                    modifySex(radioGroup.getCheckedRadioButtonId() == R.id.man ? 1 : 2);
                }
                break;
        }
    }

    private void modifySex(int sex) {
        showProgressDialog(getString(R.string.sign_modifying));

        final ClientUserInfo userInfo = DataState.getInstance().getUserInfo();
        // This changes the shared user object itself before the request is sent, and the whole
        // object goes out as the request body. A save that fails puts the old sex back.
        final int oldSex = userInfo.getSex();
        userInfo.setSex(sex);
        CreateRequestEntity.getWebService().modifyUserInfo(userInfo).enqueue(new Callback<BaseResult<ClientUserInfo>>() {
            @Override
            public void onResponse(Call<BaseResult<ClientUserInfo>> call, Response<BaseResult<ClientUserInfo>> response) {
                dismissProgressDialog();
                if (ResultVerifier.isSucceed(response)) {
                    // RESULT_OK tells the caller that the profile changed.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    userInfo.setSex(oldSex);
                    ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                }
            }

            @Override
            public void onFailure(Call<BaseResult<ClientUserInfo>> call, Throwable t) {
                // The error is reported and the dialog is closed, but the screen stays open so the
                // user can try again.
                userInfo.setSex(oldSex);
                ResultVerifier.systerErrers(t);
                dismissProgressDialog();
            }
        });
    }
}
