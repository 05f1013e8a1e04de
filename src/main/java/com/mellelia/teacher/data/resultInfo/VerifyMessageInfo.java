/*
 * Implements MessageInfo with public strings for class, student and teacher details, a photo URL
 * and an int status code.
 */
package com.mellelia.teacher.data.resultInfo;

public class VerifyMessageInfo implements MessageInfo {
    public String id ; //验证信息的id
    public String classId ;
    public String className ;
    public String classNumber ;
    public String firstMsg ;
    public String studentId ;
    public String studentName ;
    public String teacherId ;
    public String teacherName ;
    public String photoUrl ;
    public int status ;//1已申请,2已添加,3已拒绝
}
