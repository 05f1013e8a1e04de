/*
 * Binds each FuncInfo to an item_mg_func row and reports a click by passing the row's title to the
 * OnclickOperation it was given. RowAdapter does the inflating and click wiring.
 */
package com.example.modulechemistry.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.modulechemistry.R;
import com.example.modulechemistry.entity.FuncInfo;

/**
 * Reaction types of the home tab: image, title in the row's colour, explanation; the checked row
 * highlighted.
 */
public class FuncAdapter extends RowAdapter<FuncInfo> {
    private final OnclickOperation onclickOperation;

    public FuncAdapter(OnclickOperation onclickOperation) {
        super(R.layout.item_mg_func);
        this.onclickOperation = onclickOperation;
    }

    @Override
    protected void bind(View row, FuncInfo info) {
        ((ImageView) row.findViewById(R.id.item_mg_func_image)).setImageResource(info.getImage());
        TextView title = row.findViewById(R.id.item_mg_func_title);
        title.setText(info.getTitle());
        // parseColor throws IllegalArgumentException on a string that is not a colour, so every
        // FuncInfo colour must be in "#RRGGBB" form, as FuncColors are.
        title.setTextColor(Color.parseColor(info.getColor()));
        ((TextView) row.findViewById(R.id.item_mg_func_explain)).setText(info.getExplain());
        // The adapter only reads the checked state, so a row is highlighted only after the caller
        // sets it and refreshes the list.
        highlight(row, info.isChecked());
    }

    @Override
    protected void click(FuncInfo info) {
        onclickOperation.onclick(info.getTitle());
    }
}
