// Stands in for the NetEase IM SDK: com.netease.nimlib.sdk.msg.MsgService (NIMClient.getService).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MsgService {
    /** Sends to message.getSessionId(). */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** Downloads the attachment's url into the SDK's storage folder and sets its path. */
    InvocationFuture<Void> downloadAttachment(IMMessage message, boolean thumb);
}
