/*
 * Adds a left inset to every grid item, sized from the screen width minus fixed dp margins and
 * three fixed-width image columns, so that image cells spread across the row.
 */
package com.mellelia.teacher.ui.homework;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennoza.zhuoxiao.basics.utils.Utils;

public class GridMarginDecoration extends RecyclerView.ItemDecoration {

    public static final int COMMON = -1;
    public static final int IMAGE_START = 1;
    public static final int IMAGE_MIDDLE = 2;
    public static final int IMAGE_FINAL = 3;

    public static final int TITLE_MARGIN = 35;

    public static final int IMAGE_WIDTH = 85;

    private HomeWorkDetailAdapter mAdapter;
    private int imageSpace;
    private int screenWidth;
    private Context mContext;

    public GridMarginDecoration(Context context,
                                HomeWorkDetailAdapter adapter) {
        mAdapter = adapter;
        this.mContext = context;
        // Runs once in the constructor, so imageSpace keeps the screen width measured at
        // construction time.
        calculateImageSpace(context);
    }

    private void calculateImageSpace(Context context) {
        screenWidth = Utils.getScreenMetrics(context).x;

        int imgTotalW = screenWidth - Utils.dip2px(mContext, TITLE_MARGIN) - Utils.dip2px(mContext, 11) * 2;

        // With a 1080px screen at scale 3: 1080 − 105 − 66 = 909px for images, minus 3 × 255 =
        // 765, leaves 144, so imageSpace is 48px.
        imageSpace = (imgTotalW - Utils.dip2px(mContext, IMAGE_WIDTH) * 3) / 3;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Every item gets the same inset whatever its position; with imageSpace 48 that is 8px on
        // the left and nothing on the other sides.
        outRect.set(imageSpace / 6, 0, 0, 0);
    }
}
