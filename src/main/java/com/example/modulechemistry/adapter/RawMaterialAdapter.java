/*
 * Binds RawMaterialInfo cells in the reactant grid. Unlike the other chemistry adapters, it passes
 * on the whole clicked item, so the receiver gets its id, which is the index into the screen's
 * name array, and not just a name.
 */
package com.example.modulechemistry.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.modulechemistry.R;
import com.example.modulechemistry.entity.RawMaterialInfo;

/**
 * Reactant grid: image and name, the checked cell highlighted. A click hands on the item itself.
 */
public class RawMaterialAdapter extends RowAdapter<RawMaterialInfo> {

    /**
     * Has its own callback type because OnclickOperation carries only a title string.
     */
    public interface Operation {
        void onclick(RawMaterialInfo rawMaterialInfo);
    }

    private final Operation operation;

    public RawMaterialAdapter(Operation operation) {
        super(R.layout.item_mg_raw_material);
        this.operation = operation;
    }

    @Override
    protected void bind(View row, RawMaterialInfo info) {
        ((ImageView) row.findViewById(R.id.item_mg_raw_material_image)).setImageResource(info.getImage());
        ((TextView) row.findViewById(R.id.item_mg_raw_material_name)).setText(info.getName());
        highlight(row, info.isChecked());
    }

    @Override
    protected void click(RawMaterialInfo info) {
        // Hands over the same object the adapter binds, so if the receiver changes its checked
        // flag, the cell shows the new state on its next bind.
        operation.onclick(info);
    }
}
