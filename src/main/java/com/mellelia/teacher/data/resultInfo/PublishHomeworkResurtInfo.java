/*
 * Pairs a task id with a homework id as two public strings.
 */
package com.mellelia.teacher.data.resultInfo;

public class PublishHomeworkResurtInfo {
    public String taskId;
    public String homeworkId;//作业id
}
