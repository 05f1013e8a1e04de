// Stand-in for Doodle's cn.hzw.doodle.DoodleBitmap: a picture stamped centred on its location, size
// pixels wide at scale 1, its height in proportion.
package cn.hzw.doodle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.hzw.doodle.core.IDoodle;

public class DoodleBitmap extends DoodleSelectableItemBase {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;

    public DoodleBitmap(IDoodle doodle, Bitmap bitmap, float size, float x, float y) {
        super(doodle);
        this.bitmap = bitmap;
        setSize(size);
        setLocation(x, y);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        refresh();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    private RectF extent() {
        float w = getSize();
        float h = bitmap.getWidth() == 0 ? 0 : w * bitmap.getHeight() / bitmap.getWidth();
        return new RectF(-w / 2, -h / 2, w / 2, h / 2);
    }

    @Override
    protected void resetBounds(Rect rect) {
        extent().roundOut(rect);
    }

    @Override
    protected void doDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, null, extent(), paint);
    }
}
