/*
 * Shows the childName of one HelpAndFeedbackInfo in a text view.
 */
package com.mellelia.teacher.ui.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.mellelia.teacher.R;
import com.mellelia.teacher.services.HelpAndFeedbackInfo;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;

/**
 * One help entry: its name.
 */
public class HelpAndFeedBackViewHolder extends BaseViewHolder<HelpAndFeedbackInfo> {

    private TextView name;

    public HelpAndFeedBackViewHolder(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.help_name);
    }

    @Override
    public void setLayoutInfo(HelpAndFeedbackInfo data) {
        // A null name clears the text, so a recycled row does not keep the previous entry's name.
        name.setText(data.childName == null ? "" : data.childName);
    }
}
