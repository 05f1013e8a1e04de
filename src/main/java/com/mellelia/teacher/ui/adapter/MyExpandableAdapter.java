/*
 * Shows help and feedback entries. Entries whose isBottom flag is set use the bottom layout and
 * the rest use the item layout. No listener is involved: each holder only receives its entry
 * through setLayoutInfo when it is bound.
 */
package com.mellelia.teacher.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mellelia.teacher.R;
import com.mellelia.teacher.services.HelpAndFeedbackInfo;
import com.mellelia.teacher.ui.adapter.viewholder.HelpAndFeedBackBottomViewHolder;
import com.mellelia.teacher.ui.adapter.viewholder.HelpAndFeedBackViewHolder;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;

import java.util.List;

public class MyExpandableAdapter extends RecyclerView.Adapter<BaseViewHolder<HelpAndFeedbackInfo>> {

    private List<HelpAndFeedbackInfo> infos;
    public MyExpandableAdapter(List<HelpAndFeedbackInfo> infos) {
        this.infos = infos;
    }

    @NonNull
    @Override
    public BaseViewHolder<HelpAndFeedbackInfo> onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        BaseViewHolder<HelpAndFeedbackInfo> infoBaseViewHolder;
        // The test is != 0, so every type except 0 gets the bottom layout; getItemViewType returns
        // 1 exactly when isBottom is true and 0 otherwise.
        if (viewType != 0) {
            infoBaseViewHolder = new HelpAndFeedBackBottomViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.help_and_feedback_bottom_layout, viewGroup, false));
        } else {
            infoBaseViewHolder = new HelpAndFeedBackViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.help_and_feedback_item_layout, viewGroup, false));
        }
        return infoBaseViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return infos.get(position).isBottom ? 1 : 0;
    }


    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<HelpAndFeedbackInfo> baseViewHolder, int i) {
        // The holder type already matches the entry here, because getItemViewType read the same
        // entry's isBottom flag.
        baseViewHolder.setLayoutInfo(infos.get(i));
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }
}
