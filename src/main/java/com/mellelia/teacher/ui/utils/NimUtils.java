package com.mellelia.teacher.ui.utils;

import com.netease.nimlib.p.a;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.mellelia.teacher.data.resultInfo.AnswerInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NimUtils {
    public static int ANSWER_QESTION_TYPE = 0;
    public static int HOMEWORK_TYPE = 1;
    public static int ADD_CLASS_TYPE = 2;
    public static int WRONG_TYPE = -1;

    /**
     * 网易IM 设置消息发送附加摸块
     *
     * @param type
     * @param sessionId
     * @return
     */
    public static IMMessage createSessionIdUtiMesssage(int type, String sessionId) {
        // Builds a P2P text message whose remote extension carries sessionId and type.
        IMMessage msg = MessageBuilder.createTextMessage("null", SessionTypeEnum.P2P,
                "NULL");
        return NimUtils.addSessionId(msg, type, sessionId);
    }
    /**
     * 网易IM 设置消息发送附加摸块
     *
     * @param type
     * @param sessionId
     * @return
     */
    public static IMMessage createQuestionSessionIdUtiMesssage(AnswerInfo item, int type, String sessionId) {
        IMMessage msg = MessageBuilder.createTextMessage("null", SessionTypeEnum.P2P,
                "NULL");
        // Shaped as an already-read incoming message from the student's IM account, stamped with
        // the question's creation date.
        msg.setDirect(MsgDirectionEnum.In);
        msg.setStatus(MsgStatusEnum.read);
        // SDK-internal message implementation: flag, session type and time
        if (msg instanceof a) {
            ((a) msg).a(0);
            ((a) msg).a(SessionTypeEnum.P2P);
            ((a) msg).b(item.createDate);
            msg.setFromAccount(item.studentimid);
        }
        return NimUtils.addSessionIdWithOher(msg, type, sessionId, item);
    }

    /**
     * 提问或者解答详情，发送消息携带标志  老师回复学生附加信息
     *
     * @param msg
     * @param sessionId
     * @return
     */
    public static IMMessage addSessionIdWithOher(IMMessage msg, int type, String sessionId, AnswerInfo item) {
        // "sessionId" and "type" are the keys the readers below rely on; the other three carry the
        // question's content.
        Map<String, Object> extSessionId = new HashMap<>(5);
        extSessionId.put("sessionId", sessionId);
        extSessionId.put("type", type);
        extSessionId.put("zuiwenuri", item.questioning);
        extSessionId.put("zuiwenimguri", item.firstpicmsg);
        extSessionId.put("zuiwentxt", item.firsttextmsg);
        msg.setRemoteExtension(extSessionId);

        return msg;
    }

    /**
     * 在使用NIM SDK发送消息前设置消息的remoteExtension从而携带sessionId
     *
     * @param msg
     * @param sessionId
     * @return
     */
    public static IMMessage addSessionId(IMMessage msg, int type, String sessionId) {
        Map<String, Object> extSessionId = new HashMap<>(2);
        extSessionId.put("sessionId", sessionId);
        extSessionId.put("type", type);
        msg.setRemoteExtension(extSessionId);

        return msg;
    }

    /**
     * 获取消息类型
     *
     * @param msg
     * @return
     */
    public static int getMsgType(IMMessage msg) {
        // "type" is read as an Integer; without it the message has the wrong type.
        Map<String, Object> ext = msg.getRemoteExtension();
        if (ext != null && ext.get("type") != null) {
            return (int) ext.get("type");
        }
        return WRONG_TYPE;
    }

    /**
     * 从IMMessage中获取sessionId的值，如果获取不到就返回null
     *
     * @param msg
     * @return
     */
    public static String getMsgSessionId(IMMessage msg) {
        Map<String, Object> ext = msg.getRemoteExtension();
        if (ext != null && ext.get("sessionId") != null) {
            // The value is returned in its string form.
            return ext.get("sessionId").toString();
        }
        return null;
    }

    /**
     * 接收到消息后先检查消息的sessionId属性,如果消息的sessionId不能与当前的sessionId匹配就返回true,否则返回false
     *
     * @param msg
     * @param sessionId
     * @return
     */
    public static boolean shouldDropIncomingMsg(IMMessage msg, int type, String sessionId) {
        // Drops a message when it has no extension or misses one of its keys, sessionId is null,
        // type is WRONG_TYPE, or the sessionId or type differs.
        Map<String, Object> ext = msg.getRemoteExtension();
        if (ext == null) {
            return true;
        }
        String sessionIdMsg = getMsgSessionId(msg);
        int typeMsg = getMsgType(msg);
        if (ext != null) {
            return sessionId == null || type == WRONG_TYPE || !sessionId.equals(sessionIdMsg) || typeMsg != type;
        } else {
            return true;
        }
    }

    /**
     * 接收到多个消息时，消息的sessionId不匹配的消息给过滤掉
     *
     * @param msgs
     * @param sessionId
     * @return
     */
    public static List<IMMessage> dropIncomingMsg(List<IMMessage> msgs, int type, String sessionId) {
        // Removes through the iterator, so the caller's list is modified in place and must support
        // remove.
        Iterator<IMMessage> iterator = msgs.iterator();
        while (iterator.hasNext()) {
            IMMessage ims = iterator.next();
            if (shouldDropIncomingMsg(ims, type, sessionId)) {
                iterator.remove();
            }
        }
        return msgs;
    }

    public static List<IMMessage> fetchMessagesWithSessionId(List<IMMessage> messages, String sessionId) {
        Iterator<IMMessage> iterator = messages.iterator();
        while (iterator.hasNext()) {
            IMMessage ims = iterator.next();
            Map<String, Object> ext = ims.getRemoteExtension();
            if (ext == null) {
                iterator.remove();
            }
            if ((ext != null) && (!ext.isEmpty())
                    && ((ext.get("sessionId") == null)
                    || (!ext.get("sessionId").equals(sessionId)))) {
                iterator.remove();
            }
        }
        return messages;
    }
}
