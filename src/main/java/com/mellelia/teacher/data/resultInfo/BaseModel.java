/*
 * Plain data base class. The other result classes extend it to inherit the id, creator, updater,
 * their times, remark, enable value and keyword, each exposed through a getter and a setter. It
 * implements Serializable, so a subclass can go through Java serialization as long as its own
 * fields are serializable too.
 */
package com.mellelia.teacher.data.resultInfo;

import java.io.Serializable;

/**
 * Fields every server record carries.
 */
public class BaseModel implements Serializable {

    /**
     * A fixed value lets Java serialization accept instances written by other builds while the
     * fields stay compatible; change it only when the field layout changes incompatibly.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String createBy;
    /**
     * A missing time stays 0, the default of long, so 0 cannot be told apart from a real zero.
     */
    private long createTime;
    private String updateBy;
    private long updateTime;
    private String remark;
    /**
     * Held as an int, not a boolean; it is 0 when the value is absent.
     */
    private int enable;
    private String keyword;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public String toString() {
        // Prints every field, and a null string field appears as 'null' inside the quotes.
        return "BaseModel{id='" + id + "', createBy='" + createBy + "', createTime=" + createTime
                + ", updateBy='" + updateBy + "', updateTime=" + updateTime + ", remark='" + remark
                + "', enable=" + enable + ", keyword='" + keyword + "'}";
    }
}
