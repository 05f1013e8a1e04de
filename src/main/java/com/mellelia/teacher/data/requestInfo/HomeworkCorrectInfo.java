package com.mellelia.teacher.data.requestInfo;

import cn.hzw.doodle.core.IDoodleItem;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeworkCorrectInfo implements Serializable {
    public String filename;//图片url地址  oss
    public String sessionId;
    public String imMsgId;//消息ID
    public String studentAccId;//学生云信id
    public Map<IDoodleItem, List<String>> errors = new LinkedHashMap<>(); //进入批改一直的所有错误信息(必须是有序的)
    public String scrawlPath;//涂鸦层图片地址
    public String originalUrl;//原图地址
    public String compressUrl;//进入编辑时加载的压缩图片地址
    public int errorNum = 0; //当前错误数量
    public int position; //当前编辑图片在作业列表中的位置
    public String currentUrl;//当前编辑的图片地址
    public boolean isUpload = false; //是否已经上传过(返回刷新作业列表的依据)
    public boolean isOriginalImage = false;//对于已上传过的作业画涂鸦需要取原图时区分
    public String type;//错误数为0时为语音图片批改，不为0时为语音文字批改

    /**
     * The current count; reading it changes nothing. setErrors raises it.
     */
    public int getErrorNum() {
        return errorNum;
    }

    /**
     * Always adds one to errorNum. Putting a doodleItem that is already present replaces its list,
     * yet still raises the count.
     */
    public void setErrors(IDoodleItem doodleItem, List<String> select) {
        errorNum += 1;
        errors.put(doodleItem, select);
    }

    /**
     * Returns "0" when the map is empty and "1" otherwise, whatever errorNum says.
     */
    public String handleType() {
        return errors.size() == 0 ?  "0" : "1";
    }

    /**
     * Walks the map in insertion order and stops at the first entry whose list equals select,
     * returning that entry's index in the order. Returns -1 when nothing matches.
     */
    public Integer getKey(List<String> select) {
        Set<Map.Entry<IDoodleItem, List<String>>> entries = errors.entrySet();
        Iterator<Map.Entry<IDoodleItem, List<String>>> iterator = entries.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Map.Entry entry = iterator.next();
            if (entry.getValue().equals(select)) {
                return index;
            }
            index++;
        }
        return -1;
    }
}
