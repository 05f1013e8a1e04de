// Stand-in for Doodle's cn.hzw.doodle.core.IDoodleSelectableItem: an item that can be picked, moved and
// removed.
package cn.hzw.doodle.core;

import android.graphics.Rect;

public interface IDoodleSelectableItem extends IDoodleItem {

    void setSelected(boolean selected);

    boolean isSelected();

    /** The scaled extent around the location (the location is 0,0 of this rectangle). */
    Rect getBounds();

    /** Whether the picture point x, y hits the item (with a finger's margin). */
    boolean contains(float x, float y);
}
