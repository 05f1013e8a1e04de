/*
 * Binds one grade or course label and passes the tapped entry, with its layout position, to
 * RelateScourseAdapter.RelateScourseListener.
 */
package com.mellelia.teacher.ui.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.RelateHeaderData;
import com.mellelia.teacher.ui.adapter.RelateScourseAdapter;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;

public class RelateCradeOrScourseViewHolder extends BaseViewHolder<RelateHeaderData.ScourseName> {

    private TextView tv;


    private RelateScourseAdapter.RelateScourseListener listener;

    private RelateHeaderData.ScourseName info;
    public RelateCradeOrScourseViewHolder(View itemView) {
        super(itemView);
        initView();
        setListeners();
    }

    public RelateCradeOrScourseViewHolder(View itemView, RelateScourseAdapter.RelateScourseListener listener) {
        this(itemView);
        this.listener = listener;
    }

    private void setListeners() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is null when the holder is built with the one-argument constructor,
                // so taps then do nothing.
                if(listener!=null){
                    listener.onRelateScourseListener(info,getLayoutPosition());
                }
            }
        });
    }

    private void initView() {
        tv = (TextView) itemView.findViewById(R.id.tv);
    }

    @Override
    public void setLayoutInfo(RelateHeaderData.ScourseName data) {
        this.info = data;

        // name is shown when present, and label only when name is null. The selected state is
        // reapplied on every bind, so recycled rows reflect the new isSele value.
        tv.setText(data.name==null?data.label:data.name);
        tv.setSelected(data.isSele);
    }
}
