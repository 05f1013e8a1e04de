package com.mellelia.teacher.ui.adapter.viewholder.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A list row that shows one T; mContext is the row view's context (the screen). */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected Context mContext;

    public BaseViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
    }

    public abstract void setLayoutInfo(T data);
}
