/*
 * Wraps one flat message record, with sender, recipient, timestamp, type, body, attachment JSON
 * and extension JSON all held as strings, in the message accessors that its parent class `a`
 * overrides, so it can be read like an IMMessage. Identity comes from `msgidclient`, the session
 * from `to`, the content from `body`, and the time from parsing `msgtimestamp`. Direction is
 * decided by comparing the logged-in user's IM name from the `DataState` singleton against the
 * sender and recipient. When the user is neither, it falls back to a remembered reference account
 * kept on the `P2PRecord` or in `DataState`. The attachment is parsed from `attach` on first
 * request and cached, and most setters and optional getters are fixed stubs.
 */
package com.mellelia.teacher.data.resultInfo;

import android.text.TextUtils;
import android.util.Log;

import com.zennoza.zhuoxiao.basics.utils.IpUtils;
import com.google.gson.Gson;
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

public class HomeWorkIM extends a {
	//netease
	private	String	id;
	private	String	eventtype;
	private	String	convtype;
	private String to;
	private String 	fromaccount;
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
	private int type;
	/**
	 * Reference account for deciding direction when the current user is neither sender nor
	 * recipient; it is seeded by `getNewsDirect`.
	 */
	private String tempImtoken;
	/**
	 * When non-null, `getDirect` takes the `getNewsDirect` path instead of `getOldDirect`.
	 */
	private P2PRecord p2PRecord;
	/**
	 * Cache filled by the first `getAttachment` call, so `attach` is parsed only once.
	 */
	private MsgAttachment attachment;

	/**
	 * Empty defaults make `getTo`, `getSessionId` and `getFromAccount` return "" rather than null
	 * until the setters run.
	 */
	public HomeWorkIM() {
		to="";
		fromaccount="";
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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
		// The client-side message id serves as this message's identity, and `isTheSame` compares
		// on it.
		return msgidclient;
	}

	@Override
	public boolean isTheSame(IMMessage message) {
		if(getUuid().equals(message.getUuid())){
			return true;
		}else
			return false;
	}

	@Override
	public String getSessionId() {
		return getTo();
	}

	@Override
	public SessionTypeEnum getSessionType() {
			// Reported as peer-to-peer whatever `convtype` holds.
			return SessionTypeEnum.P2P;
	}

	@Override
	public String getFromNick() {
		return null;
	}

	@Override
	public MsgTypeEnum getMsgType() {
		// Maps the record's type text to the enum: "PICTURE" gives image, "AUDIO" gives audio and
		// "TEXT" gives text; any other value defers to the parent class. `msgtype` must be set
		// before this call.
		if(msgtype.equals("PICTURE")){
			return MsgTypeEnum.image;
		}else if(msgtype.equals("AUDIO")){
			return MsgTypeEnum.audio;
		}else if(msgtype.equals("TEXT")){
			return MsgTypeEnum.text;
		}
		return super.getMsgType();
	}

	@Override
	public MsgStatusEnum getStatus() {
		return MsgStatusEnum.read;
	}

	/**
	 * Status and direction are computed by their getters, so these setters store nothing.
	 */
	@Override
	public void setStatus(MsgStatusEnum status) {

	}

	@Override
	public void setDirect(MsgDirectionEnum direct) {

	}

	@Override
	public MsgDirectionEnum getDirect() {
		// A record set through `setP2PRecord` selects the newer direction rules; otherwise the
		// older rules based on `DataState` apply.
		if(p2PRecord!=null){
			return  getNewsDirect(p2PRecord);
		}else{
			return  getOldDirect();
		}
	}

