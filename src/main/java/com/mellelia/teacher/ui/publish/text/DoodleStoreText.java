package com.mellelia.teacher.ui.publish.text;

import cn.hzw.doodle.DoodleText;
import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;

/**
 * A text the teacher typed on the page; tapping it with the text pen edits it.
 */
public class DoodleStoreText extends DoodleText {

    public DoodleStoreText(IDoodle doodle, String text, float size, IDoodleColor color, float x, float y) {
        super(doodle, text, size, color, x, y);
    }
}
