/*
 * Turns taps on an EditText's left or right compound drawable into callbacks. Listeners come in
 * through the two setters, and onTouchEvent checks every finger-up against the drawable areas, the
 * right side first. On a hit it calls that listener, makes the field focusable and focused, and
 * consumes the event. Every other touch, including a finger-up outside a drawable or on a side
 * with no listener, goes to normal EditText handling.
 */
package com.mellelia.teacher.ui.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * @描述 拥有左右点击事件的EditText
 *
 */
public class XEditText extends AppCompatEditText {

    /**
     * Indexes into the four-element array from getCompoundDrawables, which runs left, top, right,
     * bottom.
     */
    final int DRAWABLE_LEFT = 0;
    final int DRAWABLE_TOP = 1;
    final int DRAWABLE_RIGHT = 2;
    final int DRAWABLE_BOTTOM = 3;

    /**
     * A null listener means taps on that side fall through to ordinary EditText handling.
     */
    private DrawableLeftListener mLeftListener;
    private DrawableRightListener mRightListener;

    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * 右点击回调接口
     */
    public interface DrawableRightListener {
        public void onDrawableRightClick(View view);
    }

    /**
     * 左点击回调接口
     */
    public interface DrawableLeftListener {
        public void onDrawableLeftClick(View view);
    }

    public void setDrawableLeftListener(DrawableLeftListener listener) {
        this.mLeftListener = listener;
    }

    public void setDrawableRightListener(DrawableRightListener listener) {
        this.mRightListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (null != mRightListener) {
                    Drawable drawableRight = getCompoundDrawables()[DRAWABLE_RIGHT];
                    // The hit area is the last drawable-width pixels of the view. With a width of
                    // 300 and a 40-pixel drawable, an up event at x 260 or more counts.
                    if (null != drawableRight && event.getX() >= (getWidth() - drawableRight.getBounds().width())) {
                        mRightListener.onDrawableRightClick(this);
                        setFocusable(true);
                        setFocusableInTouchMode(true);
                        requestFocus();
                        // Returning true keeps the up event from reaching super, so the tap is not
                        // also handled as a normal text touch.
                        return true;
                    }
                }
                if (null != mLeftListener) {
                    Drawable drawableLeft = getCompoundDrawables()[DRAWABLE_LEFT];
                    // The left test measures from x 0, so a 40-pixel drawable matches x values up
                    // to 40.
                    if (null != drawableLeft && event.getX() <= drawableLeft.getBounds().width()) {
                        mLeftListener.onDrawableLeftClick(this);
                        setFocusable(true);
                        setFocusableInTouchMode(true);
                        requestFocus();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
