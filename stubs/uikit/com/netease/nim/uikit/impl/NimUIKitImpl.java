// Stands in for the NetEase IM UI kit: com.netease.nim.uikit.impl.NimUIKitImpl, the kit's state behind NimUIKit.
package com.netease.nim.uikit.impl;

import android.content.Context;

import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * Holds the context and options that init stores, both null until then, and passes login straight
 * to the SDK's AuthService with the given callback.
 */
public final class NimUIKitImpl {

    private static Context context;
    private static UIKitOptions options;

    private NimUIKitImpl() {
    }

    public static void init(Context appContext, UIKitOptions uiKitOptions) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        options = uiKitOptions != null ? uiKitOptions : new UIKitOptions();
        if (options.appCacheDir == null) {
            options.appCacheDir = context.getCacheDir() + "/nim";
        }
        ScreenUtil.init(context);
    }

    /** Logs in to IM. */
    public static InvocationFuture<LoginInfo> login(LoginInfo info, RequestCallback<LoginInfo> callback) {
        InvocationFuture<LoginInfo> future = NIMClient.getService(AuthService.class).login(info);
        future.setCallback(callback);
        return future;
    }

    public static UIKitOptions getOptions() {
        return options;
    }

    public static Context getContext() {
        return context;
    }
}
