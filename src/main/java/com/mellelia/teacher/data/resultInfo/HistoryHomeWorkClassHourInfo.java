/*
 * History homework item for a class hour that implements BaseHomeWorkInfo. It has the same fields
 * as the current homework item apart from classDate and createDate.
 */
package com.mellelia.teacher.data.resultInfo;

import java.io.Serializable;

public class HistoryHomeWorkClassHourInfo implements BaseHomeWorkInfo , Serializable{
    public String id;
    public String description;
    public int submitCount;
    public String homeworkid;
    public int classNum;
    public int stuNum;
    public String className;
    public String hwCategory; // 作业本类型 1：选择 2：si更多
    public String toClasses;
    public int countHomework;
}
