// Stand-in for Doodle's cn.hzw.doodle.DoodleText: text (one or more lines) centred on its location, size
// being the text size at scale 1.
package cn.hzw.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;

public class DoodleText extends DoodleSelectableItemBase {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;

    public DoodleText(IDoodle doodle, String text, float size, IDoodleColor color, float x, float y) {
        super(doodle);
        this.text = text;
        setSize(size);
        setColor(color);
        setLocation(x, y);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        refresh();
    }

    private String[] lines() {
        return (text == null ? "" : text).split("\n", -1);
    }

    private Paint paint() {
        paint.setTextSize(getSize());
        paint.setColor(getColor().getColor());
        return paint;
    }

    @Override
    protected void resetBounds(Rect rect) {
        Paint p = paint();
        float width = 0;
        for (String line : lines()) {
            width = Math.max(width, p.measureText(line));
        }
        float height = p.getFontSpacing() * lines().length;
        rect.set(Math.round(-width / 2), Math.round(-height / 2), Math.round(width / 2), Math.round(height / 2));
    }

    @Override
    protected void doDraw(Canvas canvas) {
        Paint p = paint();
        String[] lines = lines();
        float lineHeight = p.getFontSpacing();
        float top = -lineHeight * lines.length / 2;
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], -p.measureText(lines[i]) / 2, top + lineHeight * i - p.ascent(), p);
        }
    }
}
