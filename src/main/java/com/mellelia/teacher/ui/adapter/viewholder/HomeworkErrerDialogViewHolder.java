/*
 * Binds one option row in the homework error-type dialog: setLayoutInfo shows the type's wordName
 * and mirrors its isSelected flag as the view's selected state, and a click reports the adapter
 * position to HomeworkErrerDialogListener. The click handler is attached only by the constructor
 * that receives a listener.
 */
package com.mellelia.teacher.ui.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.HomeworkErrerTypeInfo;
import com.mellelia.teacher.ui.adapter.HomeworkErrerDialogAdapter;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;

/**
 * @desc: 作业错误类型的 dialog 选项viewholder
 * @fileName: HomeworkErrerDialogViewHolder.java
 * @packagename: com.mellelia.teacher.ui.adapter.viewholder
 */
public class HomeworkErrerDialogViewHolder extends BaseViewHolder<HomeworkErrerTypeInfo> {
    private TextView tv;
    private HomeworkErrerDialogAdapter.HomeworkErrerDialogListener listener;

    public HomeworkErrerDialogViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    public HomeworkErrerDialogViewHolder(View itemView, HomeworkErrerDialogAdapter.HomeworkErrerDialogListener listener) {
        this(itemView);
        this.listener = listener;
        setListeners();
    }

    private void setListeners() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onHomeworkErrerDialogClick(getAdapterPosition());
            }
        });
    }

    private void initView() {
        tv = itemView.findViewById(R.id.tv);
    }

    @Override
    public void setLayoutInfo(HomeworkErrerTypeInfo layoutInfo) {
        // An empty or null wordName is shown as an empty string.
        tv.setText(TextUtils.isEmpty(layoutInfo.wordName) ? "" : layoutInfo.wordName);
        // The selected flag is applied again on every bind, so a reused row does not keep the
        // previous item's selection state.
        tv.setSelected(layoutInfo.isSelected);
    }

}
