// Stand-in for Doodle's cn.hzw.doodle.DoodleView: a board that shows a picture fitted into the view,
// zoomed, moved and turned, with the items drawn on it in picture pixels. It hands its touches to the
// touch detector, whose listener makes and moves the items; it shows a magnifier under the finger while
// the brush draws, frames selected items, and save() composes the picture with its items.
package cn.hzw.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleSelectableItem;
import cn.hzw.doodle.core.IDoodleShape;
import cn.hzw.doodle.core.IDoodleTouchDetector;

public class DoodleView extends View implements IDoodle {

    private final Bitmap bitmap;
    private final IDoodleListener listener;
    private IDoodleTouchDetector touchDetector;
    private final List<IDoodleItem> items = new ArrayList<>();

    private IDoodlePen pen = DoodlePen.BRUSH;
    private IDoodleShape shape = DoodleShape.HAND_WRITE;
    private IDoodleColor color = new DoodleColor(Color.RED);
    private float size;
    private boolean editMode;
    private float zoomerScale;

    private int rotation;
    private float scale = 1;
    private float minScale = 0.25f;
    private float maxScale = 5;
    private float translationX;
    private float translationY;

    private boolean ready;
    private boolean touching;
    private float touchX;
    private float touchY;

    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DoodleView(Context context, Bitmap bitmap, IDoodleListener listener) {
        this(context, bitmap, listener, null);
    }

    public DoodleView(Context context, Bitmap bitmap, IDoodleListener listener, IDoodleTouchDetector defaultDetector) {
        super(context);
        this.bitmap = bitmap;
        this.listener = listener;
        this.touchDetector = defaultDetector;
        framePaint.setStyle(Paint.Style.STROKE);
    }

    public void setDefaultTouchDetector(IDoodleTouchDetector touchDetector) {
        this.touchDetector = touchDetector;
    }

    // ---- geometry: picture pixels <-> view pixels ----

    /** The scale at which the picture, turned as shown, fits the view. */
    private float fitScale() {
        if (getWidth() == 0 || getHeight() == 0) return 1;
        double radians = Math.toRadians(rotation);
        double cos = Math.abs(Math.cos(radians));
        double sin = Math.abs(Math.sin(radians));
        double w = bitmap.getWidth() * cos + bitmap.getHeight() * sin;
        double h = bitmap.getWidth() * sin + bitmap.getHeight() * cos;
        return (float) Math.min(getWidth() / w, getHeight() / h);
    }

    /** Picture pixels to view pixels. */
    private Matrix matrix() {
        float s = fitScale() * scale;
        matrix.reset();
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(s, s);
        matrix.postRotate(rotation);
        matrix.postTranslate(getWidth() / 2f + translationX, getHeight() / 2f + translationY);
        return matrix;
    }

    private float[] toPicture(float touchX, float touchY) {
        Matrix inverse = new Matrix();
        matrix().invert(inverse);
        float[] point = {touchX, touchY};
        inverse.mapPoints(point);
        return point;
    }

    /** The picture x of the view point touchX, touchY. */
    public float toX(float touchX, float touchY) {
        return toPicture(touchX, touchY)[0];
    }

    /** The picture y of the view point touchX, touchY. */
    public float toY(float touchX, float touchY) {
        return toPicture(touchX, touchY)[1];
    }

    @Override
    public float getUnitSize() {
        return getResources().getDisplayMetrics().density / fitScale();
    }

    // ---- zoom, move, turn ----

    /** Zooms to scale (kept within the min and max scale), keeping the view point pivotX, pivotY in place. */
    public void setDoodleScale(float scale, float pivotX, float pivotY) {
        float[] fixed = toPicture(pivotX, pivotY);
        this.scale = Math.max(minScale, Math.min(maxScale, scale));
        matrix().mapPoints(fixed);
        translationX += pivotX - fixed[0];
        translationY += pivotY - fixed[1];
        refresh();
    }

    public float getDoodleScale() {
        return scale;
    }

    public void setDoodleMinScale(float minScale) {
        this.minScale = minScale;
        if (scale < minScale) setDoodleScale(minScale, getWidth() / 2f, getHeight() / 2f);
    }

    public float getDoodleMinScale() {
        return minScale;
    }

    public void setDoodleMaxScale(float maxScale) {
        this.maxScale = maxScale;
        if (scale > maxScale) setDoodleScale(maxScale, getWidth() / 2f, getHeight() / 2f);
    }

    public float getDoodleMaxScale() {
        return maxScale;
    }

    /** Moves the picture by x, y view pixels from the centre. */
    public void setDoodleTranslation(float x, float y) {
        translationX = x;
        translationY = y;
        refresh();
    }

    public float getDoodleTranslationX() {
        return translationX;
    }

