/*
 * Shows 20 default-constructed AnswerInfo objects in a two-column grid whose first item spans the
 * full width, with vertical and horizontal divider drawables between items. onCreate builds the
 * list in getData before initView, because initView hands that same list to MyAdapter, which reads
 * its size and items directly. MyViewHolder inflates one item layout per row through
 * BaseViewHolder.
 */
package com.mellelia.teacher.ui.homepage;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.AnswerInfo;
import com.mellelia.teacher.ui.adapter.viewholder.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends AppCompatActivity {

    private RecyclerView mRecy;
    private List<AnswerInfo> infos;
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // Must run before initView: the adapter created there keeps a reference to infos, so a
        // null list would fail in getItemCount.
        getData();

        initView();
    }

    private void getData() {
        infos = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            AnswerInfo answerInfo = new AnswerInfo();
            infos.add(answerInfo);
        }
    }

    private void initView() {
        mRecy = (RecyclerView) findViewById(R.id.mRecy);
        GridLayoutManager layoutManager=new GridLayoutManager(this,2);
        // Position 0 takes both of the 2 spans and every other position takes one, so 20 items
        // fill 11 rows: item 0 alone, then items 1–19 in pairs, with item 19 alone in the last
        // row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position==0){
                    return 2;
                }
                return 1;
            }
        });
        mRecy.setLayoutManager(layoutManager);

        // Two decorations are added, one per orientation, so lines are drawn both between rows and
        // between columns of the grid.
        DividerItemDecoration diver = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        diver.setDrawable(ContextCompat.getDrawable(this, R.drawable.student_shape_v));

        DividerItemDecoration diver1 = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        diver1.setDrawable(ContextCompat.getDrawable(this, R.drawable.student_shape_h));

        mRecy.addItemDecoration(diver);
        mRecy.addItemDecoration(diver1);


        adapter = new MyAdapter(infos);
        mRecy.setAdapter(adapter);

    }

    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        /**
         * Holds the activity's own list rather than a copy, so changes to infos show up after a
         * notify call.
         */
        private List<AnswerInfo> infos;

        public MyAdapter(List<AnswerInfo> infos) {
            this.infos = infos;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.student_sign_item_layout, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
            // Position i indexes infos directly, so it must stay below getItemCount, which is the
            // list size.
            myViewHolder.setLayoutInfo(infos.get(i));
        }

        @Override
        public int getItemCount() {
            return infos.size();
        }
    }

    class MyViewHolder extends BaseViewHolder<AnswerInfo> {


        public MyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setLayoutInfo(AnswerInfo answerInfo) {

        }
    }
}
