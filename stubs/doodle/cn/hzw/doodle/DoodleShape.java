// Stand-in for Doodle's cn.hzw.doodle.DoodleShape: the shapes called.
package cn.hzw.doodle;

import cn.hzw.doodle.core.IDoodleShape;

public enum DoodleShape implements IDoodleShape {
    /** A free-hand line that follows the finger. */
    HAND_WRITE
}
