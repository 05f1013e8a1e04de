/*
 * Serializable classroom entry holding content, media URLs and a float star count.
 */
package com.mellelia.teacher.data.resultInfo;

import java.io.Serializable;

public class ClassroomInfo implements Serializable{
    public String headerUrl;
    public String content;
    public String imageUrl;
    public String recorderUrl;
    public String recorderTime;
    public float satrNum;
}
