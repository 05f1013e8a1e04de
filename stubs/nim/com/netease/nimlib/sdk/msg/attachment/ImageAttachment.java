// Stands in for the NetEase IM SDK: com.netease.nimlib.sdk.msg.attachment.ImageAttachment, a picture; JSON
// adds w and h.
package com.netease.nimlib.sdk.msg.attachment;

import com.google.gson.JsonObject;

public class ImageAttachment extends FileAttachment {
    private int width;
    private int height;

    public ImageAttachment(String attach) {
        super(attach);
    }

    @Override
    protected void load(JsonObject json) {
        super.load(json);
        width = (int) number(json, "w");
        height = (int) number(json, "h");
    }

    @Override
    protected void save(JsonObject json, boolean send) {
        super.save(json, send);
        json.addProperty("w", width);
        json.addProperty("h", height);
    }

    /** The stand-in's server makes no thumbnails: the picture's own url. */
    public String getThumbUrl() {
        return url;
    }
}
