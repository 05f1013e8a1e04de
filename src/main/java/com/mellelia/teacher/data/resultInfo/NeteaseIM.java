/*
 * Wraps one chat-history record, whose fields arrive as strings through the lowercase setters, and
 * answers the message methods it overrides from those strings. The uuid is msgidclient, the
 * session id is to, the session type is always P2P, the content is body and the time is
 * msgtimestamp parsed as a long. Direction is worked out on each getDirect call by comparing
 * fromaccount and to with the logged-in user's IM name from the shared DataState instance. When
 * neither side is that user, it falls back on a remembered sender kept either in an attached
 * P2PRecord or in DataState. The attachment is built from attach on the first getAttachment call
 * and cached, and every overridden setter except setPushContent does nothing.
 */
package com.mellelia.teacher.data.resultInfo;

import android.text.TextUtils;

import com.zennoza.zhuoxiao.basics.utils.IpUtils;
import com.netease.nimlib.p.a;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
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
import com.mellelia.teacher.ui.answerq.P2PRecord;

import java.util.Map;

/**
 * getMsgType, getAttachment and getTime assume msgtype and msgtimestamp have been set, since each
 * dereferences or parses them without a null check.
 */
public class NeteaseIM extends a {
    /**
     * Optional record attached through setP2PRecord; when present, getDirect uses getNewsDirect
     * and may write the first unknown sender into the record's fromaccount.
     */
    private P2PRecord p2PRecord;
    /**
     * Filled by the first getAttachment call; setAttachment does not touch it, so a later
     * setAttach does not change an attachment that is already built.
     */
    private MsgAttachment attachment;

    private String eventtype;

    public void setEventtype(String eventtype) {
        this.eventtype = eventtype;
    }

