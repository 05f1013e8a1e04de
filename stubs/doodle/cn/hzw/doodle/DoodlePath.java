// Stand-in for Doodle's cn.hzw.doodle.DoodlePath: a pen stroke. It starts at its location and follows
// lineTo; size is the line width at scale 1.
package cn.hzw.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.hzw.doodle.core.IDoodle;

public class DoodlePath extends DoodleSelectableItemBase {

    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** A stroke in the board's colour and size, starting at the picture point x, y. */
    public DoodlePath(IDoodle doodle, float x, float y) {
        super(doodle);
        setLocation(x, y);
        path.moveTo(0, 0);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** Continues the stroke to the picture point x, y. */
    public void lineTo(float x, float y) {
        path.lineTo((x - getLocation().x) / getScale(), (y - getLocation().y) / getScale());
        refresh();
    }

    @Override
    protected void resetBounds(Rect rect) {
        RectF extent = new RectF();
        path.computeBounds(extent, true);
        extent.inset(-getSize() / 2, -getSize() / 2);
        extent.roundOut(rect);
    }

    @Override
    protected void doDraw(Canvas canvas) {
        paint.setStrokeWidth(getSize());
        paint.setColor(getColor().getColor());
        canvas.drawPath(path, paint);
    }
}
