// Stands in for the NetEase IM SDK: com.netease.nimlib.sdk.msg.attachment.FileAttachment, a file sent with a
// message. JSON keys (NIM's attachment JSON): path, md5, url, size, name, ext.
package com.netease.nimlib.sdk.msg.attachment;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class FileAttachment implements MsgAttachment {
    /** Local file (after sending or downloading). */
    protected String path;
    protected String md5;
    /** Where the file can be downloaded. */
    protected String url;
    protected long size;
    protected String displayName;
    protected String extension;

    public FileAttachment() {
    }

    public FileAttachment(String attach) {
        if (!TextUtils.isEmpty(attach)) {
            load(JsonParser.parseString(attach).getAsJsonObject());
        }
    }

    protected void load(JsonObject json) {
        path = string(json, "path");
        md5 = string(json, "md5");
        url = string(json, "url");
        size = number(json, "size");
        displayName = string(json, "name");
        extension = string(json, "ext");
    }

    protected void save(JsonObject json, boolean send) {
        if (!send && path != null) {
            json.addProperty("path", path);
        }
        json.addProperty("md5", md5);
        json.addProperty("url", url);
        json.addProperty("size", size);
        json.addProperty("name", displayName);
        json.addProperty("ext", extension);
    }

    @Override
    public String toJson(boolean send) {
        JsonObject json = new JsonObject();
        save(json, send);
        return json.toString();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The stand-in keeps no separate thumbnail: the downloaded file itself. */
    public String getThumbPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtension() {
        return extension;
    }

    static String string(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long number(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }
}
