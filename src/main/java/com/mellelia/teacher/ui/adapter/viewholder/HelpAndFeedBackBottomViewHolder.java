/*
 * A row with no data of its own: a tap anywhere on it starts AddFeedbackActivity from the row's
 * context. setLayoutInfo does nothing, so any item bound to it is ignored.
 */
package com.mellelia.teacher.ui.adapter.viewholder;

import android.content.Intent;
import android.view.View;

import com.mellelia.teacher.services.HelpAndFeedbackInfo;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;
import com.mellelia.teacher.ui.setting.setting.AddFeedbackActivity;

/**
 * The last row of the help list: a button that opens the feedback screen.
 */
public class HelpAndFeedBackBottomViewHolder extends BaseViewHolder<HelpAndFeedbackInfo> {

    public HelpAndFeedBackBottomViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with startActivity, so no result comes back to the list.
                mContext.startActivity(new Intent(mContext, AddFeedbackActivity.class));
            }
        });
    }

    @Override
    public void setLayoutInfo(HelpAndFeedbackInfo data) {
    }
}
