// Stand-in for Doodle's cn.hzw.doodle.core.IDoodleShape: the form a pen stroke takes.
package cn.hzw.doodle.core;

public interface IDoodleShape {
}
