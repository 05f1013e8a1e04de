// Stands in for the NetEase IM SDK: com.netease.nimlib.sdk.msg.MessageBuilder. Every message it builds is a
// com.netease.nimlib.p.a, outgoing, from the logged-in account.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.p.a;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import stubnim.ImCloud;

public final class MessageBuilder {

    private MessageBuilder() {
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        a message = create(sessionId, sessionType, MsgTypeEnum.text);
        message.setContent(text);
        return message;
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType,
            MsgAttachment attachment) {
        a message = create(sessionId, sessionType, MsgTypeEnum.custom);
        message.setAttachment(attachment);
        return message;
    }

    private static a create(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum type) {
        a message = new a();
        message.setSessionId(sessionId);
        message.a(sessionType);
        message.setMsgType(type);
        message.setFromAccount(ImCloud.online());
        return message;
    }
}
