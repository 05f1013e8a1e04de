/*
 * Binds ItemInfo rows and passes the title of a clicked row to the caller. It never changes
 * checked itself, so an item opens or closes only after the caller flips that flag and refreshes.
 */
package com.example.modulechemistry.adapter;

import android.view.View;
import android.widget.TextView;

import com.example.modulechemistry.R;
import com.example.modulechemistry.entity.ItemInfo;

/**
 * Expandable items: the title always shows, the content only while the item is checked.
 */
public class ItemAdapter extends RowAdapter<ItemInfo> {
    private final OnclickOperation onclickOperation;

    public ItemAdapter(OnclickOperation onclickOperation) {
        super(R.layout.item_mg_item);
        this.onclickOperation = onclickOperation;
    }

    @Override
    protected void bind(View row, ItemInfo info) {
        ((TextView) row.findViewById(R.id.item_mg_item_title)).setText((info.isChecked() ? "▾ " : "▸ ") + info.getTitle());
        TextView content = row.findViewById(R.id.item_mg_item_content);
        content.setText(info.getContent());
        // GONE frees the content's space, so a closed row shrinks to its title.
        content.setVisibility(info.isChecked() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void click(ItemInfo info) {
        onclickOperation.onclick(info.getTitle());
    }
}
