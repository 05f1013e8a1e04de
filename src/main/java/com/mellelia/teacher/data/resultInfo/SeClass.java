/*
 * Bean with string fields for name, id, director, student count, course date, from, to, course,
 * teacher, class hour and class number, plus an isInClass flag that defaults to false. Each field
 * has a plain getter and setter, and the class implements ClassInfoBean and Serializable.
 */
package com.mellelia.teacher.data.resultInfo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or removing fields changes the computed id and stops
 * older serialized instances from being read back.
 */
public class SeClass implements Serializable ,ClassInfoBean{
    private String name;
    private String id;
    private String directorAvatar;
    private String directorName;
    /**
     * The student count is held as a string, so arithmetic or numeric sorting needs parsing first.
     */
    private String studentCount;
    private String courseDate;
    private String from;
    private String to;
    private String courseName;
    private String teacherproName;
    /**
     * Defaults to false; the accessors are isInClass and setInClass, the usual bean pair for a
     * boolean whose name starts with is.
     */
    private boolean isInClass = false;
    private String classhour;
    private String classno;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDirectorAvatar() {
        return directorAvatar;
    }

    public void setDirectorAvatar(String directorAvatar) {
        this.directorAvatar = directorAvatar;
    }

    public String getDirectorName() {
        return directorName;
    }

    public void setDirectorName(String directorName) {
        this.directorName = directorName;
    }

    public String getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(String studentCount) {
        this.studentCount = studentCount;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTeacherproName() {
        return teacherproName;
    }

    public void setTeacherproName(String teacherproName) {
        this.teacherproName = teacherproName;
    }

    public String getClasshour() {
        return classhour;
    }

    public void setClasshour(String classhour) {
        this.classhour = classhour;
    }

    public boolean isInClass() {
        return isInClass;
    }

    public void setInClass(boolean inClass) {
        isInClass = inClass;
    }

    public String getClassno() {
        return classno;
    }

    public void setClassno(String classno) {
        this.classno = classno;
    }

    @Override
    public String toString() {
        // classno is left out, so it does not appear in any output built from this method.
        return "SeClass{" +
                "name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", directorAvatar='" + directorAvatar + '\'' +
                ", directorName='" + directorName + '\'' +
                ", studentCount='" + studentCount + '\'' +
                ", courseDate='" + courseDate + '\'' +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", courseName='" + courseName + '\'' +
                ", teacherproName='" + teacherproName + '\'' +
                ", isInClass=" + isInClass +
                ", classhour='" + classhour + '\'' +
                '}';
    }
}
