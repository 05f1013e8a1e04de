/*
 * Builds the main screen from layout_myactivity, fills the inherited fraList with a home and a
 * settings fragment, and keeps tabs, colours and layoutmain_vp in step. init looks up views before
 * viewListener attaches the listeners that use them. fragmentIndex, set only by setColor, picks
 * which fragment receives forwarded activity results.
 */
package com.torrenor.element.mg.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.hao91.baoceshi001.activity.BaseMainActivity;
import com.example.modulechemistry.fragment.HomePageFragment;
import com.example.modulechemistry.fragment.SetFragment;
import com.torrenor.element.mg.R;

/**
 * Main screen whose radio buttons switch between two pages in layoutmain_vp, and follow its swipes.
 */
public class MyActivity extends BaseMainActivity {

    RadioButton layoutmain_3_one;
    RadioButton layoutmain_3_two;
    RadioButton layoutmain_3_three;

    RadioGroup layoutmain_rg;

    /**
     * Stays 0 until a tab is checked.
     */
    int fragmentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_myactivity;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        layoutmain_rg = (RadioGroup) findViewById(R.id.layoutmain_rg);
        layoutmain_3_one = (RadioButton) findViewById(R.id.layoutmain_3_one);
        layoutmain_3_two = (RadioButton) findViewById(R.id.layoutmain_3_two);
        fragmentList();
        viewListener();
    }

    private void fragmentList() {
        fraList.add(new HomePageFragment());
        fraList.add(new SetFragment());
        setView();
    }

    private void isHide(boolean hide) {
        findViewById(R.id.layoutmain_btf).setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    private void viewListener() {

        layoutmain_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the two buttons leaves item at 0, falling back to the
                // first page.
                int item = 0;
                switch (checkedId) {
                    case R.id.layoutmain_3_one:
                        item = 0;
                        break;
                    case R.id.layoutmain_3_two:
                        item = 1;
                        break;
                }
                setColor(item);
                // The resulting onPageSelected re-checks the same button, and setChecked on an
                // already checked button does not notify again, so the two listeners do not loop.
                layoutmain_vp.setCurrentItem(item);
            }
        });
        // A swipe checks the page's button, so the listener above recolours the tabs.
        layoutmain_vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                (position == 0 ? layoutmain_3_one : layoutmain_3_two).setChecked(true);
            }
        });


    }

    private void setColor(int item) {
        fragmentIndex = item;
        // Example: item 1 gives button one #707070 and button two #1296db, the selected colour.
        layoutmain_3_one.setTextColor(Color.parseColor(item == 0 ? "#1296db" : "#707070"));
        layoutmain_3_two.setTextColor(Color.parseColor(item == 1 ? "#1296db" : "#707070"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4112 with non-null data is forwarded, and it goes to whichever tab is
        // current when the result arrives.
        if ((requestCode == 4112) && (data != null)) {
            fraList.get(fragmentIndex).onActivityResult(requestCode, resultCode, data);
        }

    }
}
