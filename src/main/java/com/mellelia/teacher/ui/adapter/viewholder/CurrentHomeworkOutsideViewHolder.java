/*
 * Casts the bound item to CurrentHomeWorkOutsideInfo and fills five text views from it;
 * HomeWorkAdapter hands this holder only items that are neither history classes nor class hours. A
 * tap sends the row's layout position to onClickCurrentItemListener.
 */
package com.mellelia.teacher.ui.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.BaseHomeWorkInfo;
import com.mellelia.teacher.data.resultInfo.CurrentHomeWorkOutsideInfo;
import com.mellelia.teacher.ui.adapter.HomeWorkAdapter;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;
import com.mellelia.teacher.ui.utils.MyUtils;


/**
 * A published homework of the current tab: class, which homework of the class, its text, how many
 * students submitted and when it was published. A tap reports the row.
 */
public class CurrentHomeworkOutsideViewHolder extends BaseViewHolder<BaseHomeWorkInfo> {

    private TextView className;
    private TextView classHour;
    private TextView description;
    private TextView submitCase;
    private TextView createDate;

    public CurrentHomeworkOutsideViewHolder(View itemView, final HomeWorkAdapter.HomeworkListener listener) {
        super(itemView);
        className = itemView.findViewById(R.id.hw_current_class_name);
        classHour = itemView.findViewById(R.id.hw_current_class_hour);
        description = itemView.findViewById(R.id.hw_current_description);
        submitCase = itemView.findViewById(R.id.hw_current_submit_case);
        createDate = itemView.findViewById(R.id.hw_current_create_date);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing while no listener is set.
                if (listener != null)
                    listener.onClickCurrentItemListener(getLayoutPosition());
            }
        });
    }

    @Override
    public void setLayoutInfo(BaseHomeWorkInfo baseHomeWorkInfo) {
        CurrentHomeWorkOutsideInfo data = (CurrentHomeWorkOutsideInfo) baseHomeWorkInfo;
        className.setText(data.className);
        // Takes the first nonzero of countHomework and classNum, else 1. For example,
        // countHomework 0 with classNum 4 gives 4, and both 0 gives 1.
        int number = data.countHomework != 0 ? data.countHomework : (data.classNum != 0 ? data.classNum : 1);
        classHour.setText("第" + number + "次作业");
        description.setText(data.description);
        // Hides the description when it is null or empty, so the row collapses around it.
        description.setVisibility(data.description == null || data.description.isEmpty() ? View.GONE : View.VISIBLE);
        // For example, submitCount 12 with stuNum 30 shows "提交：12/30".
        submitCase.setText("提交：" + data.submitCount + "/" + data.stuNum);
        createDate.setText(MyUtils.formatTime(data.createDate));
    }
}