	/**
	 * Returns this so it can be chained right after construction.
	 */
	public   HomeWorkIM setP2PRecord(P2PRecord p2PRecord){
		this.p2PRecord=p2PRecord;
		return this;
	}
	/**
	 * Seeds the reference account from the record's sender, or from the value stored in
	 * `DataState` when there is no record, then decides the direction in `getDire`.
	 */
	public  MsgDirectionEnum getNewsDirect(P2PRecord p2PRecord){
		if(p2PRecord!=null){
			tempImtoken=p2PRecord. fromaccount;
		}
		else{
			tempImtoken= DataState.getInstance().getTempImtoken();
		}
		return getDire(p2PRecord);
	}
	private  MsgDirectionEnum getDire(P2PRecord p2PRecord){
		// If the current user sent the message, it is Out; if the user received it, it is In.
		// Otherwise the first sender seen becomes the reference and is stored on the record when
		// the record's account is empty, else in `DataState`. Messages from the reference are In
		// and all others Out. Example: the reference is empty and the sender is "s1", so the
		// result is In and "s1" is remembered; a later sender "t2" gives Out.
		if(DataState.getInstance().getUserInfo().getImUserName().equals(fromaccount)||DataState.getInstance().getUserInfo().getImUserName().equals(to)){
			Log.e("参数","getDire1");
			if(DataState.getInstance().getUserInfo().getImUserName().equals(fromaccount)){
				return MsgDirectionEnum.Out;
			}
			return MsgDirectionEnum.In;
		}
		else{
			Log.e("参数","getDire");
			if(TextUtils.isEmpty(tempImtoken)){
				if(p2PRecord!=null&&TextUtils.isEmpty(p2PRecord.fromaccount)){
					p2PRecord.fromaccount=fromaccount;
				}
				else{
					DataState.getInstance().setTempImtoken(fromaccount);
				}
				tempImtoken=fromaccount;
				return MsgDirectionEnum.In;
			}
			else{
				if(tempImtoken.equals(fromaccount)){
					return MsgDirectionEnum.In;
				}else
					return MsgDirectionEnum.Out;
			}
		}
	}
	/**
	 * Applies the same user check as `getDire`, but the fallback is inverted: the first unknown
	 * sender is stored in `DataState` and treated as Out, later messages from it are Out and all
	 * others In. Only null counts as unset here, not an empty string.
	 */
	private  MsgDirectionEnum getOldDirect(){
		if (DataState.getInstance().getUserInfo().getImUserName().equals(fromaccount) || DataState.getInstance().getUserInfo().getImUserName().equals(to))
		{
			if (DataState.getInstance().getUserInfo().getImUserName().equals(fromaccount)) {
				return MsgDirectionEnum.Out;
			}
			return MsgDirectionEnum.In;
		} else {
			if (DataState.getInstance().getTempImtoken() == null) {
				DataState.getInstance().setTempImtoken(fromaccount);
				return MsgDirectionEnum.Out;
			} else {
				if (DataState.getInstance().getTempImtoken().equals(fromaccount)) {
					return MsgDirectionEnum.Out;
				} else
					return MsgDirectionEnum.In;
			}
		}
	}
	/**
	 * True only when the logged-in user's IM name equals the sender.
	 */
	public  boolean isMySendMessage(){
		if (DataState.getInstance().getUserInfo().getImUserName().equals(fromaccount)){
			return true;
		}else
			return false;
	}


	@Override
	public void setContent(String content) {

	}

	@Override
	public String getContent() {
		return getBody();
	}

	@Override
	public long getTime() {
		// Throws NumberFormatException if the timestamp is null or not a plain integer.
		return Long.parseLong(getMsgtimestamp());
	}

	@Override
	public void setFromAccount(String account) {

	}

	@Override
	public String getFromAccount() {
		return getFromaccount();
	}

	@Override
	public String toString() {
		// Omits `id`, `type` and the attachment.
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

		// Later calls return the cached object even if `attach` changes afterwards.
		if (attachment!=null){
			return attachment;
		}
		if (msgtype.equals("PICTURE")){
			ImageAttachment attachment=new ImageAttachment(attach);
			String url = attachment.getUrl();
			if (!url.contains("https://") && !url.contains("http://") || !url.startsWith("/neteaseim/")){
				attachment.setUrl(IpUtils.getImageUrl(attachment.getUrl()));
			}else{
				attachment.setUrl(url.replace("/neteaseim/",""));
			}
			this.attachment=attachment;
			return attachment;
		}
		else if(msgtype.equals("AUDIO")){
			// Audio URLs follow the same rewrite rule as pictures.
			AudioAttachment attachment=new AudioAttachment(attach);
			String url = attachment.getUrl();
			if (!url.contains("https://") && !url.contains("http://") || !url.startsWith("/neteaseim/")){
				attachment.setUrl(IpUtils.getImageUrl(attachment.getUrl()));
			}else{
				attachment.setUrl(url.replace("/neteaseim/",""));
			}
			this.attachment=attachment;
			return attachment;
		}else {
			// Every other type, "TEXT" included, is parsed as a generic file attachment and
			// cached.
			this.attachment=new FileAttachment(attach);
			return attachment;
		}
	}

	@Override
	public AttachStatusEnum getAttachStatus() {
		// Reports every attachment as already transferred.
		return AttachStatusEnum.transferred;
	}

	@Override
	public void setAttachStatus(AttachStatusEnum attachStatus) {

	}

	@Override
	public CustomMessageConfig getConfig() {
		return null;
	}

	@Override
	public void setConfig(CustomMessageConfig config) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> getRemoteExtension() {
		if (!TextUtils.isEmpty(ext)){

			// Parses `ext` as a JSON object; Gson reads untyped numbers as Double. An empty or
			// null `ext` returns null.
			return new Gson().fromJson(ext, Map.class);
		}else {
			return null;
		}
	}

	@Override
	public void setRemoteExtension(Map<String, Object> remoteExtension) {

	}

	@Override
	public Map<String, Object> getLocalExtension() {
		return null;
	}

	@Override
	public void setLocalExtension(Map<String, Object> localExtension) {

	}

	@Override
	public String getPushContent() {
		// Push text is stored in `customapnstext`, so `setPushContent` changes this value and the
		// one `toString` prints.
		return customapnstext;
	}

	@Override
	public void setPushContent(String content) {
		customapnstext = content;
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
	public void setMemberPushOption(MemberPushOption memberPushOption) {

	}

	/**
	 * No receipts or acks are tracked: these report false or zero, and `setMsgAck` does nothing.
	 */
	@Override
	public boolean isRemoteRead() {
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
		// Always 0; the `fromclienttype` string is not consulted.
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
	public void setClientAntiSpam(boolean enable) {

	}

	@Override
	public void setForceUploadFile(boolean enable) {

	}

	/**
	 * Plain int carried with the record; none of the overridden accessors read it.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
