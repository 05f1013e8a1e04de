/*
 * Header of one class record: start and end times, number, name, time and course as strings,
 * attendance and checked as ints, late, leave and truant counts as ints, and stuNum as a string.
 */
package com.mellelia.teacher.data.resultInfo;

public class StudentSignHeaderInfo extends BaseStudentSignInfo {
    public String id ; //课记录id
    public String classEndTime ;
    public String classNum ;
    public String classStartTime ;
    public String className ;
    public int attendance ;
    public int checked ;
    public String time ;
    //课程
    public String courseName;
    //迟到数量
    public int lateNumber;
    //学生数量
    public String stuNum;
    //请假数量
    public int leaveNumber;
    //旷课数量
    public int truantNumber;
}
