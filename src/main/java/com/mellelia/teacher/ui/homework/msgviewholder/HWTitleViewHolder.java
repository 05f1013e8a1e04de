/*
 * Shows a section title whose attachment is an HWTitle, setting its content as text and choosing a
 * left icon from its id.
 */
package com.mellelia.teacher.ui.homework.msgviewholder;

import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.mellelia.teacher.R;
import com.mellelia.teacher.ui.homework.HWTitle;

/**
 * <p/>
 * 标题消息展示holder
 */
public class HWTitleViewHolder extends HWBaseViewHolder {

    protected TextView bodyTextView;

    public HWTitleViewHolder(View itemView) {
        super(itemView);

        bodyTextView = (TextView) itemView.findViewById(R.id.title);
    }

    @Override
    public void onBindViewHolder(IMMessage msg) {
        super.onBindViewHolder(msg);

        bodyTextView.setText(((HWTitle) getDisplayText(msg)).content);
        // Ids 0, 1 and 2 each pick one of three icons; any other id leaves the compound drawable
        // unchanged.
        switch (((HWTitle)getDisplayText(msg)).id) {
            case 0:
                bodyTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tijiao, 0, 0, 0);
                break;
            case 1:
                bodyTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pigai, 0, 0, 0);
                break;
            case 2:
                bodyTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zuoye, 0, 0, 0);
                break;
        }
    }

    /**
     * The caller casts this to HWTitle, so an attachment of any other type throws
     * ClassCastException on bind.
     */
    protected MsgAttachment getDisplayText(IMMessage msg) {
        return msg.getAttachment();
    }

    @Override
    protected void onItemClick(View v) {

    }
}
