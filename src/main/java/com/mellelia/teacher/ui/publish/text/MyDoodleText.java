package com.mellelia.teacher.ui.publish.text;

import cn.hzw.doodle.DoodleText;
import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItem;

import com.mellelia.teacher.ui.publish.SelectType;

/**
 * An error reason written under an error mark; it stays linked to that mark, so deleting one
 * deletes the other.
 */
public class MyDoodleText extends DoodleText {

    private IDoodleItem errorBitmap;

    public MyDoodleText(IDoodle doodle, String text, float size, IDoodleColor color, float x, float y, SelectType selectType) {
        super(doodle, text, size, color, x, y);
    }

    public void setErrorBitmap(IDoodleItem errorBitmap) {
        this.errorBitmap = errorBitmap;
    }

    public IDoodleItem getErrorBitmap() {
        return errorBitmap;
    }
}
