// Stands in for the NetEase IM SDK: com.netease.nimlib.sdk.nos.util.NosThumbImageUtil. The stand-in's file
// server ignores the query, so the thumbnail is the picture itself.
package com.netease.nimlib.sdk.nos.util;

import com.netease.nimlib.sdk.nos.model.NosThumbParam;

public final class NosThumbImageUtil {

    private NosThumbImageUtil() {
    }

    public static String makeImageThumbUrl(String url, NosThumbParam.ThumbType type, int width, int height) {
        if (url == null) {
            return null;
        }
        return url + (url.contains("?") ? "&" : "?") + "thumbnail=" + width + "x" + height
                + (type == NosThumbParam.ThumbType.Crop ? "&crop" : "");
    }
}
