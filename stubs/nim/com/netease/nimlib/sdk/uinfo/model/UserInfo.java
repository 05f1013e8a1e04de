// Stands in for the NetEase IM SDK: com.netease.nimlib.sdk.uinfo.model.UserInfo, an IM user's profile.
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

public interface UserInfo extends Serializable {
    String getAccount();

    String getName();

    /** Avatar URL. */
    String getAvatar();
}
