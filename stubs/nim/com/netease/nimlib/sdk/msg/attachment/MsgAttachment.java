// Stands in for the NetEase IM SDK: com.netease.nimlib.sdk.msg.attachment.MsgAttachment, the attachment of a
// message.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    /** The attachment as JSON; send = true leaves out what only this device knows (the local path). */
    String toJson(boolean send);
}
