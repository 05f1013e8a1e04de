/*
 * Binds a list of HomeworkErrerTypeInfo, held by reference, into HomeworkErrerDialogViewHolder
 * rows. Each row receives whatever listener is set when it is created, and a null list counts as
 * empty.
 */
package com.mellelia.teacher.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.HomeworkErrerTypeInfo;
import com.mellelia.teacher.ui.adapter.viewholder.HomeworkErrerDialogViewHolder;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;

import java.util.List;

/**
 * The word grid of the error dialog; a tap reports the row's position.
 */
public class HomeworkErrerDialogAdapter extends RecyclerView.Adapter<BaseViewHolder<HomeworkErrerTypeInfo>> {

    private List<HomeworkErrerTypeInfo> infos;
    private HomeworkErrerDialogListener listener;

    public HomeworkErrerDialogAdapter(List<HomeworkErrerTypeInfo> infos) {
        // Kept by reference and may be null.
        this.infos = infos;
    }

    @NonNull
    @Override
    public BaseViewHolder<HomeworkErrerTypeInfo> onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // The listener is read here, so setHomeworkErrerDialogListener must be called before the
        // grid lays out its rows; rows made earlier keep the listener that was set then.
        return new HomeworkErrerDialogViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_homework_errer_dialog, viewGroup, false), listener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<HomeworkErrerTypeInfo> holder, int position) {
        holder.setLayoutInfo(infos.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so onBindViewHolder never runs and infos.get is never called
        // on null.
        return infos == null ? 0 : infos.size();
    }

    public interface HomeworkErrerDialogListener {
        void onHomeworkErrerDialogClick(int position);
    }

    public void setHomeworkErrerDialogListener(HomeworkErrerDialogListener listener) {
        this.listener = listener;
    }
}
