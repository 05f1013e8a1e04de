/*
 * Binds a list of AnswerInfo into RelateViewHolder rows of a single row type. The adapter is also
 * the rows' RelateAnswerListener and forwards a tapped row's position to the AnswerListener set by
 * the screen.
 */
package com.mellelia.teacher.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.AnswerInfo;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;

import java.util.List;

/**
 * The questions of one "my answers" tab (tag), each a RelateViewHolder row.
 */
public class AnswerAdapter extends RecyclerView.Adapter<BaseViewHolder<AnswerInfo>> implements RelateAnswerAdaper.RelateAnswerListener {

    private List<AnswerInfo> infos;
    private AnswerListener listener;

    /**
     * Keeps the list by reference, so callers must notify the adapter after changing it.
     */
    public AnswerAdapter(List<AnswerInfo> infos, String tag) {
        this.infos = infos;
    }

    @NonNull
    @Override
    public BaseViewHolder<AnswerInfo> onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passes the adapter itself as the row listener, so row taps come back through
        // onRelateAnswerListener.
        return new RelateViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.relate_answer_item_layout, viewGroup, false), this);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<AnswerInfo> baseViewHolder, int i) {
        baseViewHolder.setLayoutInfo(infos.get(i));
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    @Override
    public void onRelateAnswerListener(AnswerInfo answerInfo, int position) {
        if (listener != null) {
            listener.onAnswerClick(position);
        }
    }

    public void setAnswerListener(AnswerListener listener) {
        this.listener = listener;
    }

    public interface AnswerListener {
        void onAnswerClick(int position);
    }
}
