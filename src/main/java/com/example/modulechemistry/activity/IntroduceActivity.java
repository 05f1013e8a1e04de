/*
 * Shows one section of an element introduction, chosen by the Title extra, and for two sections
 * also an expandable list of sub-items. getData maps the title to a text constant. For those two
 * sections it also calls setRV, which installs an ItemAdapter and fills listItemInfo through
 * getItemData. Tapping a row calls refresh, which flips that row's checked flag, clears the others
 * and redraws the list.
 */
package com.example.modulechemistry.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.modulechemistry.ConstantParameters;
import com.example.modulechemistry.R;
import com.example.modulechemistry.adapter.ItemAdapter;
import com.example.modulechemistry.adapter.OnclickOperation;
import com.example.modulechemistry.entity.ItemInfo;

import java.util.ArrayList;
import java.util.List;

public class IntroduceActivity extends ChemistryActivity {
    RecyclerView introduceactivity_rv;
    ItemAdapter itemAdapter;
    /**
     * Rebuilt by getItemData, while refresh edits the checked flags of its items in place.
     */
    List<ItemInfo> listItemInfo = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.layout_introduceactivity;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        introduceactivity_rv = findViewById(R.id.introduceactivity_rv);
        TextView textView = findViewById(R.id.introduceactivity_content);
        getData(textView);
    }

    private void getData(TextView textView) {
        String title = getIntent().getStringExtra("Title");
        String content = "";
        // A missing extra sets an error title and red text, then returns before the switch, so no
        // list is set up.
        if (title==null){
            setTitle("异常");
            content = "        页面异常请返回！";
            textView.setText(content);
            textView.setTextColor(Color.parseColor("#FF5151"));
            return;
        }
        switch (title){
            case "矿藏分布":
                content = ConstantParameters.KZFB;
                break;
            case "物理性质":
                content = ConstantParameters.WLXZ;
                break;
            case "化学性质":
                content = ConstantParameters.HXXZ;
                break;
            case "同位素":
                content = ConstantParameters.TWS;
                break;
            case "制备方法":
                content = ConstantParameters.ZBFF;
                // Only this case and the next build a list; the flag picks which pair of arrays
                // getItemData reads.
                setRV(2);
                break;
            case "应用领域":
                content = ConstantParameters.YYLY;
                setRV(1);
                break;
            case "注意事项":
                content = ConstantParameters.ZYSX;
                break;
            case "发现简史":
                content = ConstantParameters.FXJS;
                break;
                // Any other title gets placeholder text in orange and no list.
                default:
                    content = "暂无具体介绍";
                    textView.setTextColor(Color.parseColor("#FF8C00"));
                    break;
        }
        setTitle(title);
        textView.setText(content);
        // An empty constant hides the text view, leaving only the title and any list.
        if (content.equals("")){
            textView.setVisibility(View.GONE);
        }
    }

    private void setRV(int flag){
        introduceactivity_rv.setVisibility(View.VISIBLE);
        introduceactivity_rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter must exist before getItemData runs, because getItemData hands the list to
        // itemAdapter.
        itemAdapter = new ItemAdapter(new OnclickOperation() {
            @Override
            public void onclick(String title) {
                refresh(title);
            }
        });
        introduceactivity_rv.setAdapter(itemAdapter);
        getItemData(flag);
    }

    private void getItemData(int flag) {
        listItemInfo.clear();
        // Flag 1 reads the YYLY arrays and any other value reads the ZBFF arrays; each content
        // array must be at least as long as its title array, or indexing past its end throws.
        if (flag==1){
            for (int i = 0; i < ConstantParameters.itemTitles_YYLY.length; i++) {
                listItemInfo.add(new ItemInfo(i,ConstantParameters.itemTitles_YYLY[i],ConstantParameters.itemContents_YYLY[i]));
            }
        }else {
            for (int i = 0; i < ConstantParameters.itemTitles_ZBFF.length; i++) {
                listItemInfo.add(new ItemInfo(i, ConstantParameters.itemTitles_ZBFF[i], ConstantParameters.itemContents_ZBFF[i]));
            }
        }
        itemAdapter.setDataList(listItemInfo);
    }

    /**
     * Rows are matched by title, so the tapped row toggles: tapping an already checked row
     * unchecks it and leaves none checked, while tapping another row checks it and clears the
     * rest.
     */
    private void refresh(String title){
        for (ItemInfo itemInfo:listItemInfo){
            if (itemInfo.getTitle().equals(title)){
                if (itemInfo.isChecked()){
                    itemInfo.setChecked(false);
                }else {
                    itemInfo.setChecked(true);
                }
            }else {
                itemInfo.setChecked(false);
            }
        }
        itemAdapter.notifyDataSetChanged();
    }
}
