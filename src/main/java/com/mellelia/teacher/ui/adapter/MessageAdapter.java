/*
 * Shows a mixed list of MessageInfo objects and picks the layout from each entry's runtime class:
 * InfomMessageInfo instances get the inform layout, and every other MessageInfo gets the verify
 * layout. Both holder types are built with the MessageListener and a reference to this adapter, so
 * they can reach the current list through getMessageInfos. The listener is copied into holders
 * when they are created, so setMessageListener should be called before the list is first shown.
 */
package com.mellelia.teacher.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.InfomMessageInfo;
import com.mellelia.teacher.data.resultInfo.MessageInfo;
import com.mellelia.teacher.ui.adapter.viewholder.InformViewHolder;
import com.mellelia.teacher.ui.adapter.viewholder.VerifyMessageViewHolder;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<BaseViewHolder<MessageInfo>> {

    private List<MessageInfo> messageInfos;
    private MessageListener listener;
    public MessageAdapter(List<MessageInfo> messageInfos) {
        this.messageInfos = messageInfos;
    }

    @NonNull
    @Override
    public BaseViewHolder<MessageInfo> onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        BaseViewHolder<MessageInfo> infoBaseViewHolder;
        if (viewType == 0) {
            infoBaseViewHolder = new InformViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_inform_message_layout, viewGroup, false), listener, this);
        } else {
            infoBaseViewHolder = new VerifyMessageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_verify_message_layout, viewGroup, false), listener, this);
        }
        return infoBaseViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<MessageInfo> baseViewHolder, int i) {
        baseViewHolder.setLayoutInfo(messageInfos.get(i));
    }

    @Override
    public int getItemViewType(int position) {
        MessageInfo messageInfo = messageInfos.get(position);
        // instanceof also matches subclasses of InfomMessageInfo, so they count as type 0 too.
        if (messageInfo instanceof InfomMessageInfo) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Returns the adapter's own list object, so changes made through it change what is shown and
     * need a notify call afterwards.
     */
    public List<MessageInfo> getMessageInfos() {
        return messageInfos;
    }

    @Override
    public int getItemCount() {
        return messageInfos.size();
    }

   /**
    * Both callbacks receive the row's adapter position; onVerifyMessageEvent also carries the
    * isAgree choice.
    */
   public interface MessageListener {
       void onInformListener(int position);
       void onVerifyMessageEvent(int position, boolean isAgree);
   }

    public void setMessageListener(MessageListener listener) {
        this.listener = listener;
    }
}
