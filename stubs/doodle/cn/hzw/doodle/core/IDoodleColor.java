// Stand-in for Doodle's cn.hzw.doodle.core.IDoodleColor.
package cn.hzw.doodle.core;

public interface IDoodleColor {

    int getColor();

    IDoodleColor copy();
}
