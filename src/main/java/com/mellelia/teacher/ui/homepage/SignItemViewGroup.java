package com.mellelia.teacher.ui.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Student card of the sign grid. While the batch-select circle shows, it takes every touch, so a
 * tap toggles the selection instead of reaching the card's buttons.
 */
public class SignItemViewGroup extends RelativeLayout {

    private boolean childIsClick;

    public SignItemViewGroup(Context context) {
        super(context);
    }

    public SignItemViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignItemViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChildIsClick(boolean childIsClick) {
        this.childIsClick = childIsClick;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return childIsClick || super.onInterceptTouchEvent(ev);
    }
}
