/*
 * Custom message attachment holding a text label and an int id; toJson returns the raw content
 * whatever the flag.
 */
package com.mellelia.teacher.ui.homework;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class HWTitle implements MsgAttachment {

    public String content;
    public int id = 0;

    public HWTitle(String content, int id) {
        this.content = content;
        this.id = id;
    }

    @Override
    public String toJson(boolean b) {
        return content;
    }
}
