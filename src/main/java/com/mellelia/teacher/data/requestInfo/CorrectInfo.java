/*
 * Serializable request body for a correction, holding image addresses, message and session ids,
 * and the list of errors.
 */
package com.mellelia.teacher.data.requestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CorrectInfo implements Serializable {
    public String filename;//图片url地址  oss
    public String sessionId;
    public String imMsgId;//消息ID
    public String studentAccId;//学生云信id
    /**
     * A nested list that starts empty rather than null, so callers can add to it directly.
     */
    public List<List<String>> erreList = new ArrayList<>();
    public String scrawlPath;//涂鸦层图片地址
    public String originalUrl;//原图地址
}
