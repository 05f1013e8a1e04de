// Stands in for the NetEase IM SDK: com.netease.nimlib.sdk.SDKOptions, the options NIMClient.init takes.
package com.netease.nimlib.sdk;

public class SDKOptions {
    public String appKey;
    /** Folder for downloaded attachments; the app's cache folder when null. */
    public String sdkStorageRootPath;
}
