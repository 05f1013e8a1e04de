/*
 * Shows AnswerInfo entries in a single layout and passes row clicks on through
 * RelateAnswerListener. Every holder is the RelateViewHolder from the viewholder package, built
 * with whatever listener is held at that moment, so setRelateAnswerListener has to run before rows
 * are created.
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

public class RelateAnswerAdaper extends RecyclerView.Adapter<BaseViewHolder<AnswerInfo>> {

    private List<AnswerInfo> infos;
    private RelateAnswerListener listener;
    public RelateAnswerAdaper(List<AnswerInfo> infos) {
        this.infos = infos;
    }

    @NonNull
    @Override
    public BaseViewHolder<AnswerInfo> onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The fully qualified name selects the class in the viewholder subpackage, not the
        // RelateViewHolder class in this package.
        return new com.mellelia.teacher.ui.adapter.viewholder.RelateViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.relate_answer_item_layout, viewGroup, false), listener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<AnswerInfo> baseViewHolder, int i) {
        baseViewHolder.setLayoutInfo(infos.get(i));
    }


    @Override
    public int getItemCount() {
        return infos.size();
    }

    public interface RelateAnswerListener {
        void onRelateAnswerListener(AnswerInfo answerInfo, int position);
    }

    public void setRelateAnswerListener(RelateAnswerListener listener) {
        this.listener = listener;
    }
}
