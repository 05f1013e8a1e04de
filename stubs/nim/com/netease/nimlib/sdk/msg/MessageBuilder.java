// Stands in for the NetEase IM SDK: com.netease.nimlib.sdk.msg.MessageBuilder. Every message it builds is a
// com.netease.nimlib.p.a, outgoing, from the logged-in account.
package com.netease.nimlib.sdk.msg;

import com.google.gson.JsonObject;
import com.netease.nimlib.p.a;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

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

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file) {
        a message = create(sessionId, sessionType, MsgTypeEnum.image);
        JsonObject json = fileJson(file);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        json.addProperty("w", bounds.outWidth);
        json.addProperty("h", bounds.outHeight);
        message.setAttachment(new ImageAttachment(json.toString()));
        return message;
    }

    /** duration in ms. */
    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file,
            long duration) {
        a message = create(sessionId, sessionType, MsgTypeEnum.audio);
        JsonObject json = fileJson(file);
        json.addProperty("dur", duration);
        message.setAttachment(new AudioAttachment(json.toString()));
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

    private static JsonObject fileJson(File file) {
        JsonObject json = new JsonObject();
        String name = file.getName();
        json.addProperty("path", file.getPath());
        json.addProperty("size", file.length());
        json.addProperty("name", name);
        json.addProperty("ext", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
        json.addProperty("md5", md5(file));
        return json;
    }

    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
