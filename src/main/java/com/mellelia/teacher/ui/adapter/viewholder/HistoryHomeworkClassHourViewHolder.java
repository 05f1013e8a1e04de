/*
 * Binds one past-homework session row: setLayoutInfo casts the item to
 * HistoryHomeWorkClassHourInfo, writes a "第N次作业" label and a submitted/total line with the
 * submitted count colored, and an item click reports the row's layout position to the adapter's
 * HomeworkListener. The two-argument constructor stores the listener only after the one-argument
 * constructor has attached the click handler, but the handler reads the field only at click time,
 * so the listener is still used.
 */
package com.mellelia.teacher.ui.adapter.viewholder;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.BaseHomeWorkInfo;
import com.mellelia.teacher.data.resultInfo.HistoryHomeWorkClassHourInfo;
import com.mellelia.teacher.ui.adapter.HomeWorkAdapter;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;

/**
 * @desc: 查看历史作业节次viewHolder
 * @fileName: HistoryHomeworkClassHourViewHolder.java
 * @packagename: com.mellelia.teacher.ui.adapter.viewholder
 */
public class HistoryHomeworkClassHourViewHolder extends BaseViewHolder<BaseHomeWorkInfo> {
    private TextView classHour;
    private HistoryHomeWorkClassHourInfo data;
    private TextView submitCase;
    private HomeWorkAdapter.HomeworkListener listener;

    public HistoryHomeworkClassHourViewHolder(View itemView) {
        super(itemView);
        initView();
        setLisnters();
    }

    public HistoryHomeworkClassHourViewHolder(View itemView, HomeWorkAdapter.HomeworkListener listener) {
        this(itemView);
        this.listener = listener;
    }

    private void initView() {
        classHour =  itemView.findViewById(R.id.classHour);
        submitCase = itemView.findViewById(R.id.submitCase);
    }

    private void setLisnters() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null)
                    listener.onClickHistoryClassHourItemListener(getLayoutPosition());
            }
        });
    }
    @Override
    public void setLayoutInfo(BaseHomeWorkInfo baseHomeWorkInfo) {
        data = ((HistoryHomeWorkClassHourInfo)baseHomeWorkInfo);
        // The session number prefers countHomework, falls back to classNum, and shows 1 when both
        // are 0; e.g. countHomework 0 and classNum 4 give "第4次作业".
        if (data.countHomework!=0){
            classHour.setText("第"+data.countHomework+"次作业");
        }else if (data.classNum!=0){
            classHour.setText("第"+data.classNum+"次作业");
        }else {
            classHour.setText("第1次作业");
        }
        String stringText = "提交："+data.submitCount + "/" + data.stuNum;
        SpannableStringBuilder styledText = new SpannableStringBuilder(stringText);
        // The prefix "提交：" is three characters long, so the span starts at index 3 and covers
        // exactly the digits of submitCount; e.g. 12 of 30 gives "提交：12/30" with indices 3 to 5
        // colored.
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 3, (data.submitCount + "").length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        submitCase.setText(styledText);
    }
}
