// Stands in for the NetEase IM SDK: com.netease.nimlib.sdk.msg.attachment.AudioAttachment, a voice recording;
// JSON adds dur (ms).
package com.netease.nimlib.sdk.msg.attachment;

import com.google.gson.JsonObject;

public class AudioAttachment extends FileAttachment {
    private long duration;

    public AudioAttachment(String attach) {
        super(attach);
    }

    @Override
    protected void load(JsonObject json) {
        super.load(json);
        duration = number(json, "dur");
    }

    @Override
    protected void save(JsonObject json, boolean send) {
        super.save(json, send);
        json.addProperty("dur", duration);
    }

    /** Length in ms. */
    public long getDuration() {
        return duration;
    }
}
