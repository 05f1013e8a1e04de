package com.mellelia.teacher.ui.homework.msgviewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Base of the homework detail rows: one message per row; a tap on the row goes to onItemClick.
 */
public abstract class HWBaseViewHolder extends RecyclerView.ViewHolder {

    protected Context mContext;
    protected IMMessage message;

    public HWBaseViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v);
            }
        });
    }

    public void onBindViewHolder(IMMessage msg) {
        message = msg;
    }

    protected abstract void onItemClick(View v);

    /** Places the view inside its LinearLayout or FrameLayout parent. */
    protected void setGravity(View view, int gravity) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).gravity = gravity;
        } else if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
        }
        view.setLayoutParams(params);
    }

    /** Fetches the message's attachment from the IM server. */
    protected void downloadAttachment() {
        NIMClient.getService(MsgService.class).downloadAttachment(message, false);
    }
}
