/*
 * Logs in to the NetEase IM kit with the account and token held in the DataState user info, and
 * after a failure with code 302 fetches new credentials once and logs in again. loginNim sends its
 * success and its 302 failure to the inner HunXinLoginListener. That listener calls resetWYParam
 * while cycleIndex is below 1, and resetWYParam stores the new values and calls loginNim again.
 * Other failure codes, exceptions and failed resets go straight to the outer HunXinListener.
 */
package com.mellelia.teacher.ui.login;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.mellelia.teacher.data.resultInfo.ClientUserInfo;
import com.mellelia.teacher.data.resultInfo.DataState;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.base.ResultVerifier;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用户名密码错误的时候重置参数并重试一次
 */
public class WYLogin {

    /**
     * Receives the final outcome and the notice that the credentials were replaced; it may be
     * null, so every call on it is guarded.
     */
    private HunXinListener listener;
    /**
     * Built in the constructor; it decides between one retry and giving up.
     */
    private HunXinLoginListener hunXinLoginListener;
    /**
     * Counts successful ticket resets in the current login attempt. It is set back to 0 when the
     * login succeeds or the retries run out, so the next login may reset once again.
     */
    private int cycleIndex = 0;

    public WYLogin(HunXinListener listener) {
        this.listener = listener;
        hunXinLoginListener = new HunXinLoginListener() {
            @Override
            public void onSucceed() {
                cycleIndex = 0;
                if (listener != null) {
                    listener.onSucceed();
                }
            }

            @Override
            public void onFailed() {
                // Allows at most one reset per attempt. On the first 302, cycleIndex is 0, so a
                // reset starts. A successful reset sets it to 1 and logs in again. A second 302
                // then takes the else branch, sets it back to 0 and reports failure.
                if (cycleIndex < 1) {//重置一次
                    resetWYParam();
                } else {
                    cycleIndex = 0;
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }

        };
    }

    /**
     * onChangeParams is called after new credentials are stored and before the retry login starts.
     */
    public interface HunXinListener {
        void onSucceed();

        void onFailed();

        void onChangeParams();
    }

    public interface HunXinLoginListener {
        void onSucceed();

        void onFailed();
    }


    public void loginNim() {
        // Credentials are read again on every call, so a retry uses what resetWYParam wrote; the
        // user info must be non-null because it is dereferenced.
        ClientUserInfo clientUserInfo = DataState.getInstance().getUserInfo();
        String account = clientUserInfo.getImUserName();
        String token = clientUserInfo.getImUserPassword();
        NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                if (hunXinLoginListener != null) {
                    hunXinLoginListener.onSucceed();
                }
            }

            @Override
            public void onFailed(int code) {
                // Only code 302 takes the retry path; any other code reports failure at once and
                // leaves cycleIndex as it is.
                if (code == 302) {
                    if (hunXinLoginListener != null) {
                        hunXinLoginListener.onFailed();
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }

            @Override
            public void onException(Throwable exception) {
                ResultVerifier.systerErrers(exception);
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });

    }

    private void resetWYParam() {
        Call<BaseResult<ClientUserInfo>> clientUserInfoCall = CreateRequestEntity.getWebService().resetTicket();
        clientUserInfoCall.enqueue(new Callback<BaseResult<ClientUserInfo>>() {
            @Override
            public void onResponse(Call<BaseResult<ClientUserInfo>> call, Response<BaseResult<ClientUserInfo>> response) {
                if (ResultVerifier.isSucceed(response)) {
                    // Counting before the new login means a second 302 ends the retries instead of
                    // starting another reset.
                    cycleIndex++;
                    String imUserName = response.body().data.getImUserName();
                    String imUserPassword = response.body().data.getImUserPassword();
                    // The new values go into the shared user info object that loginNim reads on
                    // its next call.
                    ClientUserInfo clientUserInfo = DataState.getInstance().getUserInfo();
                    clientUserInfo.setImUserName(imUserName);
                    clientUserInfo.setImUserPassword(imUserPassword);
                    if (listener != null) {
                        listener.onChangeParams();
                    }
                    loginNim();
                    return;
                }
                // An unsuccessful response reports failure without changing cycleIndex.
                if (listener != null) {
                    listener.onFailed();
                }
            }

            @Override
            public void onFailure(Call<BaseResult<ClientUserInfo>> call, Throwable t) {
                ResultVerifier.systerErrers(t);
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }

}
