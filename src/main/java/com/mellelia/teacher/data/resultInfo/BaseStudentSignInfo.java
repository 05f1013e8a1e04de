package com.mellelia.teacher.data.resultInfo;

import java.io.Serializable;

public class BaseStudentSignInfo implements Serializable{
    /**
     * Defaults: not a header, not in class, not selected, and all students signed in.
     */
    public boolean isHeader = false;  //是否是header
    public int homeWorkStatu; //作业状态 0提交状态 1未提交 2未提交
    public int submitCount;
    public boolean isClassBeing = false; //是否是上课中
    public boolean isHomeWorkState = false; //选中 true 未选中 false
    public boolean isAllStudentSign = true; //是否是全部学生签到
}
