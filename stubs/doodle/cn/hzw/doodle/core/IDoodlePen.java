// Stand-in for Doodle's cn.hzw.doodle.core.IDoodlePen: what a touch on the board makes.
package cn.hzw.doodle.core;

public interface IDoodlePen {
}
