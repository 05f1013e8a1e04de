/*
 * Runs the app's login screen. Before building the view it checks the external read/write
 * permission through Utils; the view is built either right away or once a permission result grants
 * every entry. Building the view fills in the phone and password saved in the "preference"
 * SharedPreferences and starts a version check through ViewPresenter. The check reports back in
 * onIsHasNewsVersion, which sets two flags that the login button checks. If no newer version
 * exists, a saved login may be replayed automatically. The login itself is handed to a LoginUtil
 * that is created once, and registration results fill in the fields.
 */
package com.mellelia.teacher.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.zennoza.zhuoxiao.basics.utils.ClassPathResource;
import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.zennoza.zhuoxiao.basics.utils.Utils;
import com.mellelia.teacher.R;
import com.mellelia.teacher.ui.common.activity.BaseActivity;
import com.mellelia.teacher.ui.common.view.XEditText;
import com.mellelia.teacher.ui.downApk.IContract;
import com.mellelia.teacher.ui.downApk.iView.ViewPresenter;
import com.mellelia.teacher.ui.register.ForgetPasswordActivity;
import com.mellelia.teacher.ui.register.RegisterActivity;

public class LoginActivity extends BaseActivity implements View.OnClickListener, IContract.CheckUpdateListener, XEditText.DrawableRightListener
{
    private EditText loginNameEdit;
    private XEditText passwordEdit;
    private ViewPresenter mPresenter;
    /**
     * Stays false until onIsHasNewsVersion has run, so login is refused while the version check is
     * still pending.
     */
    private boolean isCheckSucceed=false;
    /**
     * Holds the version check's answer; true blocks login for as long as the activity lives.
     */
    private boolean isHasNewsVerion=false;
    /**
     * Created on the first login click and then reused, so its isLoading guard carries across
     * repeated clicks.
     */
    private LoginUtil loginUtil;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When the check fails, the layout is not set here; initView then runs only from
        // onRequestPermissionsResult after all results for code 318 are granted.
        if (Utils.isGrantExternalRW(this))
        {
            initView();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 318 is handled. A length mismatch or any denied entry finishes the
        // activity and kills the process. For example, grants [GRANTED, DENIED] exit when the loop
        // reaches index 1.
        if (requestCode == 318)
        {
            if (permissions.length != grantResults.length)
            {
                finish();
                Process.killProcess(Process.myPid());
                return;
            }
            for (int i = 0; i < permissions.length; i++)
            {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                {
                    finish();
                    Process.killProcess(Process.myPid());
                    return;
                }
            }
            initView();
        }
    }

    private void initView()
    {
        // Must run before onClick, auLogin or onActivityResult, because they all dereference the
        // edit fields assigned here.
        setContentView(R.layout.activity_login);
        setTitle(getString(R.string.mylogin));


        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.forgetPassword).setOnClickListener(this);

        loginNameEdit = (EditText) findViewById(R.id.et_phone);
        loginNameEdit.setInputType(InputType.TYPE_CLASS_PHONE);

        passwordEdit = (XEditText) findViewById(R.id.et_pwd);
        passwordEdit.setDrawableRightListener(this);
        // Hides the back control inherited from BaseActivity.
        mBack.setVisibility(View.GONE);

        // Reads the same file and the "phone"/"password" keys that LoginUtil writes after a
        // successful login; missing keys leave the fields empty.
        SharedPreferences settings = getSharedPreferences("preference", Context.MODE_PRIVATE);
        loginNameEdit.setText(settings.getString("phone", ""));
        passwordEdit.setText(settings.getString("password", ""));
        // Moves each cursor to the end of its prefilled text.
        loginNameEdit.setSelection(loginNameEdit.getText().toString().length());
        passwordEdit.setSelection(passwordEdit.getText().toString().length());

