package com.mellelia.teacher.ui.homepage;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid that takes the full height of all its rows, for grids inside a scrolling page. The support
 * library's GridLayoutManager measures wrap_content lists that way by itself (auto-measure).
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
