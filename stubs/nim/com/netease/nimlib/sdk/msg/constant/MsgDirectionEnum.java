// Stands in for the NetEase IM SDK: com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum, direction of a message seen from this account.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out, In
}
