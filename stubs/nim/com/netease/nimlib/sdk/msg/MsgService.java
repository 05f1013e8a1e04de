// Stands in for the NetEase IM SDK: com.netease.nimlib.sdk.msg.MsgService (NIMClient.getService).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.List;

public interface MsgService {
    /** Sends to message.getSessionId(); the message is kept in the local history. */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** Downloads the attachment's url into the SDK's storage folder and sets its path. */
    AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb);

    /** Up to limit messages of the anchor's session from the local history, older or newer than the anchor. */
    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
            int limit, boolean asc);
}
