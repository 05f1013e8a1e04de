package com.mellelia.teacher.data.resultInfo.homework;

/** One student's submission state of a published homework (HomeworkInfo.studentHWlist). */
public class HomeWorkStateItem extends HomeWork {
    private int status;
    private String studentName;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStudentName() {
        return studentName;
    }
}
