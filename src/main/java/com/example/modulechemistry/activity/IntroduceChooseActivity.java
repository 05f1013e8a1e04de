/*
 * Lists the element's introduction topics and opens IntroduceActivity for the tapped one. init
 * builds the list with MgAdapter and getData. A tap runs setIntent, which marks that row checked
 * through refresh and starts IntroduceActivity with the row's title under the Title key that
 * IntroduceActivity reads.
 */
package com.example.modulechemistry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.modulechemistry.ConstantParameters;
import com.example.modulechemistry.R;
import com.example.modulechemistry.adapter.MgAdapter;
import com.example.modulechemistry.adapter.OnclickOperation;
import com.example.modulechemistry.entity.MgInfo;

import java.util.ArrayList;
import java.util.List;

public class IntroduceChooseActivity extends ChemistryActivity {
    RecyclerView introducechooseactivity_rv;
    List<MgInfo> listMgInfo = new ArrayList<>();
    MgAdapter mgAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_introducechooseactivity;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setTitle("镁（Mg）元素百科");
        //初始化控件
        introducechooseactivity_rv=findViewById(R.id.introducechooseactivity_rv);
        //设置布局管理器
        introducechooseactivity_rv.setLayoutManager(new LinearLayoutManager(getContext()));
        //设置适配器
        mgAdapter = new MgAdapter(new OnclickOperation() {
            @Override
            public void onclick(String title) {
                setIntent(title);
            }
        });
        introducechooseactivity_rv.setAdapter(mgAdapter);
        getData();
    }

    private void getData() {
        listMgInfo.clear();
        // ConstantParameters.images sets the row count; titles must be at least as long.
        for (int i = 0; i < ConstantParameters.images.length; i++) {
            listMgInfo.add(new MgInfo(
                    i,
                    ConstantParameters.images[i],
                    ConstantParameters.titles[i]
            ));
        }
        mgAdapter.setDataList(listMgInfo);
    }

    /**
     * Overloads Activity.setIntent by parameter type; it takes a title string and does not replace
     * the activity's intent.
     */
    private void setIntent(String title){
        refresh(title);
        Intent intent = new Intent(this,IntroduceActivity.class);
        intent.putExtra("Title",title);
        startActivity(intent);
    }

    /**
     * Unlike the toggle in IntroduceActivity, a tap always leaves the matching rows checked, so
     * tapping the same row twice keeps it checked.
     */
    private void refresh(String title){
        for (MgInfo mgInfo:listMgInfo){
            if (mgInfo.getTitle().equals(title)){
                mgInfo.setChecked(true);
            }else {
                mgInfo.setChecked(false);
            }
        }
        mgAdapter.notifyDataSetChanged();
    }
}
