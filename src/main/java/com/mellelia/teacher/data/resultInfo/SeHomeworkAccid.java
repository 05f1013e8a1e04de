/*
 * Plain bean pairing teacher and student accounts, their ids and a session id with an int type,
 * date, status and grade and a class id string. Every field is private, with one getter and one
 * setter, and toString prints all ten.
 */
package com.mellelia.teacher.data.resultInfo;

/**
 * Unlike SeClass, it is not Serializable, and without equals or hashCode two instances are equal
 * only when they are the same object.
 */
public class SeHomeworkAccid{
    private String teacherAccId;
    private String studentAccId;
    private String teacherId;
    private String studentId;
    private String sessionId;
    private int type;
    /**
     * A 32-bit int caps this at 2147483647, so a millisecond timestamp would overflow if stored
     * here.
     */
    private int date;
    private int status;
    private int grade;//年级
    private String classid;//班级id

    public String getTeacherAccId() {
        return teacherAccId;
    }

    public String getStudentAccId() {
        return studentAccId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getType() {
        return type;
    }

    public int getDate() {
        return date;
    }

    public int getStatus() {
        return status;
    }

    public int getGrade() {
        return grade;
    }

    public String getClassid() {
        return classid;
    }

    public void setTeacherAccId(String teacherAccId) {
        this.teacherAccId = teacherAccId;
    }

    public void setStudentAccId(String studentAccId) {
        this.studentAccId = studentAccId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    @Override
    public String toString() {
        return "SeHomeworkAccid{" +
                "teacherAccId='" + teacherAccId + '\'' +
                ", studentAccId='" + studentAccId + '\'' +
                ", teacherId='" + teacherId + '\'' +
                ", studentId='" + studentId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", type=" + type +
                ", date=" + date +
                ", status=" + status +
                ", grade=" + grade +
                ", classid='" + classid + '\'' +
                '}';
    }
}
