/*
 * Builds all its content in the constructor: a RecyclerView padded on each side, using the
 * caller's layout manager and adapter, set as a full-width, content-high popup on a white
 * background. Because it is focusable and outside-touchable with a background set, it takes key
 * input and closes when the user touches outside it.
 */
package com.mellelia.teacher.ui.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zennoza.zhuoxiao.basics.utils.Utils;

/**
 * Drop-down that lists the adapter's choices with the given layout manager, below the view it is
 * shown at.
 */
public class SelecSlideView extends PopupWindow {

    public SelecSlideView(Context context, RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter adapter) {
        super(context);
        RecyclerView list = new RecyclerView(context);
        // Converted from 10 dp so the padding keeps the same physical size on every screen
        // density.
        int padding = Utils.dip2px(context, 10);
        list.setPadding(padding, padding, padding, padding);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
