/*
 * Binds one outer row of the homework history list: setLayoutInfo casts the item to
 * HistoryHomeWorkOutsideInfo, shows its name, and picks the left-marker background from the isOld
 * flag, while an item click passes the layout position to onClickHistoryItemListener. isOld starts
 * true and stays on the holder between binds. A caller showing a current entry must therefore call
 * setOld(false), and must do so before setLayoutInfo for the background to change.
 */
package com.mellelia.teacher.ui.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.BaseHomeWorkInfo;
import com.mellelia.teacher.data.resultInfo.HistoryHomeWorkOutsideInfo;
import com.mellelia.teacher.ui.adapter.HomeWorkAdapter;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;

public class HistoryHomeworkOutsideViewHolder extends BaseViewHolder<BaseHomeWorkInfo> {
    private boolean isOld = true;
    private TextView classes;
    private HistoryHomeWorkOutsideInfo data;
    private HomeWorkAdapter.HomeworkListener listener;
    private TextView tip_homework;

    public HistoryHomeworkOutsideViewHolder(View itemView) {
        super(itemView);
        initView();
        setLisnters();
    }

    public HistoryHomeworkOutsideViewHolder(View itemView, HomeWorkAdapter.HomeworkListener listener) {
        this(itemView);
        this.listener = listener;
    }

    private void setLisnters() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClickHistoryItemListener(getLayoutPosition());
            }
        });
    }

    public boolean isOld() {
        return isOld;
    }

    public void setOld(boolean old) {
        isOld = old;
    }

    private void initView() {
        classes = itemView.findViewById(R.id.classes);
        tip_homework = itemView.findViewById(R.id.tip_homework);
    }

    @Override
    public void setLayoutInfo(BaseHomeWorkInfo dataInfo) {
        data = (HistoryHomeWorkOutsideInfo) dataInfo;
        classes.setText(data.name);
        // Only this bind reads the flag, so changing it later has no visible effect until the row
        // is bound again.
        if (isOld()) {
            tip_homework.setBackgroundResource(R.drawable.history_homework_left_icon_shape);
        } else {
            tip_homework.setBackgroundResource(R.drawable.current_homework_left_icon_shape);
        }
    }
}
