/*
 * Holds a homework-detail list row without binding any data: the constructor only passes the view
 * on, and setLayoutInfo leaves the row unchanged.
 */
package com.mellelia.teacher.ui.adapter.viewholder;

import android.view.View;

import com.mellelia.teacher.data.resultInfo.HomeDetailInfo;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;

public class HomeWorkDetailListViewHolder extends BaseViewHolder<HomeDetailInfo> {
    public HomeWorkDetailListViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setLayoutInfo(HomeDetailInfo layoutInfo) {

    }
}
