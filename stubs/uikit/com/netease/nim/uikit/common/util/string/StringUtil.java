// Stands in for the NetEase IM UI kit: com.netease.nim.uikit.common.util.string.StringUtil.
package com.netease.nim.uikit.common.util.string;

public final class StringUtil {

    private StringUtil() {
    }

    /** The text without spaces, tabs, carriage returns and line feeds; "" for null. */
    public static String replaceBlank(String text) {
        return text == null ? "" : text.replaceAll("[ \\t\\r\\n]", "");
    }
}
