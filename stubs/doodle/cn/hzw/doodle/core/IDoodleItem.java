// Stand-in for Doodle's cn.hzw.doodle.core.IDoodleItem: one thing drawn on the picture. Coordinates are
// picture pixels; an item is drawn around its location, which is also its pivot, and scaled about it.
package cn.hzw.doodle.core;

import android.graphics.Canvas;
import android.graphics.PointF;

public interface IDoodleItem {

    IDoodle getDoodle();

    PointF getLocation();

    void setLocation(float x, float y);

    float getPivotX();

    float getPivotY();

    void setScale(float scale);

    float getScale();

    void setSize(float size);

    float getSize();

    IDoodleColor getColor();

    void setColor(IDoodleColor color);

    void draw(Canvas canvas);
}
