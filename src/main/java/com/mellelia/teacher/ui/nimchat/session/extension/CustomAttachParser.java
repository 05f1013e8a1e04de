package com.mellelia.teacher.ui.nimchat.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * Wraps a custom attachment's data with its type (CustomAttachmentType) for sending.
 */
public class CustomAttachParser {

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put("type", type);
        object.put("data", data);
        return object.toJSONString();
    }
}
