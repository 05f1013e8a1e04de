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

    private transient Data d = new Data();

    public a() {
    }

    /** Internal flag. */
    public void a(int flag) {
        d.flag = flag;
    }

    public void a(SessionTypeEnum sessionType) {
        d.sessionType = sessionType;
    }

    /** Message time in ms. */
    public void b(long time) {
        d.time = time;
    }

    public void setSessionId(String sessionId) {
        d.sessionId = sessionId;
    }

    public void setMsgType(MsgTypeEnum msgType) {
        d.msgType = msgType;
    }

    @Override
    public String getUuid() {
        return d.uuid;
    }

    @Override
    public boolean isTheSame(IMMessage message) {
        return message != null && getUuid() != null && getUuid().equals(message.getUuid());
    }

    @Override
    public String getSessionId() {
        return d.sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return d.sessionType;
    }

    @Override
    public String getFromNick() {
        return d.fromNick;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return d.msgType;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return d.status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        d.status = status;
    }

    @Override
    public void setDirect(MsgDirectionEnum direct) {
        d.direct = direct;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return d.direct;
    }

    @Override
    public void setContent(String content) {
        d.content = content;
    }

    @Override
    public String getContent() {
        return d.content;
    }

    @Override
    public long getTime() {
        return d.time;
    }

    @Override
    public void setFromAccount(String account) {
        d.fromAccount = account;
    }

    @Override
    public String getFromAccount() {
        return d.fromAccount;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        d.attachment = attachment;
    }

    @Override
    public MsgAttachment getAttachment() {
        return d.attachment;
    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        return d.attachStatus;
    }

    @Override
    public void setAttachStatus(AttachStatusEnum attachStatus) {
        d.attachStatus = attachStatus;
    }

    @Override
    public CustomMessageConfig getConfig() {
        return d.config;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        d.config = config;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return d.remoteExtension;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        d.remoteExtension = remoteExtension;
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return d.localExtension;
    }

    @Override
    public void setLocalExtension(Map<String, Object> localExtension) {
        d.localExtension = localExtension;
    }

    @Override
    public String getPushContent() {
        return d.pushContent;
    }

    @Override
    public void setPushContent(String content) {
        d.pushContent = content;
    }

    @Override
    public Map<String, Object> getPushPayload() {
        return d.pushPayload;
    }

    @Override
    public void setPushPayload(Map<String, Object> payload) {
        d.pushPayload = payload;
    }

    @Override
    public MemberPushOption getMemberPushOption() {
        return d.memberPushOption;
    }

    @Override
    public void setMemberPushOption(MemberPushOption memberPushOption) {
        d.memberPushOption = memberPushOption;
    }

    @Override
    public boolean isRemoteRead() {
        return d.status == MsgStatusEnum.read;
    }

    @Override
    public boolean needMsgAck() {
        return d.msgAck;
    }

    @Override
    public void setMsgAck() {
        d.msgAck = true;
    }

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

    @Override
    public int getFromClientType() {
        return 0;
    }

    @Override
    public NIMAntiSpamOption getNIMAntiSpamOption() {
        return d.antiSpamOption;
    }

    @Override
    public void setNIMAntiSpamOption(NIMAntiSpamOption option) {
        d.antiSpamOption = option;
    }

    @Override
    public void setClientAntiSpam(boolean enable) {
        d.clientAntiSpam = enable;
    }

    @Override
    public void setForceUploadFile(boolean enable) {
        d.forceUploadFile = enable;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(d);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        d = (Data) in.readObject();
    }
}
