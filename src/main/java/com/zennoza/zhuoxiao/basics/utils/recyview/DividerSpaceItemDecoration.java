package com.zennoza.zhuoxiao.basics.utils.recyview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Empty space below each row and, with the second value, on its left and right. */
public class DividerSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int sideSpace;

    public DividerSpaceItemDecoration(int space) {
        this(space, 0);
    }

    public DividerSpaceItemDecoration(int space, int sideSpace) {
        this.space = space;
        this.sideSpace = sideSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(sideSpace, 0, sideSpace, space);
    }
}
