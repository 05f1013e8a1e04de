// Stand-in for Doodle's cn.hzw.doodle.DoodlePen: the pens called.
package cn.hzw.doodle;

import cn.hzw.doodle.core.IDoodlePen;

public enum DoodlePen implements IDoodlePen {
    /** Strokes (DoodlePath). */
    BRUSH,
    /** Text items (DoodleText). */
    TEXT,
    /** Picture stamps (DoodleBitmap). */
    BITMAP
}
