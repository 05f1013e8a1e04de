/*
 * Shows WorkPaperMistakesInfo items, held by reference, in rows of its own nested
 * MistakeViewHolder. Each row prints the item's index followed by a dot, then its errorCause
 * entries joined into one line. A null list shows no rows.
 */
package com.mellelia.teacher.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellelia.teacher.R;
import com.mellelia.teacher.data.requestInfo.WorkPaperMistakesInfo;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;

import java.util.List;

/**
 * The numbered errors of the work report: the number, then the error's reasons.
 */
public class WorkPaperAdapter extends RecyclerView.Adapter<BaseViewHolder<WorkPaperMistakesInfo>> {

    private List<WorkPaperMistakesInfo> infos;

    public WorkPaperAdapter(List<WorkPaperMistakesInfo> infos) {
        this.infos = infos;
    }

    @NonNull
    @Override
    public BaseViewHolder<WorkPaperMistakesInfo> onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        return new MistakeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_work_paper, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<WorkPaperMistakesInfo> holder, int position) {
        holder.setLayoutInfo(infos.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so binding never reads from it.
        return infos == null ? 0 : infos.size();
    }

    /**
     * Static, so the holder keeps no reference to the adapter.
     */
    static class MistakeViewHolder extends BaseViewHolder<WorkPaperMistakesInfo> {
        private TextView index;
        private TextView errorCause;

        MistakeViewHolder(View itemView) {
            super(itemView);
            index = itemView.findViewById(R.id.index);
            errorCause = itemView.findViewById(R.id.errorCause);
        }

        @Override
        public void setLayoutInfo(WorkPaperMistakesInfo info) {
            // For example, index 3 shows "3.".
            index.setText(info.index + ".");
            // Joins the causes with 、, so ["a", "b"] shows "a、b". A null list sets empty text, so
            // a recycled row does not keep the previous item's causes.
            errorCause.setText(info.errorCause == null ? "" : TextUtils.join("、", info.errorCause));
        }
    }
}
