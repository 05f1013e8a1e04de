// Stands in for the NetEase IM SDK: com.netease.nimlib.sdk.auth.AuthService (NIMClient.getService).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    /** Succeeds with the given info, or fails with 302 for an account or token the cloud does not know. */
    InvocationFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
