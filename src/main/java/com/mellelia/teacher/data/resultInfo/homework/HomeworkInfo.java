/*
 * Homework state for a class: publish status, homework messages and per-student states.
 */
package com.mellelia.teacher.data.resultInfo.homework;

import com.mellelia.teacher.data.resultInfo.HomeWorkIM;

import java.util.List;

public class HomeworkInfo {
    public int status;//0:未发布/1已发布/2已停止
    public List<HomeWorkIM> homeWork;
    public List<HomeWorkStateItem> studentHWlist;

}
