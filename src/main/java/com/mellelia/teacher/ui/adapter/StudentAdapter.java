/*
 * Shows student sign-in entries. Entries whose isHeader flag is set are drawn by
 * StudentSignHeaderViewHolder and the rest by StudentViewHolder. Both holder kinds get the
 * StudentListener when created, and through it they call back to the hosting screen and read
 * values such as class type, class id and sign state.
 */
package com.mellelia.teacher.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.BaseStudentSignInfo;
import com.mellelia.teacher.ui.adapter.viewholder.StudentSignHeaderViewHolder;
import com.mellelia.teacher.ui.adapter.viewholder.StudentViewHolder;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;

import java.util.List;

public class StudentAdapter extends RecyclerView.Adapter<BaseViewHolder<BaseStudentSignInfo>> {

    private List<BaseStudentSignInfo> infos;
    private StudentListener listener;
    public StudentAdapter(List<BaseStudentSignInfo> infos) {
        this.infos = infos;
    }

    @NonNull
    @Override
    public BaseViewHolder<BaseStudentSignInfo> onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        BaseViewHolder<BaseStudentSignInfo> infoBaseViewHolder;
        if (viewType == 0) {
            infoBaseViewHolder = new StudentViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.student_sign_item_layout, viewGroup, false), listener);
        } else {
            infoBaseViewHolder = new StudentSignHeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.student_sign_header_layout, viewGroup, false), listener);
        }
        return infoBaseViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<BaseStudentSignInfo> baseViewHolder, int position) {
        baseViewHolder.setLayoutInfo(infos.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Headers are type 1 and ordinary rows type 0 here, the opposite of the header numbering
        // in HomeworkStudentListAdapter.
        return infos.get(position).isHeader ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    /**
     * Holders keep the listener they were built with, so call this before the list is first laid
     * out.
     */
    public void setOnItemStudentListener(StudentListener listener) {
        this.listener = listener;
    }

   /**
    * Implemented by the host; the getter methods let holders read screen state, and the void
    * methods pass row positions and events back to it.
    */
   public interface StudentListener {
       void onRecordPosition(int position);
       void onClickClassBegin(int position, boolean isClaseBegin);
       String getClassType();
       String getClassId();
       boolean getSignState();
       void toShoot();
       void toPhotoAlbum();
       void onBatchOperation(int position);
       void getPublishHomeWorkState();
       void refreshPeopleNum();
   }
}
