/*
 * Version record with an int versionCode, a name, a download URL and an enable flag.
 */
package com.mellelia.teacher.data.resultInfo;

public class CurrentVersionInfo {

    public String createBy;
    public long createTime;
    public String id;
    public String updateBy;
    public long updateTime;
    public String remark;
    public int versionCode;
    public boolean enable;
    public String versionName;
    public String keyword;
    public String versionUrl;
}
