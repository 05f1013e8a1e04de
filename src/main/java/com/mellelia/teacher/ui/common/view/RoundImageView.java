/*
 * onDraw wraps the normal ImageView drawing in a saved canvas state. It first clips to a rounded
 * rectangle covering the whole view, then may rotate about the view's centre, lets ImageView draw,
 * and restores the canvas so neither change reaches later drawing.
 */
package com.mellelia.teacher.ui.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image with corners rounded by mBorderRadius (px, 0 = square); with image rotation on, a picture
 * wider than tall is shown turned a quarter to the right.
 */
public class RoundImageView extends ImageView {

    /**
     * Public and read at each draw; assigning it does not call invalidate, so a new value shows on
     * the next redraw.
     */
    public int mBorderRadius = 10;
    private boolean imageRotate = true;
    /**
     * The path and rectangle are reused on every draw so onDraw allocates nothing.
     */
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageRotate(boolean rotate) {
        imageRotate = rotate;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // restoreToCount(save) at the end undoes both the clip and the rotation.
        int save = canvas.save();
        if (mBorderRadius > 0) {
            bounds.set(0, 0, getWidth(), getHeight());
            clip.reset();
            clip.addRoundRect(bounds, mBorderRadius, mBorderRadius, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        Drawable d = getDrawable();
        // Compares the drawable's own size, not the view's: a 400x300 picture rotates, while a
        // 300x400 one, or one with no intrinsic size (-1 by -1), does not.
        if (imageRotate && d != null && d.getIntrinsicWidth() > d.getIntrinsicHeight()) {
            // Positive 90 degrees turns clockwise about the view's centre; the clip was set before
            // the rotation, so the rounded outline stays upright.
            canvas.rotate(90, getWidth() / 2f, getHeight() / 2f);
        }
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
