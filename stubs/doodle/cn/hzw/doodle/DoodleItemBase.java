// Stand-in for Doodle's cn.hzw.doodle.DoodleItemBase: location, scale, size and colour of an item, and
// drawing it moved to its location and scaled about it.
package cn.hzw.doodle;

import android.graphics.Canvas;
import android.graphics.PointF;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItem;

public abstract class DoodleItemBase implements IDoodleItem {

    private final IDoodle doodle;
    private final PointF location = new PointF();
    private float scale = 1;
    private float size;
    private IDoodleColor color;

    public DoodleItemBase(IDoodle doodle) {
        this(doodle, null);
    }

    public DoodleItemBase(IDoodle doodle, DoodlePaintAttrs paintAttrs) {
        this.doodle = doodle;
        size = paintAttrs != null && paintAttrs.size > 0 ? paintAttrs.size : doodle.getSize();
        color = paintAttrs != null && paintAttrs.color != null ? paintAttrs.color : doodle.getColor().copy();
    }

    /** Draws the item around 0, 0 at scale 1. */
    protected abstract void doDraw(Canvas canvas);

    @Override
    public void draw(Canvas canvas) {
        int count = canvas.save();
        canvas.translate(location.x, location.y);
        canvas.scale(scale, scale);
        doDraw(canvas);
        canvas.restoreToCount(count);
    }

    protected void refresh() {
        doodle.refresh();
    }

    @Override
    public IDoodle getDoodle() {
        return doodle;
    }

    @Override
    public PointF getLocation() {
        return location;
    }

    @Override
    public void setLocation(float x, float y) {
        location.set(x, y);
        refresh();
    }

    @Override
    public float getPivotX() {
        return location.x;
    }

    @Override
    public float getPivotY() {
        return location.y;
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
        refresh();
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public void setSize(float size) {
        this.size = size;
        refresh();
    }

    @Override
    public float getSize() {
        return size;
    }

    @Override
    public IDoodleColor getColor() {
        return color;
    }

    @Override
    public void setColor(IDoodleColor color) {
        this.color = color;
        refresh();
    }
}
