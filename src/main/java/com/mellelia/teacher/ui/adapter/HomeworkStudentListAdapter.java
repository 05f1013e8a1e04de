/*
 * Lists HomeWork items, using a header layout for items whose isHeader flag is set and a list
 * layout for the rest. Both holder kinds take the HomeworkStudentListListener when they are
 * created, so setHomeworkStudentListListener must run before the first layout; holders built
 * earlier keep the earlier value. remove and clear change the list passed to the constructor
 * directly and send one removal notice per item.
 */
package com.mellelia.teacher.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.homework.HomeWork;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;
import com.mellelia.teacher.ui.adapter.viewholder.homework.StudentCommitViewHolder;
import com.mellelia.teacher.ui.adapter.viewholder.homework.StudentPublishViewHolder;

import java.util.List;

public class HomeworkStudentListAdapter extends RecyclerView.Adapter<BaseViewHolder<HomeWork>> {
    private List<HomeWork> singleList;
    private HomeworkStudentListListener listListener;
    public HomeworkStudentListAdapter(List<HomeWork> data) {
        singleList = data;
    }

    /**
     * Uses indexOf, so equals decides the match and only the first equal entry is removed; an item
     * not in the list is ignored and no notice is sent.
     */
    public void remove(HomeWork item) {
        int position = singleList.indexOf(item);
        if (position > -1) {
            singleList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // Each pass removes the entry at index 0 and shrinks the list by one, so the loop ends;
        // each removal sends its own notifyItemRemoved(0) rather than one bulk change.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public HomeWork getItem(int position) {

        return singleList.get(position);
    }


    @Override
    public BaseViewHolder<HomeWork> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseViewHolder<HomeWork> holder;
        if (viewType == 0) {
            holder = new StudentPublishViewHolder(inflater.inflate(R.layout.item_homework_stu_header, parent, false), listListener);
        } else {
            holder = new StudentCommitViewHolder(inflater.inflate(R.layout.item_homework_stu_list, parent, false), listListener);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return singleList.get(position).isHeader ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<HomeWork> baseViewHolder, int i) {
        baseViewHolder.setLayoutInfo(singleList.get(i));
    }

    @Override
    public int getItemCount() {
        return singleList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public void setHomeworkStudentListListener(HomeworkStudentListListener listListener) {
        this.listListener = listListener;
    }

    /**
     * Implemented by the hosting screen and handed to every holder at creation.
     */
    public interface HomeworkStudentListListener {
        void onRecordPosition(int position);

        int getNotSubmitStudentNumber();
    }

}
