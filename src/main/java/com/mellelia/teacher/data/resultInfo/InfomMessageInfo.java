/*
 * Notice record with title, content, diff text and long update date.
 */
package com.mellelia.teacher.data.resultInfo;

public class InfomMessageInfo implements MessageInfo{
    public String title;
    public String content;
    public String diff;
    public long updateDate;
}
