package com.mellelia.teacher.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A picture tile that can be closed; whoever shows the tiles removes the closed one.
 */
public class TakePicLayout extends FrameLayout {

    public TakePicLayout(Context context) {
        super(context);
    }

    public TakePicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnCloseClickListener {
        void OnCloseClick(int position);
    }
}
