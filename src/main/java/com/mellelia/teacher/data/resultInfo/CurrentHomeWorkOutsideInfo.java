/*
 * Current homework item that implements BaseHomeWorkInfo and Serializable, so it can be listed
 * alongside the history items and passed between screens.
 */
package com.mellelia.teacher.data.resultInfo;

import java.io.Serializable;

public class CurrentHomeWorkOutsideInfo implements BaseHomeWorkInfo ,Serializable {
    public String id;
    public String description;
    public int submitCount;
    public String homeworkid;
    public int classNum;
    public int stuNum;
    public String className;
    /**
     * Holds a category code as a String, not an int.
     */
    public String hwCategory; // 作业本类型 1：选择 2：si更多
    public String classDate;
    public int countHomework;
    public long createDate;
    public String toClasses;
}
