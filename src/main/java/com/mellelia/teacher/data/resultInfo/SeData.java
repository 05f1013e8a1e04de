package com.mellelia.teacher.data.resultInfo;

/** Raw answer of the homework query (WebRestApi.getHomeworkInfor). */
public class SeData {
    public int status;
    public String message;
}
