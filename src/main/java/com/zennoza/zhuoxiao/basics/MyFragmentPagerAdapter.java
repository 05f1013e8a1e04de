/*
 * Serves a ViewPager from a plain list: page i is the i-th fragment passed to addFragment, and the
 * page count is the list size.
 */
package com.zennoza.zhuoxiao.basics;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** Pages are the fragments added, in order. */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int i) {
        // Throws for any i not below the number of fragments added.
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
