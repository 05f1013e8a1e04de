/*
 * Upload request; unlike the correction objects, errors here is one String and the class is not
 * Serializable.
 */
package com.mellelia.teacher.data.requestInfo;

public class HomeworkUploadInfo {
    public String filename;//图片url地址  oss
    public String sessionId;
    public String imMsgId;//消息ID
    public String studentAccId;//学生云信id
    public String errors; //进入批改一直的所有错误信息
    public String type;
}
