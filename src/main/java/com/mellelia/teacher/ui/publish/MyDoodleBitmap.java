/*
 * A doodle bitmap item that also records the SelectType it was created under. The correcting
 * fragment checks for ERROR when deleting, to remove linked comment texts and the mark's errors
 * entry.
 */
package com.mellelia.teacher.ui.publish;

import android.graphics.Bitmap;

import cn.hzw.doodle.DoodleBitmap;
import cn.hzw.doodle.core.IDoodle;

import java.io.Serializable;

public class MyDoodleBitmap extends DoodleBitmap implements Serializable {
    private SelectType selectType;//处于选中的类型（是在画评改符号，划错别字）

    public MyDoodleBitmap(IDoodle doodle, Bitmap bitmap, float scale, float x, float y, SelectType selectType) {
        super(doodle, bitmap, scale, x, y);
        this.selectType = selectType;
    }

    public SelectType getSelectType() {
        return selectType;
    }

    public void setSelectType(SelectType selectType) {
        this.selectType = selectType;
    }
}
