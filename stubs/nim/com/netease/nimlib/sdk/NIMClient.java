// Stands in for the NetEase IM SDK: com.netease.nimlib.sdk.NIMClient, the SDK's entry point. The work is done
// by the in-process stand-in stubnim.NimCore.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

import stubnim.NimCore;

public final class NIMClient {

    private NIMClient() {
    }

    /** Starts the SDK; with a LoginInfo it logs that account in (without callback). */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NimCore.get().init(context, info, options);
    }

    /** AuthService, MsgService or MsgServiceObserve. */
    public static <T> T getService(Class<T> service) {
        return service.cast(NimCore.get());
    }

    /** Status-bar notifications of the SDK (the stand-in posts none either way). */
    public static void toggleNotification(boolean on) {
    }

    /** Notification of revoked messages (the stand-in posts none either way). */
    public static void toggleRevokeMessageNotification(boolean on) {
    }
}
