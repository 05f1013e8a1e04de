/*
 * Binds a notification row, showing its title, content and formatted update date, and reports taps
 * by position to an optional MessageAdapter.MessageListener.
 */
package com.mellelia.teacher.ui.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.InfomMessageInfo;
import com.mellelia.teacher.data.resultInfo.MessageInfo;
import com.mellelia.teacher.ui.adapter.MessageAdapter;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;

public class InformViewHolder extends BaseViewHolder<MessageInfo> {

    private TextView title;
    private TextView content;
    private TextView time;

    private MessageAdapter.MessageListener listener;
    private RecyclerView.Adapter mAdapter;
    public InformViewHolder(View itemView) {
        super(itemView);
        initView();
        setListener();
    }
    /**
     * The one-argument constructor leaves listener null, so rows built that way ignore taps. The
     * click handler reads the field when a tap happens, so assigning it after setListener still
     * works.
     */
    public InformViewHolder(View itemView, MessageAdapter.MessageListener listener, RecyclerView.Adapter adapter) {
        this(itemView);
        this.listener = listener;
        mAdapter=adapter;
    }
    private void setListener() {

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // Reports the layout position at the time of the tap, not the position at bind
                    // time.
                    listener.onInformListener(getLayoutPosition());
                }
            }
        });
    }

    private void initView() {
        title = itemView.findViewById(R.id.title);
        content = itemView.findViewById(R.id.content);
        time = itemView.findViewById(R.id.time);
    }

    @Override
    public void setLayoutInfo(MessageInfo data) {
        // Only InfomMessageInfo records fill the views; any other MessageInfo leaves them as they
        // were. A null title or content is shown as empty text.
        if(data instanceof InfomMessageInfo){
            InfomMessageInfo info = (InfomMessageInfo) data;
            title.setText(info.title==null?"":info.title);
            content.setText(info.content==null?"":info.content);
            time.setText(TimeUtil.getDateString(info.updateDate));
        }

    }
}
