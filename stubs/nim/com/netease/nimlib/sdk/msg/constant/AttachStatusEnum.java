// Stands in for the NetEase IM SDK: com.netease.nimlib.sdk.msg.constant.AttachStatusEnum, download state of an attachment.
package com.netease.nimlib.sdk.msg.constant;

public enum AttachStatusEnum {
    def, transferring, transferred, fail
}