    public void setConvtype(String convtype) {
        this.convtype = convtype;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setFromaccount(String fromaccount) {
        this.fromaccount = fromaccount;
    }

    public void setFromclienttype(String fromclienttype) {
        this.fromclienttype = fromclienttype;
    }

    public void setFromdeviceid(String fromdeviceid) {
        this.fromdeviceid = fromdeviceid;
    }

    public void setFromnick(String fromnick) {
        this.fromnick = fromnick;
    }

    public void setMsgtimestamp(String msgtimestamp) {
        this.msgtimestamp = msgtimestamp;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setMsgidclient(String msgidclient) {
        this.msgidclient = msgidclient;
    }

    public void setMsgidserver(String msgidserver) {
        this.msgidserver = msgidserver;
    }

    public void setResendflag(String resendflag) {
        this.resendflag = resendflag;
    }

    public void setCustomsafeflag(String customsafeflag) {
        this.customsafeflag = customsafeflag;
    }

    public void setCustomapnstext(String customapnstext) {
        this.customapnstext = customapnstext;
    }

    public void setTmembers(String tmembers) {
        this.tmembers = tmembers;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setAntispam(String antispam) {
        this.antispam = antispam;
    }

    public void setYidunres(String yidunres) {
        this.yidunres = yidunres;
    }

    /**
     * Raw record values, all kept as strings, including the timestamp that getTime parses on every
     * call.
     */
    private String convtype;
    private String to;
    private String fromaccount;
    private String fromclienttype;
    private String fromdeviceid;
    private String fromnick;
    private String msgtimestamp;
    private String msgtype;
    private String body;
    private String attach;
    private String msgidclient;
    private String msgidserver;
    private String resendflag;
    private String customsafeflag;
    private String customapnstext;
    private String tmembers;
    private String ext;
    private String antispam;
    private String yidunres;

    public String getEventtype() {
        return eventtype;
    }

    public String getConvtype() {
        return convtype;
    }

    public String getTo() {
        return to;
    }

    public String getFromaccount() {
        return fromaccount;
    }

    public String getFromclienttype() {
        return fromclienttype;
    }

    public String getFromdeviceid() {
        return fromdeviceid;
    }

    public String getFromnick() {
        return fromnick;
    }

    public String getMsgtimestamp() {
        return msgtimestamp;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public String getBody() {
        return body;
    }

    public String getAttach() {
        return attach;
    }

    public String getMsgidclient() {
        return msgidclient;
    }

    public String getMsgidserver() {
        return msgidserver;
    }

    public String getResendflag() {
        return resendflag;
    }

    public String getCustomsafeflag() {
        return customsafeflag;
    }

    public String getCustomapnstext() {
        return customapnstext;
    }

    public String getTmembers() {
        return tmembers;
    }

    public String getExt() {
        return ext;
    }

    public String getAntispam() {
        return antispam;
    }

    public String getYidunres() {
        return yidunres;
    }

    @Override
    public String getUuid() {
        // The client-side id is the uuid, so two records match in isTheSame only when their
        // msgidclient values are equal.
        return msgidclient;
    }

    @Override
    public boolean isTheSame(IMMessage another) {
        // Throws NullPointerException when this record's msgidclient is null; a null uuid on the
        // other message just yields false.
        if (getUuid().equals(another.getUuid())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getSessionId() {
        // The to account is the session id, even on records where to is the current user.
        return getTo();
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return SessionTypeEnum.P2P;
    }

    @Override
    public String getFromNick() {
        // Returns null rather than the stored fromnick, so callers get no nickname from this
        // method.
        return null;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        // Comparison is case-sensitive: PICTURE, AUDIO and TEXT map to image, audio and text, any
        // other value defers to the superclass implementation, and a null msgtype throws
        // NullPointerException.
        if (msgtype.equals("PICTURE")) {
            return MsgTypeEnum.image;
        } else if (msgtype.equals("AUDIO")) {
            return MsgTypeEnum.audio;
        } else if (msgtype.equals("TEXT")) {
            return MsgTypeEnum.text;
        } else
            return super.getMsgType();
    }

    @Override
    public MsgStatusEnum getStatus() {
        // Every record reports itself as read, and setStatus below discards any change.
        return MsgStatusEnum.read;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {

    }

    @Override
    public void setDirect(MsgDirectionEnum direct) {

    }

    @Override
    public MsgDirectionEnum getDirect() {
        // With a P2PRecord attached, the getNewsDirect rule applies; otherwise getOldDirect runs,
        // which reads and writes only DataState's remembered token.
        if (p2PRecord != null) {
            return getNewsDirect(p2PRecord);
        } else
            return getOldDirect();
    }


    /**
     * Returns this so the call can be chained; passing null sends getDirect back to getOldDirect.
     */
    public NeteaseIM setP2PRecord(P2PRecord p2PRecord) {
        this.p2PRecord = p2PRecord;
        return this;
    }

    /**
     * Per-instance copy of the remembered sender, overwritten on each getNewsDirect call before
     * getDire reads it.
     */
    private String tempImtoken;

    /**
     * Loads the remembered sender from the record, or from DataState when the record is null, then
     * leaves the decision to getDire. Called directly with null, it uses DataState's token, a path
     * getDirect itself never takes.
     */
    public MsgDirectionEnum getNewsDirect(P2PRecord mP2PRecord) {
        if (mP2PRecord != null) {
            tempImtoken = mP2PRecord.fromaccount;
        } else {
            tempImtoken = DataState.getInstance().getTempImtoken();
        }
        return getDire(mP2PRecord);
    }

    private MsgDirectionEnum getDire(P2PRecord p2PRecord) {
        // The user's IM name is checked first: equal to fromaccount gives Out, equal to to gives
        // In. A null user info or a null IM name throws NullPointerException here.
        if (DataState.getInstance().getUserInfo().getImUserName().equals(fromaccount) || DataState.getInstance().getUserInfo().getImUserName().equals(to)) {
            if (DataState.getInstance().getUserInfo().getImUserName().equals(fromaccount)) {
                return MsgDirectionEnum.Out;
            } else {
                return MsgDirectionEnum.In;
            }
        } else {
            // Neither side is the current user: the first sender seen is treated as incoming
            if (TextUtils.isEmpty(tempImtoken)) {
                // Because tempImtoken was just loaded from the record, an attached record always
                // has an empty fromaccount on this branch, so DataState is written only when no
                // record was given.
                if (p2PRecord != null && TextUtils.isEmpty(p2PRecord.fromaccount)) {
                    p2PRecord.fromaccount = fromaccount;
                } else {
                    DataState.getInstance().setTempImtoken(fromaccount);
                }
                // Example: a record with an empty fromaccount and a message from B, where the user
                // is neither side, stores B on the record and returns In; a later message from C
                // on the same record returns Out.
                tempImtoken = fromaccount;
                return MsgDirectionEnum.In;
            } else {
                // Compares with the remembered sender: the record's, or DataState's when no record
                // is given.
                if (tempImtoken.equals(fromaccount)) {
                    return MsgDirectionEnum.In;
                } else {
                    return MsgDirectionEnum.Out;
                }
            }

        }
    }

    /**
     * Has the same first check as getDire, but the fallback works the other way round: the first
     * unknown sender is stored in DataState and returned as Out, later messages from that sender
     * are Out and any other sender is In. Only a null token counts as unset here, while getDire
     * also treats an empty one as unset.
     */
    private MsgDirectionEnum getOldDirect() {
        if (DataState.getInstance().getUserInfo().getImUserName().equals(fromaccount) || DataState.getInstance().getUserInfo().getImUserName().equals(to)) {
            if (DataState.getInstance().getUserInfo().getImUserName().equals(fromaccount)) {
                return MsgDirectionEnum.Out;
            } else {
                return MsgDirectionEnum.In;
            }
        } else {
            if (DataState.getInstance().getTempImtoken() == null) {
                DataState.getInstance().setTempImtoken(fromaccount);
                return MsgDirectionEnum.Out;
            } else {
                if (DataState.getInstance().getTempImtoken().equals(fromaccount)) {
                    return MsgDirectionEnum.Out;
                } else {
                    return MsgDirectionEnum.In;
                }
            }

        }
    }

    public boolean isMySendMessage() {
        // True only when the user's IM name equals fromaccount; unlike getDirect, it ignores to
        // and any remembered sender.
        return DataState.getInstance().getUserInfo().getImUserName().equals(fromaccount) ;
    }

    @Override
    public void setContent(String content) {

    }

    @Override
    public String getContent() {
        // Content is always the raw body, since setContent above discards its argument.
        return getBody();
    }

    @Override
    public long getTime() {
        // Parsed on every call; a null or non-numeric msgtimestamp throws NumberFormatException.
        return Long.parseLong(getMsgtimestamp());
    }

    @Override
    public void setFromAccount(String account) {

    }

    @Override
    public String getFromAccount() {
        // Comes from the fromaccount string, and setFromAccount above ignores its argument.
        return getFromaccount();
    }

    @Override
    public String toString() {
        return "NeteaseIM{" +
                "eventtype='" + eventtype + '\'' +
                ", convtype='" + convtype + '\'' +
                ", to='" + to + '\'' +
                ", fromaccount='" + fromaccount + '\'' +
                ", fromclienttype='" + fromclienttype + '\'' +
                ", fromdeviceid='" + fromdeviceid + '\'' +
                ", fromnick='" + fromnick + '\'' +
                ", msgtimestamp='" + msgtimestamp + '\'' +
                ", msgtype='" + msgtype + '\'' +
                ", body='" + body + '\'' +
                ", attach='" + attach + '\'' +
                ", msgidclient='" + msgidclient + '\'' +
                ", msgidserver='" + msgidserver + '\'' +
                ", resendflag='" + resendflag + '\'' +
                ", customsafeflag='" + customsafeflag + '\'' +
                ", customapnstext='" + customapnstext + '\'' +
                ", tmembers='" + tmembers + '\'' +
                ", ext='" + ext + '\'' +
                ", antispam='" + antispam + '\'' +
                ", yidunres='" + yidunres + '\'' +
                '}';
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {

    }

    @Override
    public MsgAttachment getAttachment() {
        // Later calls return the cached object, so the URL rewriting below runs only until an
        // attachment is stored.
        if (attachment != null) {
            return attachment;
        } else {
            // Build the attachment from the raw attach JSON once and cache it
            if (msgtype.equals("PICTURE")) {
                // The image attachment is built from the attach string, and its url must be
                // non-null or the contains checks below throw.
                ImageAttachment imageAttachment = new ImageAttachment(attach);
                String url = imageAttachment.getUrl();
                // The /neteaseim/ segment is stripped only when the URL both contains an http or
                // https scheme and starts with /neteaseim/, and replace drops every occurrence,
                // not just the leading one. Every other URL goes through IpUtils.getImageUrl.
                if ((url.contains("https://") || url.contains("http://")) && url.startsWith("/neteaseim/")) {
                    imageAttachment.setUrl(url.replace("/neteaseim/", ""));
                } else {
                    imageAttachment.setUrl(IpUtils.getImageUrl(imageAttachment.getUrl()));
                }
                attachment = imageAttachment;
                return imageAttachment;
            } else if (msgtype.equals("AUDIO")) {
                AudioAttachment audioAttachment = new AudioAttachment(attach);
                String url = audioAttachment.getUrl();
                // Audio URLs follow the same rule as image URLs, including the pass through
                // IpUtils.getImageUrl.
                if ((url.contains("https://") || url.contains("http://")) && url.startsWith("/neteaseim/")) {
                    audioAttachment.setUrl(url.replace("/neteaseim/", ""));
                } else {
                    audioAttachment.setUrl(IpUtils.getImageUrl(audioAttachment.getUrl()));
                }
                attachment = audioAttachment;
                return audioAttachment;
            } else {
                // Any other msgtype, TEXT included, is wrapped as a FileAttachment with no URL
                // rewriting.
                attachment = new FileAttachment(attach);
                return attachment;
            }
        }
    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        // Transfer is always reported as finished, and setAttachStatus discards changes.
        return AttachStatusEnum.transferred;
    }

    @Override
    public void setAttachStatus(AttachStatusEnum attachStatus) {

    }

    @Override
    public CustomMessageConfig getConfig() {
        // The config, both extension maps, the push payload, the member push option and the
        // anti-spam option all come back as null while their setters do nothing, so callers must
        // handle null.
        return null;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {

    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return null;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> map) {

    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return null;
    }

    @Override
    public void setLocalExtension(Map<String, Object> local_ext) {

    }

    @Override
    public String getPushContent() {
        // The record's push text is its customapnstext.
        return customapnstext;
    }

    @Override
    public void setPushContent(String pushContent) {
        // The only overridden setter that stores its value; it overwrites customapnstext, so
        // getCustomapnstext sees the change too.
        customapnstext = pushContent;
    }

    @Override
    public Map<String, Object> getPushPayload() {
        return null;
    }

    @Override
    public void setPushPayload(Map<String, Object> payload) {

    }

    @Override
    public MemberPushOption getMemberPushOption() {
        return null;
    }

    @Override
    public void setMemberPushOption(MemberPushOption option) {

    }

    @Override
    public boolean isRemoteRead() {
        // Receipt and team-ack queries return false or 0 and setMsgAck does nothing, so this
        // record never reports acknowledgements.
        return false;
    }

    @Override
    public boolean needMsgAck() {
        return false;
    }

    @Override
    public void setMsgAck() {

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
        // Returns 0 regardless of the stored fromclienttype string, which is never parsed.
        return 0;
    }

    @Override
    public NIMAntiSpamOption getNIMAntiSpamOption() {
        return null;
    }

    @Override
    public void setNIMAntiSpamOption(NIMAntiSpamOption option) {

    }

    @Override
    public void setClientAntiSpam(boolean clientAntiSpam) {

    }

    @Override
    public void setForceUploadFile(boolean forceUpload) {

    }
}
