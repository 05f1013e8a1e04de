/*
 * Three public strings: a uri, an image uri and a text.
 */
package com.mellelia.teacher.data.resultInfo;

public class ZuiWenData {
    public String uri;
    public String imageUri;
    public String text;
}
