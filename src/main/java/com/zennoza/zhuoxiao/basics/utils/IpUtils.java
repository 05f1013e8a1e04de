package com.zennoza.zhuoxiao.basics.utils;

import android.text.TextUtils;

import com.zennoza.zhuoxiao.basics.BaseApplication;

import okhttp3.HttpUrl;

/**
 * The servers the app can talk to (Ips) and the one in use (IpIndex). Ips is the server setting:
 * a start or a test points it at its own server.
 */
public class IpUtils {

    public static String[] Ips = {"http://127.0.0.1:8099/"};

    public static int IpIndex = 0;

    /**
     * Absolute URLs stay as they are; a server path is resolved against the current server the way
     * the REST calls are (a leading slash starts at the host).
     */
    public static String getImageUrl(String path) {
        if (TextUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String base = BaseApplication.getInstance() == null ? Ips[IpIndex]
                : BaseApplication.getInstance().getOrganizationUrl();
        HttpUrl baseUrl = HttpUrl.parse(base);
        HttpUrl url = baseUrl == null ? null : baseUrl.resolve(path);
        return url == null ? path : url.toString();
    }
}
