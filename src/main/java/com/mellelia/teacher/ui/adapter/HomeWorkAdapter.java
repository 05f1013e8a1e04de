/*
 * Picks a row kind for each BaseHomeWorkInfo by its runtime class. HistoryHomeWorkOutsideInfo
 * gives a history class row, HistoryHomeWorkClassHourInfo gives a class-hour row, and any other
 * item gives a current homework row. All three holders share one HomeworkListener, which is
 * captured when each holder is created. The isOld flag is pushed into history rows on every bind
 * rather than at creation.
 */
package com.mellelia.teacher.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.BaseHomeWorkInfo;
import com.mellelia.teacher.data.resultInfo.HistoryHomeWorkClassHourInfo;
import com.mellelia.teacher.data.resultInfo.HistoryHomeWorkOutsideInfo;
import com.mellelia.teacher.ui.adapter.viewholder.CurrentHomeworkOutsideViewHolder;
import com.mellelia.teacher.ui.adapter.viewholder.HistoryHomeworkClassHourViewHolder;
import com.mellelia.teacher.ui.adapter.viewholder.HistoryHomeworkOutsideViewHolder;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;

import java.util.List;

/**
 * Homework rows by the class of each item: a published homework (current tab), a class (history
 * tab) or a class hour of a class. The list is held by reference.
 */
public class HomeWorkAdapter extends RecyclerView.Adapter<BaseViewHolder<BaseHomeWorkInfo>> {

    private static final int TYPE_CURRENT = 0;
    private static final int TYPE_HISTORY = 1;
    private static final int TYPE_CLASS_HOUR = 2;

    /**
     * Held by reference; callers notify the adapter after changing it.
     */
    private List<BaseHomeWorkInfo> infos;
    private HomeworkListener listener;
    /**
     * Starts false and is read on every bind, so changing it and then notifying the adapter
     * reaches rows that already exist.
     */
    private boolean isOld;

    public HomeWorkAdapter(List<BaseHomeWorkInfo> infos) {
        this.infos = infos;
    }

    public void setHomeworkListener(HomeworkListener listener) {
        this.listener = listener;
    }

    /** True when the class rows belong to the history tab. */
    public void setOld(boolean old) {
        isOld = old;
    }

    @Override
    public int getItemViewType(int position) {
        // Tests the two history classes first; any other subclass falls through to TYPE_CURRENT,
        // and the current row then casts it to CurrentHomeWorkOutsideInfo.
        BaseHomeWorkInfo info = infos.get(position);
        if (info instanceof HistoryHomeWorkOutsideInfo) {
            return TYPE_HISTORY;
        } else if (info instanceof HistoryHomeWorkClassHourInfo) {
            return TYPE_CLASS_HOUR;
        }
        return TYPE_CURRENT;
    }

    @Override
    public BaseViewHolder<BaseHomeWorkInfo> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each holder gets the listener set at this moment, so setHomeworkListener should run
        // before rows are created.
        if (viewType == TYPE_HISTORY) {
            return new HistoryHomeworkOutsideViewHolder(inflater.inflate(R.layout.item_homework_history_outside, parent, false), listener);
        } else if (viewType == TYPE_CLASS_HOUR) {
            return new HistoryHomeworkClassHourViewHolder(inflater.inflate(R.layout.item_homework_class_hour, parent, false), listener);
        }
        return new CurrentHomeworkOutsideViewHolder(inflater.inflate(R.layout.item_homework_current_outside, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<BaseHomeWorkInfo> holder, int position) {
        // Only history rows take the flag, and it is set before setLayoutInfo so it is in place
        // when the row's data is bound.
        if (holder instanceof HistoryHomeworkOutsideViewHolder) {
            ((HistoryHomeworkOutsideViewHolder) holder).setOld(isOld);
        }
        holder.setLayoutInfo(infos.get(position));
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    /**
     * One callback for each row kind; the current row calls onClickCurrentItemListener with its
     * layout position.
     */
    public interface HomeworkListener {
        void onClickCurrentItemListener(int position);

        void onClickHistoryItemListener(int position);

        void onClickHistoryClassHourItemListener(int position);
    }
}
