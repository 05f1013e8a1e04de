// Stand-in for Doodle's cn.hzw.doodle.DoodleColor: a plain ARGB colour.
package cn.hzw.doodle;

import cn.hzw.doodle.core.IDoodleColor;

public class DoodleColor implements IDoodleColor {

    private final int color;

    public DoodleColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public IDoodleColor copy() {
        return new DoodleColor(color);
    }
}
