// Stand-in for Doodle's cn.hzw.doodle.DoodlePaintAttrs: size and colour a new item starts with instead
// of the board's.
package cn.hzw.doodle;

import cn.hzw.doodle.core.IDoodleColor;

public class DoodlePaintAttrs {

    /** Ignored when 0 or less. */
    public float size;
    /** Ignored when null. */
    public IDoodleColor color;
}
