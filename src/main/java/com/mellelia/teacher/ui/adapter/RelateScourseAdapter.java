/*
 * Shows course-name entries from RelateHeaderData in one layout through
 * RelateCradeOrScourseViewHolder and gives each holder the RelateScourseListener to report to.
 * Holders capture the listener when they are created, so it must be set before the first layout.
 */
package com.mellelia.teacher.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.RelateHeaderData;
import com.mellelia.teacher.ui.adapter.viewholder.RelateCradeOrScourseViewHolder;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;

import java.util.List;

public class RelateScourseAdapter extends RecyclerView.Adapter<BaseViewHolder<RelateHeaderData.ScourseName>> {

    private List<RelateHeaderData.ScourseName> scourseNames;
    private RelateScourseListener listener;
    public RelateScourseAdapter(List<RelateHeaderData.ScourseName> scourseNames) {
        this.scourseNames = scourseNames;
    }

    @NonNull
    @Override
    public BaseViewHolder<RelateHeaderData.ScourseName> onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new RelateCradeOrScourseViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.date_type_item_layout, viewGroup, false), listener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<RelateHeaderData.ScourseName> baseViewHolder, int i) {
        baseViewHolder.setLayoutInfo(scourseNames.get(i));
    }


    @Override
    public int getItemCount() {
        return scourseNames.size();
    }

    /**
     * Returns this so the call can be chained when building, e.g. recyclerView.setAdapter(new
     * RelateScourseAdapter(names).setRelateScourseListener(l)). The declared type is plain
     * RecyclerView.Adapter, so this class's own methods need a cast on the result.
     */
    public RecyclerView.Adapter setRelateScourseListener(RelateScourseListener listener) {
        this.listener = listener;
        return this;
    }

    public interface RelateScourseListener {
        void onRelateScourseListener(RelateHeaderData.ScourseName scourseName, int position);
    }

}
