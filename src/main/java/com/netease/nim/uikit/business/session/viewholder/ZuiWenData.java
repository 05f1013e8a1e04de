/*
 * Holds three public string fields: text, imageUri and uri.
 */
package com.netease.nim.uikit.business.session.viewholder;

public class ZuiWenData {
    public String text;
    public String imageUri;
    public String uri;
}