    public float getDoodleTranslationY() {
        return translationY;
    }

    /** Turns the picture by degree clockwise; any angle, e.g. while animating to the next 90. */
    public void setDoodleRotation(int degree) {
        rotation = degree;
        refresh();
    }

    public int getDoodleRotation() {
        return rotation;
    }

    /** Whether the zoomed picture reaches past the view's edge in that direction. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix().mapRect(shown);
        return direction > 0 ? shown.right > getWidth() + 1 : shown.left < -1;
    }

    // ---- items ----

    public void addItem(IDoodleItem item) {
        if (!items.contains(item)) items.add(item);
        refresh();
    }

    public void removeItem(IDoodleItem item) {
        items.remove(item);
        refresh();
    }

    /** The items, oldest first; a copy, so the caller may remove while going through it. */
    public List<IDoodleItem> getAllItem() {
        return new ArrayList<>(items);
    }

    public void clear() {
        items.clear();
        refresh();
    }

    @Override
    public void refresh() {
        invalidate();
    }

    // ---- what new items get ----

    @Override
    public IDoodlePen getPen() {
        return pen;
    }

    public void setPen(IDoodlePen pen) {
        this.pen = pen;
    }

    @Override
    public IDoodleShape getShape() {
        return shape;
    }

    public void setShape(IDoodleShape shape) {
        this.shape = shape;
    }

    @Override
    public IDoodleColor getColor() {
        return color;
    }

    public void setColor(IDoodleColor color) {
        this.color = color;
    }

    /** Until set, four density units. */
    @Override
    public float getSize() {
        return size > 0 ? size : getUnitSize() * 4;
    }

    public void setSize(float size) {
        this.size = size;
    }

    /** In edit mode a touch picks and moves items instead of drawing. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /** Magnification of the view shown under the finger while the brush draws; 0: none. */
    public void setZoomerScale(float zoomerScale) {
        this.zoomerScale = zoomerScale;
    }

    public float getZoomerScale() {
        return zoomerScale;
    }

    // ---- view ----

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!ready && w > 0 && h > 0) {
            ready = true;
            if (listener != null) listener.onReady(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL && event.getPointerCount() == 1;
        touchX = event.getX();
        touchY = event.getY();
        boolean handled = touchDetector != null && touchDetector.onTouchEvent(event);
        refresh();
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = canvas.save();
        canvas.concat(matrix());
        drawPicture(canvas, true);
        canvas.restoreToCount(count);
        if (zoomerScale > 0 && touching && pen == DoodlePen.BRUSH) {
            drawZoomer(canvas);
        }
    }

    private void drawPicture(Canvas canvas, boolean frames) {
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        for (IDoodleItem item : items) {
            item.draw(canvas);
        }
        if (!frames) return;
        framePaint.setStrokeWidth(getUnitSize() * 1.5f);
        framePaint.setColor(0xff00a0e9);
        for (IDoodleItem item : items) {
            if (item instanceof IDoodleSelectableItem && ((IDoodleSelectableItem) item).isSelected()) {
                Rect bounds = ((IDoodleSelectableItem) item).getBounds();
                bounds.offset(Math.round(item.getLocation().x), Math.round(item.getLocation().y));
                canvas.drawRect(bounds, framePaint);
            }
        }
    }

    /** A round magnifier in a top corner, away from the finger. */
    private void drawZoomer(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 6f;
        float margin = radius / 4;
        float cx = radius + margin;
        float cy = radius + margin;
        if (touchX < 2 * (radius + margin) && touchY < 2 * (radius + margin)) cx = getWidth() - radius - margin;
        int count = canvas.save();
        Path circle = new Path();
        circle.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.clipPath(circle);
        canvas.drawColor(Color.WHITE);
        canvas.translate(cx - touchX * zoomerScale, cy - touchY * zoomerScale);
        canvas.scale(zoomerScale, zoomerScale);
        canvas.concat(matrix());
        drawPicture(canvas, false);
        canvas.restoreToCount(count);
        framePaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        framePaint.setColor(Color.GRAY);
        canvas.drawCircle(cx, cy, radius, framePaint);
    }

    /**
     * Draws the items on a copy of the picture, turns it as shown (to the nearest quarter turn) and
     * hands it to IDoodleListener.onSaved.
     */
    public void save() {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        drawPicture(new Canvas(result), false);
        int turn = ((Math.round(rotation / 90f) * 90) % 360 + 360) % 360;
        if (turn != 0) {
            Matrix turning = new Matrix();
            turning.setRotate(turn);
            Bitmap turned = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), turning, true);
            if (turned != result) result.recycle();
            result = turned;
        }
        if (listener != null) {
            listener.onSaved(this, result, new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }
}
