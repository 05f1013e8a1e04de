/*
 * Logs in with a phone and password, then moves to the next screen. login blocks repeated calls
 * while a request is running and shows loading. It resets DataState through appExit and sends the
 * request in localLogin, where a non-empty list is stored with DataState.appLogin. With exactly
 * one account, toLogin runs LoginT and on success saves the credentials and login flag, then opens
 * home. With more accounts, the credentials are saved and the organization picker opens. The
 * context must be an Activity, because toLogin and skipHome cast it.
 */
package com.mellelia.teacher.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zennoza.zhuoxiao.basics.utils.ClassPathResource;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.ClientUserInfo;
import com.mellelia.teacher.data.resultInfo.DataState;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.base.ResultVerifier;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginUtil
{
    public interface LoginListener
    {
        void onSucceed();

        void onFailed();
    }

    public interface LoginCallback
    {
        void showLoadingDialog();

        void dissLoadingDialog();

        void showToast(String msg);
    }

    private Context mContext;
    private LoginT loginT;
    private LoginCallback mCallback;
    private String mPhone;
    private String mPassword;
    /**
     * Set just before the request and cleared by every success or failure callback, including
     * LoginT's.
     */
    private boolean isLoading = false;

    public LoginUtil(Context context, LoginCallback callback)
    {
        mCallback = callback;
        mContext = context;
    }

    public void login(String phone, String password)
    {

        this.mPassword = password;
        this.mPhone = phone;
        if (isLoading)
        {
            mCallback.showToast(mContext.getString(R.string.login_is_loading));
            return;
        }
        // Empty credentials open the login screen instead of sending a request; skipLogin does
        // nothing when the context is already LoginActivity.
        if (ClassPathResource.isStringEmpty(mPhone) || ClassPathResource.isStringEmpty(mPassword))
        {
            skipLogin();
            return;
        }
        if(mCallback!=null)
        {
            mCallback.showLoadingDialog();
        }
        // Resets DataState before the request; appLogin fills it again once a non-empty list comes
        // back.
        DataState.getInstance().appExit();
        isLoading = true;
        localLogin(new LoginListener()
        {
            @Override
            public void onSucceed()
            {
                List<ClientUserInfo> userInfos = DataState.getInstance().getUserInfos();
                if (userInfos != null)
                {
                    isLoading = false;
                    // With one account the dialog stays open until LoginT's dissLoadingDialog
                    // closes it. With two or more, it is closed here before the picker opens.
                    if (userInfos.size() == 1)
                    {
                        toLogin();
                    } else
                    {
                        if(mCallback!=null)
                        {
                            mCallback.dissLoadingDialog();
                        }
                        // Saved before the choice, so the flag and fields are in place for
                        // LoginActivity's prefill and auto-login.
                        SharedPreferences.Editor editor = mContext.getSharedPreferences("preference", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("user_login_state", true);
                        editor.putString("phone", mPhone);
                        editor.putString("password", mPassword);
                        editor.commit();
                        skipSelectOrganization();
                    }

                }
            }

            @Override
            public void onFailed()
            {
                isLoading = false;
                if(mCallback!=null)
                {
                    mCallback.dissLoadingDialog();
                }
                skipLogin();

            }
        });
    }

    private void toLogin()
    {
        if (loginT == null)
        {
            // Created on first use and reused. Its showLoadingDialog is empty because login
            // already opened the dialog.
            loginT = new LoginT((Activity)mContext, new LoginT.LoginTListener()
            {
                @Override
                public void showLoadingDialog()
                {

                }

                @Override
                public void dissLoadingDialog()
                {
                    if(mCallback!=null)
                    {
                        mCallback.dissLoadingDialog();
                    }
                }

                @Override
                public void showToast(String msg)
                {
                    if(mCallback!=null)
                    {
                        mCallback.showToast(msg);
                    }
                }

                @Override
                public void loginSucceed()
                {
                    isLoading = false;
                    SharedPreferences.Editor editor = mContext.getSharedPreferences("preference", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("user_login_state", true);
                    editor.putString("phone", mPhone);
                    editor.putString("password", mPassword);
                    editor.commit();
                    skipHome();
                }

                @Override
                public void loginFailed()
                {
                    isLoading = false;
                    // After an IM failure DataState is reset again; LoginT has already closed the
                    // dialog and shown the toast.
                    DataState.getInstance().appExit();
                }
            });
        }
        loginT.loginNim();
    }

    private void localLogin(final LoginListener loginListener)
    {
        ClientUserInfo info = new ClientUserInfo();
        info.setPhone(mPhone);
        info.setPassword(mPassword);
        CreateRequestEntity.getWebServiceLogin().login(info).enqueue(new Callback<BaseResult<List<ClientUserInfo>>>()
        {
            @Override
            public void onResponse(Call<BaseResult<List<ClientUserInfo>>> call, Response<BaseResult<List<ClientUserInfo>>> response)
            {
                if (ResultVerifier.isSucceed(response))
                {
                    // A successful response with null or empty data counts as a failure and shows
                    // an error toast.
                    if (response.body().data != null && response.body().data.size() > 0)
                    {
                        DataState.getInstance().appLogin(response.body().data);
                        loginListener.onSucceed();
                    } else
                    {
                        loginListener.onFailed();
                        if(mCallback!=null)
                        {
                            mCallback.showToast("返回参数错误");
                        }
                    }

                } else
                {
                    loginListener.onFailed();
                    if(mCallback!=null)
                    {
                        mCallback.showToast(ResultVerifier.serceErrers(response));
                    }

                }

            }

            @Override
            public void onFailure(Call<BaseResult<List<ClientUserInfo>>> call, Throwable t)
            {
               // Transport failures are passed to systerErrers; no toast is sent through mCallback
               // here.
               ResultVerifier.systerErrers(t);
                loginListener.onFailed();
            }
        });

    }



    private void skipLogin()
    {
        if(mContext instanceof LoginActivity)
        {
            return;
        }
        // Opens the login screen by a custom action; CLEAR_TOP with SINGLE_TOP reuses an instance
        // already on the back stack.
        Intent intent=new Intent("com.mellelia.LoginActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }

    private void skipHome()
    {
        Intent intent = new Intent("android.intent.action.home");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
        ((Activity)mContext).finish();
    }

    private void skipSelectOrganization()
    {
        Intent intent = new Intent();
        intent.setClass(mContext, LoginSelectOrganizationActivity.class);
        // Requests the login flow, so the picker saves the login flag and opens home once a choice
        // succeeds.
        intent.putExtra(LoginSelectOrganizationActivity.KEY_SWITCH_ORGANIZATION_TYPE, LoginSelectOrganizationActivity.TYPE_LOGIN_SWITCH_ORGANIZATION);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }
}
