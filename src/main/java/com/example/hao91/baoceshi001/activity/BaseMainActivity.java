/*
 * Sets the subclass layout, then init creates an empty fraList and finds layoutmain_vp. The
 * subclass adds its fragments and calls setView, which attaches an adapter that reads pages
 * straight from fraList. setView needs init to have run first, because both the list and the pager
 * are made there.
 */
package com.example.hao91.baoceshi001.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.torrenor.element.mg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen base: the layout's layoutmain_vp pages through fraList. A subclass fills fraList in
 * init and then calls setView.
 */
public abstract class BaseMainActivity extends AppCompatActivity {
    protected List<Fragment> fraList;
    protected ViewPager layoutmain_vp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        init(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected void init(Bundle savedInstanceState) {
        fraList = new ArrayList<>();
        layoutmain_vp = findViewById(R.id.layoutmain_vp);
    }

    protected void setView() {
        // With the limit equal to the fragment count, every page stays alive once it has been
        // made, so moving between tabs does not rebuild them.
        layoutmain_vp.setOffscreenPageLimit(fraList.size());
        layoutmain_vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fraList.get(position);
            }

            @Override
            public int getCount() {
                return fraList.size();
            }
        });
    }
}
