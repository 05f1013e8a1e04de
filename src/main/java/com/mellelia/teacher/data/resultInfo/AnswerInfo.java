/*
 * Question record shown to the teacher, with teacher and student names, photos and ids.
 */
package com.mellelia.teacher.data.resultInfo;

public class AnswerInfo {
    public String id;
    public String questioning;
    public String teachername;
    public String teacherPhotoUrl;
    public String studentname;
    public String studentimid;
    public String stuPhotoUrl;
    public String studentid;
    /**
     * createDate is a long value that the shown code does not convert.
     */
    public long createDate;
    public String firsttextmsg;
    public String firstpicmsg;
    public int statusid;
    public String classname;

    /**
     * collect is a boolean and favorite an int; nothing here keeps the two fields in step.
     */
    public boolean collect;
    public int favorite;
}
