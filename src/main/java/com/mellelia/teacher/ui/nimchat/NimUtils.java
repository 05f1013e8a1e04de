/*
 * Tags IM messages with a remote extension map holding "sessionId" and "type", plus three question
 * fields for question messages. It reads these tags back and filters message lists so only one
 * chat's messages remain. It also loads buddy avatars through Glide as square cropped thumbnails.
 * The two builders pass a fresh P2P text message to the add methods, and the filters rely on
 * getMsgSessionId and getMsgType to read the tags. Both filters remove from the list they are
 * given and return that same list, so callers must pass a mutable list.
 */
package com.mellelia.teacher.ui.nimchat;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.nos.model.NosThumbParam;
import com.netease.nimlib.sdk.nos.util.NosThumbImageUtil;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.requestInfo.AnswerQuestionItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 网易云信聊天对话构建和匹配帮助
 * 该类是用于对网易云信聊天对话进行扩展，进行问题匹配
 * 设约定两个变量 sessionId 是用于匹配与谁进行聊天使用的，type主要用于区分谁与谁进行聊天
 * 附加两个变量用于标志最开始进行问询的问题，分别是图片和文字
 */
public class NimUtils {
    /**回答问题标志*/
    public static int ANSWER_QESTION_TYPE = 0;
    /**作业标志*/
    public static int HOMEWORK_TYPE = 1;
    /***非法标志*/
    public static int WRONG_TYPE = -1;

    /***
     * 创建一个带有sessionId和type扩展的消息
     * @param sessionId 用于聊天匹配标志
     * @param type 这里主要用于区分是哪方发起的聊天，例如 老师与学生聊天，还是老师与老师自身聊天，
     *             值为 NimUtils.ANSWER_QESTION_TYPE 为老师与学生聊天匹配，值为 NimUtils.HOMEWORK_TYPE 为老师与老师匹配
     */
    static public IMMessage createSessionIdUtiMesssage(int type, String sessionId) {
        // The text and account are constant strings; only the extension added by addSessionId
        // tells one session's message from another.
        IMMessage msg = MessageBuilder.createTextMessage("null",
                SessionTypeEnum.P2P,
                "NULL");
        return addSessionId(msg, type, sessionId);
    }

    /***
     * 创建问题咨询消息  增加了3个自定义的变量
     */
    static public IMMessage createQuestionSessionIdUtiMesssage(AnswerQuestionItem item, int type, String sessionId) {
        IMMessage msg = MessageBuilder.createTextMessage("null",
                SessionTypeEnum.P2P,
                "NULL");
        // Unlike createSessionIdUtiMesssage, the question message is given an outgoing direction
        // and read status before its extension is added.
        msg.setDirect(MsgDirectionEnum.Out);
        msg.setStatus(MsgStatusEnum.read);
        return addSessionIdWithOher(msg, type, sessionId, item);
    }

    /***
     * 添加sesionId
     */
    static public IMMessage addSessionId(IMMessage msg, int type, String sessionId) {
        // The map becomes the message's remote extension, which getMsgType and getMsgSessionId
        // read back by these same two keys.
        Map<String, Object> extSessionId = new HashMap<>(2);
        extSessionId.put("sessionId", sessionId);
        extSessionId.put("type", type);
        msg.setRemoteExtension(extSessionId);
        return msg;
    }

    /***
     * 添加sesionId和其他自定义变量
     */
    static public IMMessage addSessionIdWithOher(IMMessage msg, int type, String sessionId, AnswerQuestionItem item) {

        // Holds the two matching keys plus three fields copied from item, which must be non-null
        // because it is dereferenced.
        Map<String, Object> extSessionId = new HashMap<>(5);
        extSessionId.put("sessionId", sessionId);
        extSessionId.put("type", type);
        extSessionId.put("zuiwenuri", item.getQuestioning());
        extSessionId.put("zuiwenimguri", item.getFirstpicmsg());
        extSessionId.put("zuiwentxt", item.getFirsttextmsg());

        msg.setRemoteExtension(extSessionId);
        return msg;
    }

    /**
     * A message tagged by addSessionId returns its stored type. Any other message returns
     * WRONG_TYPE, so shouldDropIncomingMsg always drops it: either the types differ or the
     * caller's own type is WRONG_TYPE.
     */
    static public int getMsgType(IMMessage msg) {
        Map<String, Object> msgExt = msg.getRemoteExtension();
        if (msgExt != null && msgExt.get("type") != null) {
            // An Integer under "type" is expected; without it the message has the wrong type.
            return (int) msgExt.get("type");
        }
        return WRONG_TYPE;

    }

