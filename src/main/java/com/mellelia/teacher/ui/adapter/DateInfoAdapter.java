/*
 * Builds a fixed list of three DateInfo choices in the constructor, with the day choice marked
 * selected, and binds each one to a SeleViewHolder that receives the DateItemListener. getItemById
 * lets the screen read a choice by its position.
 */
package com.mellelia.teacher.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.DateInfo;
import com.mellelia.teacher.ui.adapter.viewholder.SeleViewHolder;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The date choices of the related questions: today (selected at first), this week, this month.
 */
public class DateInfoAdapter extends RecyclerView.Adapter<BaseViewHolder<DateInfo>> {

    private List<DateInfo> infos = new ArrayList<>();
    private DateItemListener listener;

    public DateInfoAdapter() {
        // setSele returns the DateInfo, which lets the selected flag be set inline before add.
        infos.add(new DateInfo(DateInfo.CURRENT_DAY).setSele(true));
        infos.add(new DateInfo(DateInfo.CURRENT_WEEK));
        infos.add(new DateInfo(DateInfo.CURRENT_MONTH));
    }

    @NonNull
    @Override
    public BaseViewHolder<DateInfo> onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The listener is read when a holder is created, so setOnDateItemListener must run before
        // the list is first laid out; holders made earlier keep the listener that was set then.
        return new SeleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.date_type_item_layout, viewGroup, false), listener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<DateInfo> baseViewHolder, int i) {
        baseViewHolder.setLayoutInfo(infos.get(i));
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    public DateInfo getItemById(int position) {
        // Takes a position, not an id; a position outside 0 to 2 throws IndexOutOfBoundsException.
        return infos.get(position);
    }

    public RecyclerView.Adapter setOnDateItemListener(DateItemListener listener) {
        this.listener = listener;
        // Returns the adapter so the call can be passed straight to setAdapter.
        return this;
    }

    public interface DateItemListener {
        void onDateItemListener(DateInfo info, int position);
    }
}
