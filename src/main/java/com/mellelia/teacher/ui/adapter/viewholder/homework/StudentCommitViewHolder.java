/*
 * Binds a HomeWorkStateItem, cast from HomeWork, into a name, a formatted time and a status label.
 * A tap reports the layout position and then starts HomeworkDetailListActivity for a result,
 * passing the student's session id, name as title, and account id.
 */
package com.mellelia.teacher.ui.adapter.viewholder.homework;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.homework.HomeWork;
import com.mellelia.teacher.data.resultInfo.homework.HomeWorkStateItem;
import com.mellelia.teacher.ui.adapter.HomeworkStudentListAdapter;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;
import com.mellelia.teacher.ui.homework.HomeworkDetailListActivity;
import com.mellelia.teacher.ui.utils.MyUtils;


/**
 * One student's submission: name, time and state. A tap records the row and opens the homework
 * detail of the student's session; its result (request 309) carries the new state.
 */
public class StudentCommitViewHolder extends BaseViewHolder<HomeWork> {

    private TextView name;
    private TextView time;
    private TextView status;
    /**
     * Replaced on each bind; the click handler reads the item currently shown.
     */
    private HomeWorkStateItem data;

    public StudentCommitViewHolder(View itemView, final HomeworkStudentListAdapter.HomeworkStudentListListener listener) {
        super(itemView);
        name = itemView.findViewById(R.id.hw_student_name);
        time = itemView.findViewById(R.id.hw_student_time);
        status = itemView.findViewById(R.id.hw_student_status);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onRecordPosition(getLayoutPosition());
                Intent intent = new Intent(mContext, HomeworkDetailListActivity.class);
                intent.putExtra("sessionid", data.getSessionId());
                intent.putExtra("title", data.getStudentName());
                intent.putExtra("accid", data.getStudentAccId());
                ((Activity) mContext).startActivityForResult(intent, 309);
            }
        });
    }

    @Override
    public void setLayoutInfo(HomeWork homeWork) {
        data = (HomeWorkStateItem) homeWork;
        name.setText(data.getStudentName());
        time.setText(MyUtils.formatTime(data.getCreateDate()));
        // Statuses 1 and 5 are coloured red, and every other status green.
        boolean waiting = data.getStatus() == 1 || data.getStatus() == 5;
        status.setText(statusText(data.getStatus()));
        status.setTextColor(ContextCompat.getColor(mContext, waiting ? R.color.app_red : R.color.theme_green));
    }

    private static String statusText(int status) {
        // Codes with no case, such as 0 or 3, fall to the default label.
        switch (status) {
            case 1:
                return "待批改";
            case 2:
                return "已批改";
            case 4:
                return "已退回订正";
            case 5:
                return "订正待批改";
            default:
                return "未提交";
        }
    }
}
