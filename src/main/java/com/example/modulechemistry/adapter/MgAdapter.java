/*
 * Shows each MgInfo as an item_mg_topic row with its image and title, and hands the title of a
 * clicked row to the OnclickOperation.
 */
package com.example.modulechemistry.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.modulechemistry.R;
import com.example.modulechemistry.entity.MgInfo;

/**
 * Encyclopedia topics: image and title, the checked row highlighted.
 */
public class MgAdapter extends RowAdapter<MgInfo> {
    private final OnclickOperation onclickOperation;

    public MgAdapter(OnclickOperation onclickOperation) {
        super(R.layout.item_mg_topic);
        this.onclickOperation = onclickOperation;
    }

    @Override
    protected void bind(View row, MgInfo info) {
        ((ImageView) row.findViewById(R.id.item_mg_topic_image)).setImageResource(info.getImage());
        ((TextView) row.findViewById(R.id.item_mg_topic_title)).setText(info.getTitle());
        // bind reads checked every time, so a new highlight appears only when the row is bound
        // again after notifyDataSetChanged.
        highlight(row, info.isChecked());
    }

    @Override
    protected void click(MgInfo info) {
        onclickOperation.onclick(info.getTitle());
    }
}
