package com.example.modulechemistry.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared part of the chemistry lists: rows inflated from one layout, bound and clicked by the
 * subclass. The list given to setDataList is kept, so a caller's changes show after
 * notifyDataSetChanged.
 */
public abstract class RowAdapter<T> extends RecyclerView.Adapter<RowAdapter.Holder> {
    private final int layoutId;
    private List<T> dataList = new ArrayList<>();

    RowAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final T item = dataList.get(position);
        bind(holder.itemView, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    protected abstract void bind(View row, T item);

    protected abstract void click(T item);

    /** The checked row stands out in light blue. */
    static void highlight(View row, boolean checked) {
        row.setBackgroundColor(Color.parseColor(checked ? "#DCEEFB" : "#FFFFFF"));
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
