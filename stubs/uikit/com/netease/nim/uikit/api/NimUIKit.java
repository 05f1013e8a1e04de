// Stands in for the NetEase IM UI kit: com.netease.nim.uikit.api.NimUIKit, the kit's entry point.
package com.netease.nim.uikit.api;

import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.impl.customization.DefaultP2PSessionCustomization;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public final class NimUIKit {

    private NimUIKit() {
    }

    public static void init(Context context, UIKitOptions options) {
        NimUIKitImpl.init(context, options);
    }

    /** IM login through the SDK; callback on the main thread (302: wrong account or token). */
    public static InvocationFuture<LoginInfo> login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        return NimUIKitImpl.login(loginInfo, callback);
    }

    /**
     * Opens the P2P chat with account at the anchor message, passing the kit's extras "account",
     * "customization" and "anchor". The chat screen is the app's own copy of the kit's, P2PChatActivity.
     */
    public static void startP2PSession(Context context, String account, IMMessage anchor) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.mellelia.teacher.ui.answerq.chat.P2PChatActivity");
        intent.putExtra("account", account);
        intent.putExtra("customization", new DefaultP2PSessionCustomization());
        intent.putExtra("anchor", anchor);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static Context getContext() {
        return NimUIKitImpl.getContext();
    }
}