        // The dialog stays open until onIsHasNewsVersion dismisses it.
        showProgressDialog("版本检测中...");
        updateApk();
    }

    /**
     * Auto-login runs only when both fields are non-empty and the saved user_login_state flag is
     * true. It goes through onClick, so every check on the login button applies, including the
     * version flags that onIsHasNewsVersion has just set.
     */
    private void auLogin()
    {
        if (!ClassPathResource.isStringEmpty(loginNameEdit.getText().toString())
                && !ClassPathResource.isStringEmpty(passwordEdit.getText().toString()))
        {
            SharedPreferences prefs = getSharedPreferences("preference", MODE_PRIVATE);
            if (prefs.getBoolean("user_login_state", false))
            {
                onClick(findViewById(R.id.btn_login));
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);
        switch (view.getId())
        {
            case R.id.btn_login:
                // Checks run in a fixed order: empty fields, phone format, version check finished,
                // no newer version. The first failure shows a toast and stops the login.
                if (ClassPathResource.isStringEmpty(loginNameEdit.getText().toString()) || ClassPathResource.isStringEmpty(passwordEdit.getText().toString()))
                {
                    ToastUtils.showCenterToast("账号或密码不能为空");
                    return;
                }
                if (!ClassPathResource.isMobileNO(loginNameEdit.getText().toString()))
                {
                    ToastUtils.showCenterToast("账号只能为电话号码");
                    return;
                }
                if (!isCheckSucceed)
                {
                    ToastUtils.showCenterToast("数据检测中,请稍后...");
                    return;
                }
                if (isHasNewsVerion)
                {
                    ToastUtils.showCenterToast("请去下载最新版本");
                    return;
                }
                if(loginUtil==null)
                {
                    loginUtil=new LoginUtil(this, new LoginUtil.LoginCallback()
                    {
                        @Override
                        public void showLoadingDialog()
                        {
                            LoginActivity.this.showProgressDialog(getString(R.string.login_logining_tip));
                        }

                        @Override
                        public void dissLoadingDialog()
                        {
                            LoginActivity.this.dismissProgressDialog();
                        }

                        @Override
                        public void showToast(String msg)
                        {
                            ToastUtils.showCenterToast(msg);
                        }
                    });
                }
                // The values are trimmed only here; the checks above test the untrimmed text.
                loginUtil.login( loginNameEdit.getText().toString().trim(),passwordEdit.getText().toString().trim());
                break;
            case R.id.forgetPassword:
                startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
                break;
            case R.id.register:
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                // Request code 315 is matched in onActivityResult to copy the registered
                // credentials into the fields.
                startActivityForResult(intent, 315);
                break;
        }
    }

    private void updateApk()
    {
        mPresenter = new ViewPresenter(LoginActivity.this);
        try
        {
            // Sends the installed versionCode; the answer arrives in onIsHasNewsVersion because
            // this activity is passed as the listener. If the package lookup throws, only a stack
            // trace is printed.
            mPresenter.checkUpdate(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode, LoginActivity.this);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK for request 315 with extras. Null extras become "" so that
        // setSelection receives a valid length of 0.
        if (resultCode == RESULT_OK)
            if (requestCode == 315)
            {
                if (data != null)
                {
                    String phone = data.getStringExtra("key_result_register_phone");
                    String password = data.getStringExtra("key_result_register_password");

                    phone = phone == null ? "" : phone;
                    password = password == null ? "" : password;

                    loginNameEdit.setText(phone);
                    passwordEdit.setText(password);
                    loginNameEdit.setSelection(phone.length());
                    passwordEdit.setSelection(password.length());


                }
            }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // 未获得权限时 initView 未执行，mPresenter 为空
        if (mPresenter != null)
        {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void onIsHasNewsVersion(boolean isHasNewsVersion)
    {
        this.isHasNewsVerion = isHasNewsVersion;
        // Marks the check as done whatever its result. When a newer version exists, the method
        // returns early and auto-login is skipped.
        isCheckSucceed=true;
        dismissProgressDialog();
        if(isHasNewsVersion)
        {
            return;
        }
        // Auto-login is skipped whenever the launching intent carries any non-null "key_app_exit"
        // extra.
        if(getIntent().getStringExtra("key_app_exit")==null)
        {
            auLogin();
        }

    }

    @Override
    public void onDrawableRightClick(View view)
    {
        // Casts the clicked view to the EditText that owns the right drawable. The selected state
        // doubles as the "password shown" flag. An empty, hidden field only shows a toast. A shown
        // field can always be hidden again, even when it is empty.
        EditText editText=(EditText) view;
        int length=editText.getText().toString().length();
        if(TextUtils.isEmpty(editText.getText().toString())&& !editText.isSelected())
        {
            ToastUtils.showCenterToast("请先输入密码");
            return;
        }
        editText.setSelected(!editText.isSelected());
        if (editText.isSelected())
        {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else
        {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Changing the transformation method moves the cursor, so it is put back at the length
        // read before the toggle.
        editText.setSelection(length);
    }
}
