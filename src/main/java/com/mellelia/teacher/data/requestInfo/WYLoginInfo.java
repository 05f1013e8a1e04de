/*
 * Login info that passes the given account and token on to the SDK's LoginInfo.
 */
package com.mellelia.teacher.data.requestInfo;

import com.netease.nimlib.sdk.auth.LoginInfo;

public class WYLoginInfo extends LoginInfo {

    public WYLoginInfo(String account, String token) {
        // The third argument is a fixed app key string that is the same for every instance.
        super(account, token, "YOUR_NIM_APP_KEY");
    }
}
