/*
 * Response holding a list of HomeWorkIM messages and an integer status.
 */
package com.mellelia.teacher.data.resultInfo;

import java.util.List;

public class HomeworkDetailInfo {
    public List<HomeWorkIM> list;
    public int statu;
}
