/*
 * Builds the chemistry home page: a title bar, an entry to the element introduction, and a list of
 * reaction functions. initView first styles the title bar, then binds the list and its clicks, and
 * getFuncData fills listFuncInfo from parallel ConstantParameters arrays. Both the title bar's
 * extra label and the homepage_introduce block open IntroduceChooseActivity. A list tap goes
 * through intentReaction, which marks that row checked and starts the matching reaction screen
 * with a Title extra.
 */
package com.example.modulechemistry.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.applibrary.base.BaseFragment;
import com.example.applibrary.base.ConstantConfig;
import com.example.modulechemistry.ConstantParameters;
import com.example.modulechemistry.R;
import com.example.modulechemistry.activity.IntroduceChooseActivity;
import com.example.modulechemistry.adapter.FuncAdapter;
import com.example.modulechemistry.adapter.OnclickOperation;
import com.example.modulechemistry.entity.FuncInfo;
import com.example.modulechemistry.reaction.BurnActivity;
import com.example.modulechemistry.reaction.LiquorAcidityActivity;
import com.example.modulechemistry.reaction.LiquorAlkalinityActivity;
import com.example.modulechemistry.reaction.LiquorNeutralActivity;
import com.example.modulechemistry.reaction.WarmActivity;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends BaseFragment {
    TextView action_title_other;
    TextView action_title_text;
    LinearLayout action_title_bg;


    RelativeLayout homepage_introduce;
    RecyclerView homepage_rv;
    FuncAdapter funcAdapter;
    List<FuncInfo> listFuncInfo = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepage;
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        titleInit(view);
        adapter(view);
    }

    private void titleInit(View view){
        action_title_bg = view.findViewById(R.id.action_title_bg);
        action_title_text = view.findViewById(R.id.action_title_text);
        // INVISIBLE rather than GONE keeps the back button's space in the layout.
        view.findViewById(R.id.action_title_goback).setVisibility(View.INVISIBLE);
        action_title_other = view.findViewById(R.id.action_title_other);
        action_title_other.setVisibility(View.VISIBLE);
        action_title_other.setText("百科");
        // Color.parseColor throws IllegalArgumentException if a ConstantConfig value is not a
        // valid color string.
        action_title_bg.setBackgroundColor(Color.parseColor(ConstantConfig.bgTitleBarDefaultColor));
        action_title_other.setTextColor(Color.parseColor(ConstantConfig.textTitleBarDefaultColor));
        action_title_text.setTextColor(Color.parseColor(ConstantConfig.textTitleBarDefaultColor));
        action_title_text.setText("镁（Mg）元素");
        action_title_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentIntroduce();
            }
        });
    }

    private void adapter(View view){
        homepage_introduce = view.findViewById(R.id.homepage_introduce);
        homepage_rv = view.findViewById(R.id.homepage_rv);
        //设置布局管理器
        homepage_rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Created before getFuncData, which hands the list to funcAdapter.
        funcAdapter = new FuncAdapter(new OnclickOperation() {
            @Override
            public void onclick(String title) {
                intentReaction(title);
            }
        });
        homepage_rv.setAdapter(funcAdapter);
        homepage_introduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentIntroduce();
            }
        });
        getFuncData();
    }

    private void getFuncData() {
        listFuncInfo.clear();
        // FuncImages sets the row count; FuncTitles, FuncColors and FuncExplains must each be at
        // least that long.
        for (int i = 0; i < ConstantParameters.FuncImages.length; i++) {
            listFuncInfo.add(new FuncInfo(
                    i,
                    ConstantParameters.FuncImages[i],
                    ConstantParameters.FuncTitles[i],
                    ConstantParameters.FuncColors[i],
                    ConstantParameters.FuncExplains[i]
            ));
        }
        funcAdapter.setDataList(listFuncInfo);
    }

    /**
     * Checks every row whose title equals the tapped one and unchecks the rest, then redraws the
     * whole list.
     */
    private void refresh(String title){
        for (FuncInfo funcInfo:listFuncInfo){
            if (funcInfo.getTitle().equals(title)){
                funcInfo.setChecked(true);
            }else {
                funcInfo.setChecked(false);
            }
        }
        funcAdapter.notifyDataSetChanged();
    }

    private void intentIntroduce(){
        // Starts the topic list with no extras.
        startActivity(new Intent(getContext(), IntroduceChooseActivity.class));
    }

    private void intentReaction(String title){
        refresh(title);
        // Preset so that a title with no case still opens LiquorAlkalinityActivity.
        Class screen = LiquorAlkalinityActivity.class;
        switch (title){
            case "燃烧":
                screen = BurnActivity.class;
                break;
            case "加热":
                screen = WarmActivity.class;
                break;
            case "盐溶液":
                screen = LiquorNeutralActivity.class;
                break;
            // Picks the same class as the default but, unlike the default, keeps the tapped title.
            case "碱性溶液":
                screen = LiquorAlkalinityActivity.class;
                break;
            case "酸性溶液":
                screen = LiquorAcidityActivity.class;
                break;
            // An unmatched title is replaced with a fixed label, so the target screen never
            // receives the unknown text.
            default:
                title = "溶液与金属";
                break;
        }
        Intent intent = new Intent(getContext(),screen);
        // Passed under the Title key that ReactionActivity.init reads to build its heading.
        intent.putExtra("Title",title);
        startActivity(intent);
    }
}
