// Stand-in for Doodle's cn.hzw.doodle.core.IDoodle: what items and listeners read from the drawing board.
package cn.hzw.doodle.core;

public interface IDoodle {

    IDoodlePen getPen();

    IDoodleShape getShape();

    IDoodleColor getColor();

    /** Size for new items, in picture pixels. */
    float getSize();

    /** One screen density unit (dp) of the fitted picture, in picture pixels. */
    float getUnitSize();

    /** Draws the board again. */
    void refresh();
}
