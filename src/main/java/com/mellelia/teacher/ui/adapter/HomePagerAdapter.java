/*
 * Serves one list of ClassInfoBean as two row kinds, chosen by each item's runtime class:
 * ClassInfo items become ClassRecordViewHolder rows, and any other ClassInfoBean becomes a
 * HomePagerViewHolder row. Each row kind gets its own listener, which is captured when the holder
 * is created, so the setters should run before rows appear.
 */
package com.mellelia.teacher.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.ClassInfo;
import com.mellelia.teacher.data.resultInfo.ClassInfoBean;
import com.mellelia.teacher.ui.adapter.viewholder.ClassRecordViewHolder;
import com.mellelia.teacher.ui.adapter.viewholder.HomePagerViewHolder;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;

import java.util.List;

/**
 * Class cards: SeClass rows of the home tab, and the checkable ClassInfo rows of the class record
 * screen. The list is kept by reference; callers notify after changing it.
 */
public class HomePagerAdapter extends RecyclerView.Adapter<BaseViewHolder<ClassInfoBean>> {

    private static final int TYPE_CLASS = 0;
    private static final int TYPE_CLASS_RECORD = 1;

    /**
     * Held by reference; callers notify the adapter after changing it.
     */
    private List<ClassInfoBean> infos;
    private HomePagerListener homePagerListener;
    private ClassRecordListener classRecordListener;

    public HomePagerAdapter(List<ClassInfoBean> infos) {
        this.infos = infos;
    }

    @NonNull
    @Override
    public BaseViewHolder<ClassInfoBean> onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // The type comes from getItemViewType, so a ClassInfo item always lands in a
        // ClassRecordViewHolder, and that holder's cast to ClassInfo relies on this.
        if (type == TYPE_CLASS_RECORD) {
            return new ClassRecordViewHolder(inflater.inflate(R.layout.item_class_record, viewGroup, false), classRecordListener);
        }
        return new HomePagerViewHolder(inflater.inflate(R.layout.item_class, viewGroup, false), homePagerListener);
    }

    @Override
    public int getItemViewType(int position) {
        // Items may be mixed; for example, a list of [other bean, ClassInfo] yields type 0 and
        // then type 1.
        return infos.get(position) instanceof ClassInfo ? TYPE_CLASS_RECORD : TYPE_CLASS;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<ClassInfoBean> holder, int position) {
        // Both holder kinds take a ClassInfoBean, and each casts it as it needs.
        holder.setLayoutInfo(infos.get(position));
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    public void setHomePagerListener(HomePagerListener homePagerListener) {
        this.homePagerListener = homePagerListener;
    }

    /**
     * Holders read this listener only when they are created, so set it before the list is laid
     * out.
     */
    public void setClassRecordListener(ClassRecordListener classRecordListener) {
        this.classRecordListener = classRecordListener;
    }

    public interface HomePagerListener {
        void onHomePagerListener(int position);
    }

    public interface ClassRecordListener {
        void onRecordPosition(int position);
    }
}
