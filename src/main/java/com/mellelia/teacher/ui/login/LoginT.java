/*
 * Runs the WYLogin step on top of the user already stored in DataState and reports the outcome
 * through LoginTListener. loginNim marks the current user as detailed, keeps a reference to it,
 * shows loading and starts WYLogin. On success that reference is restored through resetLoginInfo,
 * and a WYLoginInfo is built from the current user's IM name and password. onChangeParams copies
 * the current IM credentials into the reference so the restore doesn't put old ones back.
 */
package com.mellelia.teacher.ui.login;

import android.app.Activity;

import com.mellelia.teacher.R;
import com.mellelia.teacher.data.requestInfo.WYLoginInfo;
import com.mellelia.teacher.data.resultInfo.ClientUserInfo;
import com.mellelia.teacher.data.resultInfo.DataState;

/**
 * 登录IM并更新当前用户的登录信息
 */

public class LoginT
{
    public interface LoginTListener
    {
        void showLoadingDialog();

        void dissLoadingDialog();

        void showToast(String msg);

        void loginSucceed();

        void loginFailed();
    }

    /**
     * Used only to look up the failure toast text.
     */
    private Activity mContext;
    private WYLogin mWyLogin;
    private LoginTListener loginTListener;

    public LoginT(Activity context, final LoginTListener loginTListener)
    {
        this.mContext = context;
        this.loginTListener = loginTListener;
        mWyLogin = new WYLogin(new WYLogin.HunXinListener()
        {
            @Override
            public void onSucceed()
            {
                DataState data = DataState.getInstance();
                // Null only if WYLogin reports success before any loginNim call; resetLoginInfo is
                // then skipped.
                if(LoginT.this.detailUserInfo!=null)
                {
                    data.resetLoginInfo(LoginT.this.detailUserInfo);
                }

                data.setWYLoginInfo(new WYLoginInfo(data.getUserInfo().getImUserName(),
                        data.getUserInfo().getImUserPassword()));

                if (loginTListener != null)
                {
                    loginTListener.dissLoadingDialog();
                    loginTListener.loginSucceed();
                }
            }

            @Override
            public void onFailed()
            {
                if (loginTListener != null)
                {
                    loginTListener.dissLoadingDialog();
                    loginTListener.showToast(mContext.getString(R.string.login_failed));
                    loginTListener.loginFailed();
                }
            }

            @Override
            public void onChangeParams()
            {
                ClientUserInfo userInfo= DataState.getInstance().getUserInfo();
                if(LoginT.this.detailUserInfo!=null&&userInfo!=null)
                {
                    LoginT.this.detailUserInfo.setImUserName(userInfo.getImUserName());
                    LoginT.this.detailUserInfo.setImUserPassword(userInfo.getImUserPassword());
                }
            }
        });
    }

    /**
     * A reference to DataState's current user taken in loginNim, not a copy; setDetaiInfo on it
     * changes the shared object.
     */
    private ClientUserInfo detailUserInfo;
    public void loginNim()
    {

        ClientUserInfo mUserInfo = DataState.getInstance().getUserInfo();
        // With no current user, the method returns without calling any listener method.
        if (mUserInfo == null)
        {
            return;
        }
        if (loginTListener != null)
        {
            loginTListener.showLoadingDialog();
        }
        mUserInfo.setDetaiInfo(true);
        // Must be assigned before mWyLogin.loginNim, because the WYLogin callbacks read it.
        detailUserInfo = mUserInfo;
        if (mWyLogin != null)
        {
            mWyLogin.loginNim();
        }
    }
}
