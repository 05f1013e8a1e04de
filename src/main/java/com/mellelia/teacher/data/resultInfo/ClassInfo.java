/*
 * Class record that implements ClassInfoBean so it can be handled through that shared type.
 */
package com.mellelia.teacher.data.resultInfo;

public class ClassInfo implements ClassInfoBean {
    public String id;
    public String name;

    public String classId;
    public int stuNum;
    public int classNum;
    public long updateDate;
    public String courseName;
    public int status;
    public String from;
    public String to;
    public int submitCount;

    /**
     * isCheck defaults to false and is kept only in memory.
     */
    public boolean isCheck;
}
