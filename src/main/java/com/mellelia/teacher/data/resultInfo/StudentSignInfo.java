/*
 * Groups one class-record header with its list of per-student entries, a submit count and a
 * homework kind.
 */
package com.mellelia.teacher.data.resultInfo;

import java.util.List;

public class StudentSignInfo {
    public StudentSignHeaderInfo classRecord ;
    public List<StudentSignBottomInfo> seStudent ;

    public int submitCount;//提交数量
    //1 普通作业  2 : 加餐作业
    public int homeWorkStatu;
}
