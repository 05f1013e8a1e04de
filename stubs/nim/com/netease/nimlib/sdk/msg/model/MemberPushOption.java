// Stands in for the NetEase IM SDK: com.netease.nimlib.sdk.msg.model.MemberPushOption (a message option; no member is used).
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class MemberPushOption implements Serializable {
}
