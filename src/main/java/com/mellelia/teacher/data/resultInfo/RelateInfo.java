/*
 * Plain record with student and class details, a first text and picture message, a long
 * createDate, an int favorite and a collect flag that defaults to false.
 */
package com.mellelia.teacher.data.resultInfo;

public class RelateInfo {
    public String firsttextmsg;
    public String classname;
    public String teacherPhotoUrl;
    public String firstpicmsg;
    public String id;
    public String questioning;
    public String studentname;
    public long createDate;
    public int favorite;
    public String studentid;
    public String stuPhotoUrl;
    public boolean collect=false;
}
