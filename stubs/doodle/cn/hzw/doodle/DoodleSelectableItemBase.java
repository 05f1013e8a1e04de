// Stand-in for Doodle's cn.hzw.doodle.DoodleSelectableItemBase: selection and hit testing by the item's
// bounds.
package cn.hzw.doodle;

import android.graphics.Rect;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleSelectableItem;

public abstract class DoodleSelectableItemBase extends DoodleItemBase implements IDoodleSelectableItem {

    /** Margin around an item that still hits it, in density units. */
    private static final int TOUCH_MARGIN = 8;

    private boolean selected;

    public DoodleSelectableItemBase(IDoodle doodle) {
        super(doodle);
    }

    public DoodleSelectableItemBase(IDoodle doodle, DoodlePaintAttrs paintAttrs) {
        super(doodle, paintAttrs);
    }

    /** Sets rect to the item's extent around 0, 0 at scale 1. */
    protected abstract void resetBounds(Rect rect);

    @Override
    public Rect getBounds() {
        Rect rect = new Rect();
        resetBounds(rect);
        float scale = getScale();
        rect.set(Math.round(rect.left * scale), Math.round(rect.top * scale), Math.round(rect.right * scale), Math.round(rect.bottom * scale));
        return rect;
    }

    @Override
    public boolean contains(float x, float y) {
        Rect rect = getBounds();
        float margin = getDoodle().getUnitSize() * TOUCH_MARGIN;
        float dx = x - getLocation().x;
        float dy = y - getLocation().y;
        return dx >= rect.left - margin && dx <= rect.right + margin && dy >= rect.top - margin && dy <= rect.bottom + margin;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        refresh();
    }

    @Override
    public boolean isSelected() {
        return selected;
    }
}
