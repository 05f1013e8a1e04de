/*
 * Shows a list of HomeDetailInfo rows in two layouts and can collapse single rows without taking
 * them out of the list. getItemViewType picks the content layout for items whose
 * isTeacherPublishHomework flag is set and the list-item layout for the rest, and
 * onCreateViewHolder inflates the matching holder. onBindViewHolder first shows or hides the row
 * according to integerMap, then hands the item to the holder.
 */
package com.mellelia.teacher.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.HomeDetailInfo;
import com.mellelia.teacher.ui.adapter.viewholder.HomeworkContentViewHolder;
import com.mellelia.teacher.ui.adapter.viewholder.HomeworkListViewHolder;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeworkListAdapter extends RecyclerView.Adapter<BaseViewHolder<HomeDetailInfo>>{

    private List<HomeDetailInfo> infos;
    private HomeworkListViewHolder.OnViewHideListener listener;
    /**
     * Keys are adapter positions whose rows are collapsed; only the keys are read here, never the
     * values.
     */
    private Map<Integer, Integer> integerMap;

    /**
     * Static, so every instance shares it; each new adapter resets it to true.
     */
    public static boolean isCheck = true;
    public HomeworkListAdapter(List<HomeDetailInfo> infos, HomeworkListViewHolder.OnViewHideListener listener) {
        this.infos = infos;
        this.listener = listener;
        integerMap = new HashMap<>();
        isCheck = true;
    }

    @NonNull
    @Override
    public BaseViewHolder<HomeDetailInfo> onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        BaseViewHolder<HomeDetailInfo> infoBaseViewHolder;
        if (type == 0) {
             infoBaseViewHolder = new HomeworkContentViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.homework_content, viewGroup, false));
        } else {
            // The holder gets the item count as an int when it is created, so it keeps that number
            // even if the list later grows or shrinks.
            infoBaseViewHolder = new HomeworkListViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.homework_list_item, viewGroup, false), infos.size(), listener);
        }
        return infoBaseViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return infos.get(position).isTeacherPublishHomework ? 0 : 1;
    }

    /**
     * Replaces the collapse map; rows pick up the change only when they are next bound, and a null
     * map would make onBindViewHolder throw.
     */
    public void setIntegerMap(Map<Integer, Integer> integerMap) {
        this.integerMap = integerMap;
    }

    private ViewGroup.LayoutParams layoutParams;
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<HomeDetailInfo> baseViewHolder, int i) {
        // positions present in the map are collapsed
        layoutParams = baseViewHolder.itemView.getLayoutParams();
        // Both branches are needed because holders are recycled. With key 3 in the map, position 3
        // gets GONE and height 0, and position 4 bound into that same holder later gets VISIBLE
        // and WRAP_CONTENT back.
        if(!integerMap.containsKey(i)){
            baseViewHolder.itemView.setVisibility(View.VISIBLE);
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }else {
            baseViewHolder.itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
        }
        baseViewHolder.itemView.setLayoutParams(layoutParams);
        baseViewHolder.setLayoutInfo(infos.get(i));
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }
}
