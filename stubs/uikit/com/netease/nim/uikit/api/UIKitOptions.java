// Stands in for the NetEase IM UI kit: com.netease.nim.uikit.api.UIKitOptions, the kit's settings.
package com.netease.nim.uikit.api;

public class UIKitOptions {
    /** Folder for the kit's files (logs, …). */
    public String appCacheDir;
    /** Background drawable of an incoming message bubble (0: none). */
    public int messageLeftBackground;
    /** Longest voice recording, in seconds. */
    public int audioRecordMaxTime = 120;
}
