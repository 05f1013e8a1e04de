/*
 * Collects a free-text feedback message, shows a live character count, and sends it to the web
 * service when the commit button is tapped. The text watcher refreshes the counter on every edit,
 * and onClick checks that the trimmed text is not empty before request runs. request posts the
 * app's own version code with the trimmed text as a plain-text body, and closes the screen on
 * success.
 */
package com.mellelia.teacher.ui.setting.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.base.ResultVerifier;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;
import com.mellelia.teacher.ui.common.activity.BaseActivity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用户反馈
 */
public class AddFeedbackActivity extends BaseActivity implements TextWatcher {

    /**
     * Input box whose trimmed text is both counted in the label and sent to the server.
     */
    private EditText feedback;
    private TextView countNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_feedback);
        initView();
        setListeners();
    }

    private void setListeners() {
        // The activity itself is the watcher, so afterTextChanged fires on each edit and refreshes
        // the counter.
        feedback.addTextChangedListener(this);
        // Taps go to this class's onClick override, which calls the base handler first.
        findViewById(R.id.tvCommit).setOnClickListener(this);

    }

    private void initView() {
        setTitle("用户反馈");
        feedback = findViewById(R.id.feedback);
        countNum = findViewById(R.id.countNum);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The 140 is only displayed text, and the count is of trimmed content, so "  ab " shows
        // "2/140".
        countNum.setText(s.toString().trim().length() + "/140");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvCommit:
                // Whitespace-only input counts as empty, so nothing is sent and the screen stays
                // open.
                if (TextUtils.isEmpty(feedback.getText().toString().trim())) {
                    ToastUtils.showCenterToast("用户反馈不能为空");
                    return;
                }
                // The version lookup can throw if the package is not found; the exception is only
                // printed, so no request is sent and the user sees no message.
                try {
                    request();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void request() throws PackageManager.NameNotFoundException {
        // versionCode of this app's own package, sent with each feedback.
        int version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

        // The same trimmed text that passed the empty check, sent as a text/plain body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), feedback.getText().toString().trim());

        CreateRequestEntity.getWebService()
                .feedback(
                        version, requestBody
                ).enqueue(new Callback<BaseResult<Boolean>>() {
            @Override
            public void onResponse(Call<BaseResult<Boolean>> call, Response<BaseResult<Boolean>> response) {
                // Only a verified success shows a toast and closes the activity; any other
                // response keeps the typed text so the user can retry.
                if (ResultVerifier.isSucceed(response)) {
                    ToastUtils.showCenterToast("反馈成功");
                    finish();
                } else {
                    ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                }
            }

            @Override
            public void onFailure(Call<BaseResult<Boolean>> call, Throwable t) {
                // Network or parsing failures go to the shared error handler, and the screen stays
                // open.
                ResultVerifier.systerErrers(t);
            }
        });
    }
}
