package com.mellelia.teacher.data.resultInfo.homework;

/** One student's submission state of a published homework (HomeworkInfo.studentHWlist). */
public class HomeWorkStateItem extends HomeWork {
    /** 1 submitted, 2 corrected, 4 sent back to redo, 5 redone (1 and 5 wait for correcting). */
    private int status;
    private String studentName;
    /** The homework session of this student (the detail screens load it). */
    private String sessionId;
    /** The student's IM account. */
    private String studentAccId;
    /** When the student submitted, in ms. */
    private long createDate;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getStudentAccId() {
        return studentAccId;
    }

    public long getCreateDate() {
        return createDate;
    }
}