    /***
     * 返回消息sessionID匹配的值
     */
    static public String getMsgSessionId(IMMessage msg) {
        Map<String, Object> msgExt = msg.getRemoteExtension();
        if (msgExt != null && msgExt.get("sessionId") != null) {
            // The value is returned in its string form.
            return msgExt.get("sessionId").toString();
        }
        return null;
    }

    /***
     * 判断是否丢弃IMMessage消息
     */
    static public boolean shouldDropIncomingMsg(IMMessage msg, int type, String sessionId) {
        // A message is dropped when it has no extension, the caller's sessionId is null, the
        // caller's type is WRONG_TYPE, or the session or type differs. For example, with sessionId
        // "a" and type 0, a message tagged {"sessionId":"a","type":1} is dropped. Session ids are
        // compared in string form, so a stored 5 matches "5".
        Map<String, Object> msgExt = msg.getRemoteExtension();
        if (msgExt == null) {
            return true;
        }
        String sessionIdMsg = getMsgSessionId(msg);
        int typeGot = getMsgType(msg);
        if (msgExt != null)//判断消息的sessionId是否为本次聊天的ID
            return sessionId == null ||
                    type == WRONG_TYPE ||
                    !sessionId.equals(sessionIdMsg) ||
                    typeGot != type;
        return true;
    }

    static public List<IMMessage> dropIncomingMsg(List<IMMessage> msgs, int type, String sessionId) {
        // Removing through the iterator edits the caller's list in place without a concurrent
        // modification error.
        for (Iterator<IMMessage> iterator = msgs.iterator(); iterator.hasNext(); ) {
            IMMessage imMessages = iterator.next();
            if (shouldDropIncomingMsg(imMessages, type, sessionId))
                iterator.remove();
        }
        return msgs;
    }

    /**
     * Matches on session only and ignores type. A null extension is removed, and an empty
     * extension map is kept.
     */
    static public List<IMMessage> fetchMessagesWithSessionId(List<IMMessage> msgs, final String sessionId) {
        for (Iterator<IMMessage> iterator = msgs.iterator(); iterator.hasNext(); ) {
            IMMessage imMessages = iterator.next();
            Map<String, Object> extension = imMessages.getRemoteExtension();
            if (extension == null) {
                iterator.remove();
            }
            if (extension != null && !extension.isEmpty())//判断消息的sessionId是否为本次聊天的ID
            {
                // Uses equals on the raw stored value, so unlike shouldDropIncomingMsg the stored
                // value must be an equal String; a null sessionId argument removes every tagged
                // message.
                if (extension.get("sessionId") == null
                        || !extension.get("sessionId").equals(sessionId)
                        ) {
                    iterator.remove();
                }
            }
        }
        return msgs;
    }

    static public void loadBuddyAvatar(Context context, ImageView imageView, String account, String mAvatar) {
        UserInfo user = NimUIKit.getUserInfoProvider().getUserInfo(account);
        String url = null;
        if (user != null) {
            // The avatar URL is mAvatar prefixed to the user's avatar; for an unknown account the
            // URL stays null.
            url = mAvatar + user.getAvatar();
        }
        doLoadImage(context, imageView, url, R.drawable.nim_avatar_default, HeadImageView.DEFAULT_AVATAR_THUMB_SIZE);
    }

    static public String makeAvatarThumbNosUrl(String url, int side) {
        if (TextUtils.isEmpty(url)) {
            return url;
        } else {
            // A positive side gives a square crop URL, for example 100 gives a 100 by 100
            // thumbnail; zero or less keeps the URL unchanged.
            return side > 0 ? NosThumbImageUtil.makeImageThumbUrl(url, NosThumbParam.ThumbType.Crop, side, side) : url;
        }
    }

    static public void doLoadImage(Context context, ImageView imageView, String url, int defaultResId, int size) {
        String thumbUrl = makeAvatarThumbNosUrl(url, size);
        // The default drawable is shown both while loading and on error, and the bitmap is decoded
        // at size by size.
        RequestOptions options = new RequestOptions()
                .centerCrop().
                        placeholder(defaultResId).
                        error(defaultResId).override(size, size);
        // Using the application context ties the load to the application lifecycle rather than to
        // an activity.
        Glide.with(context.getApplicationContext())
                .asBitmap()
                .load(thumbUrl)
                .apply(options)
                .into(imageView);
    }
}
