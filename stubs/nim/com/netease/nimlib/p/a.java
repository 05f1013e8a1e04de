// Stands in for the NetEase IM SDK: com.netease.nimlib.p.a, its concrete message class (what
// MessageBuilder returns; NeteaseIM and HomeWorkIM extend it). Its state is transient so that Gson,
// reading those subclasses from REST JSON, neither reads nor clashes with it; Java serialization
// still keeps it (writeObject/readObject).
package com.netease.nimlib.p;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.UUID;

public class a implements IMMessage {

    private static final class Data implements Serializable {
        String uuid = UUID.randomUUID().toString().replace("-", "");
        String sessionId;
        SessionTypeEnum sessionType = SessionTypeEnum.P2P;
        String fromAccount;
        String fromNick;
        MsgTypeEnum msgType = MsgTypeEnum.text;
        MsgStatusEnum status = MsgStatusEnum.draft;
        MsgDirectionEnum direct = MsgDirectionEnum.Out;
        String content;
        long time = System.currentTimeMillis();
        int flag;
        MsgAttachment attachment;
        AttachStatusEnum attachStatus = AttachStatusEnum.def;
        CustomMessageConfig config;
        Map<String, Object> remoteExtension;
        Map<String, Object> localExtension;
        String pushContent;
        Map<String, Object> pushPayload;
        MemberPushOption memberPushOption;
        NIMAntiSpamOption antiSpamOption;
        boolean msgAck;
        boolean clientAntiSpam;
        boolean forceUploadFile;
    }

    private transient Data data = new Data();

    public a() {
    }

    /** Internal flag. */
    public void a(int flag) {
        data.flag = flag;
    }

    public void a(SessionTypeEnum sessionType) {
        data.sessionType = sessionType;
    }

    /** Message time in ms. */
    public void b(long time) {
        data.time = time;
    }

    public void setSessionId(String sessionId) {
        data.sessionId = sessionId;
    }

    public void setMsgType(MsgTypeEnum msgType) {
        data.msgType = msgType;
    }

    @Override
    public String getUuid() {
        return data.uuid;
    }

    @Override
    public boolean isTheSame(IMMessage message) {
        return message != null && getUuid() != null && getUuid().equals(message.getUuid());
    }

    @Override
    public String getSessionId() {
        return data.sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return data.sessionType;
    }

    @Override
    public String getFromNick() {
        return data.fromNick;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return data.msgType;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return data.status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        data.status = status;
    }

    @Override
    public void setDirect(MsgDirectionEnum direct) {
        data.direct = direct;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return data.direct;
    }

    @Override
    public void setContent(String content) {
        data.content = content;
    }

    @Override
    public String getContent() {
        return data.content;
    }

    @Override
    public long getTime() {
        return data.time;
    }

    @Override
    public void setFromAccount(String account) {
        data.fromAccount = account;
    }

    @Override
    public String getFromAccount() {
        return data.fromAccount;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        data.attachment = attachment;
    }

    @Override
    public MsgAttachment getAttachment() {
        return data.attachment;
    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        return data.attachStatus;
    }

    @Override
    public void setAttachStatus(AttachStatusEnum attachStatus) {
        data.attachStatus = attachStatus;
    }

    @Override
    public CustomMessageConfig getConfig() {
        return data.config;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        data.config = config;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return data.remoteExtension;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        data.remoteExtension = remoteExtension;
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return data.localExtension;
    }

    @Override
    public void setLocalExtension(Map<String, Object> localExtension) {
        data.localExtension = localExtension;
    }

    @Override
    public String getPushContent() {
        return data.pushContent;
    }

    @Override
    public void setPushContent(String content) {
        data.pushContent = content;
    }

    @Override
    public Map<String, Object> getPushPayload() {
        return data.pushPayload;
    }

    @Override
    public void setPushPayload(Map<String, Object> payload) {
        data.pushPayload = payload;
    }

    @Override
    public MemberPushOption getMemberPushOption() {
        return data.memberPushOption;
    }

    @Override
    public void setMemberPushOption(MemberPushOption memberPushOption) {
        data.memberPushOption = memberPushOption;
    }

    @Override
    public boolean isRemoteRead() {
        return data.status == MsgStatusEnum.read;
    }

    @Override
    public boolean needMsgAck() {
        return data.msgAck;
    }

    @Override
    public void setMsgAck() {
        data.msgAck = true;
    }

    /**
     * hasSendAck always returns false here, and the team counts below always 0, whereas the NIM
     * SDK reports whether a read receipt was sent for the message and how many team members have
     * and have not read it.
     */
    @Override
    public boolean hasSendAck() {
        return false;
    }

    @Override
    public int getTeamMsgAckCount() {
        return 0;
    }

    @Override
    public int getTeamMsgUnAckCount() {
        return 0;
    }

    /**
     * Always 0 in this stub, unlike the NIM SDK, which gives the type of client the message was
     * sent from.
     */
    @Override
    public int getFromClientType() {
        return 0;
    }

    @Override
    public NIMAntiSpamOption getNIMAntiSpamOption() {
        return data.antiSpamOption;
    }

    @Override
    public void setNIMAntiSpamOption(NIMAntiSpamOption option) {
        data.antiSpamOption = option;
    }

    @Override
    public void setClientAntiSpam(boolean enable) {
        data.clientAntiSpam = enable;
    }

    @Override
    public void setForceUploadFile(boolean enable) {
        data.forceUploadFile = enable;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(data);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        data = (Data) in.readObject();
    }
}
