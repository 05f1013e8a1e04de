package com.mellelia.teacher.data.requestInfo;

/** A student's question with its first message (answer of commentTeacher). */
public class AnswerQuestionItem {
    private String questioning;
    private String firstpicmsg;
    private String firsttextmsg;

    public String getQuestioning() {
        return questioning;
    }

    public String getFirstpicmsg() {
        return firstpicmsg;
    }

    public String getFirsttextmsg() {
        return firsttextmsg;
    }
}
