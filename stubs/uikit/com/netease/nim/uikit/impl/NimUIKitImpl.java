// Stands in for the NetEase IM UI kit: com.netease.nim.uikit.impl.NimUIKitImpl, the kit's state behind NimUIKit.
package com.netease.nim.uikit.impl;

import android.content.Context;

import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public final class NimUIKitImpl {

    private static Context context;
    private static UIKitOptions options;
    private static String account;

    private NimUIKitImpl() {
    }

    public static void init(Context appContext, UIKitOptions uiKitOptions) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        options = uiKitOptions != null ? uiKitOptions : new UIKitOptions();
        if (options.appCacheDir == null) {
            options.appCacheDir = context.getCacheDir() + "/nim";
        }
        account = null;
        ScreenUtil.init(context);
    }

    /** Logs in to IM; on success the account becomes the kit's account. */
    public static AbortableFuture<LoginInfo> login(LoginInfo info, final RequestCallback<LoginInfo> callback) {
        AbortableFuture<LoginInfo> future = NIMClient.getService(AuthService.class).login(info);
        future.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                account = param.getAccount();
                callback.onSuccess(param);
            }

            @Override
            public void onFailed(int code) {
                callback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onException(exception);
            }
        });
        return future;
    }

    public static UIKitOptions getOptions() {
        return options;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String imAccount) {
        account = imAccount;
    }
}
