/*
 * Binds a ClassInfo into a row showing its name, a formatted info line and a check mark, and a tap
 * toggles isCheck. The flag lives in the ClassInfo itself, so the check survives recycling and the
 * screen can read the choices from its own list.
 */
package com.mellelia.teacher.ui.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.ClassInfo;
import com.mellelia.teacher.data.resultInfo.ClassInfoBean;
import com.mellelia.teacher.ui.adapter.HomePagerAdapter;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;

/**
 * A checkable class row of the class record list: a tap flips ClassInfo.isCheck and reports the
 * position.
 */
public class ClassRecordViewHolder extends BaseViewHolder<ClassInfoBean> {
    private TextView className;
    private TextView classInfo;
    private View check;
    /**
     * Replaced on each bind; the click handler reads it, so a tap toggles the item the row
     * currently shows.
     */
    private ClassInfo data;

    public ClassRecordViewHolder(View itemView, final HomePagerAdapter.ClassRecordListener listener) {
        super(itemView);
        className = itemView.findViewById(R.id.tv_className);
        classInfo = itemView.findViewById(R.id.tv_class_info);
        check = itemView.findViewById(R.id.iv_check);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the model before the view, so a later rebind shows the same state, and
                // reports the position last.
                data.isCheck = !data.isCheck;
                check.setSelected(data.isCheck);
                if (listener != null) {
                    listener.onRecordPosition(getLayoutPosition());
                }
            }
        });
    }

    @Override
    public void setLayoutInfo(ClassInfoBean info) {
        // The cast relies on HomePagerAdapter creating this holder only for ClassInfo items.
        data = (ClassInfo) info;
        className.setText(data.name);
        // Fills home_class_record_info with the course name (empty when null), stuNum and
        // classNum, in that order.
        classInfo.setText(mContext.getString(R.string.home_class_record_info, data.courseName == null ? "" : data.courseName,
                data.stuNum, data.classNum));
        check.setSelected(data.isCheck);
    }
}
