/*
 * Shows one selectable date in a list row: setLayoutInfo writes the date text into the row's
 * TextView and mirrors isSele as the selected state. A row click reports the last bound DateInfo
 * and the row's position to the listener from the two-argument constructor. Without a listener,
 * clicks do nothing.
 */
package com.mellelia.teacher.ui.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.DateInfo;
import com.mellelia.teacher.ui.adapter.DateInfoAdapter;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;

public class SeleViewHolder extends BaseViewHolder<DateInfo> {
    private TextView date;
    private DateInfoAdapter.DateItemListener listener;
    /**
     * Holds the item from the latest bind, so a click on a reused row reports the date it shows
     * now.
     */
    private DateInfo info;

    public SeleViewHolder(View itemView) {
        super(itemView);
        initView();
        setListener();
    }

    public SeleViewHolder(View itemView, DateInfoAdapter.DateItemListener dateItemListener) {
        this(itemView);
        this.listener = dateItemListener;
    }

    private void setListener() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDateItemListener(info, getLayoutPosition());
                }
            }
        });
    }

    private void initView() {
        date = itemView.findViewById(R.id.tv);
    }

    @Override
    public void setLayoutInfo(DateInfo info) {
        this.info = info;
        date.setText(info.date);
        date.setSelected(info.isSele);
    }
}
