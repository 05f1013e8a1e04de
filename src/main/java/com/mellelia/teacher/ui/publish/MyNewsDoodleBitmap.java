/*
 * A doodle item whose doDraw is empty, so it renders nothing. It only carries what the base class
 * stores from its constructor arguments.
 */
package com.mellelia.teacher.ui.publish;

import android.graphics.Canvas;

import cn.hzw.doodle.DoodleItemBase;
import cn.hzw.doodle.DoodlePaintAttrs;
import cn.hzw.doodle.core.IDoodle;

public class MyNewsDoodleBitmap extends DoodleItemBase {

    public MyNewsDoodleBitmap(IDoodle doodle){
        super(doodle);
    }

    public MyNewsDoodleBitmap(IDoodle doodle, DoodlePaintAttrs paintAttrs) {
        super(doodle, paintAttrs);
    }

    @Override
    protected void doDraw(Canvas canvas) {

    }
}
