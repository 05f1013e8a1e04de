// Stands in for the NetEase IM SDK: com.netease.nimlib.sdk.msg.constant.MsgTypeEnum, kind of message.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text, image, audio, custom
}
