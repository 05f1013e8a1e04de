/*
 * Builds the settings tab. It colours the page's title bar from ConstantConfig in the same way
 * BaseActivity does, hides the back arrow and sets the title to 设置. Two rows start the about and
 * feedback screens. The fragment has no activity bar of its own, so it styles the bar in its own
 * layout directly.
 */
package com.example.modulechemistry.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.applibrary.base.BaseFragment;
import com.example.applibrary.base.ConstantConfig;
import com.example.modulechemistry.R;
import com.example.moduleset.activity.SetAboutUsActivity;
import com.example.moduleset.activity.SetFeedbackActivity;

/**
 * Settings tab: opens About us and Feedback.
 */
public class SetFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mg_set;
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view.findViewById(R.id.action_title_bg).setBackgroundColor(Color.parseColor(ConstantConfig.bgTitleBarDefaultColor));
        // INVISIBLE keeps the arrow's space, so the rest of the bar keeps the positions it has on
        // screens that show the arrow.
        view.findViewById(R.id.action_title_goback).setVisibility(View.INVISIBLE);
        TextView title = view.findViewById(R.id.action_title_text);
        title.setTextColor(Color.parseColor(ConstantConfig.textTitleBarDefaultColor));
        title.setText("设置");
        open(view.findViewById(R.id.mg_set_about), SetAboutUsActivity.class);
        open(view.findViewById(R.id.mg_set_feedback), SetFeedbackActivity.class);
    }

    /**
     * screen is final so the anonymous listener can capture it; every click starts a new instance
     * of that activity with a plain explicit Intent.
     */
    private void open(View row, final Class<?> screen) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), screen));
            }
        });
    }
}
