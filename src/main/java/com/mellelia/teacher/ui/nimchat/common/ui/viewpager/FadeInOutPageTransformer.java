/*
 * Fades ViewPager pages by their position: a page is fully opaque when centered, fades linearly to
 * 0 as it moves one page left or right, and stays at 0 beyond that.
 */
package com.mellelia.teacher.ui.nimchat.common.ui.viewpager;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager切换效果：淡入淡出 {@link ViewPager.PageTransformer}
 */
public class FadeInOutPageTransformer implements ViewPager.PageTransformer {
    @Override
    @SuppressLint("NewApi")
    public void transformPage(View view, float position) {
        if (position < -1) { // [-Infinity,-1)
            view.setAlpha(0);

        } else if (position < 0) { // [-1,0)
            // For example, position -0.25 gives alpha 0.75.
            view.setAlpha(1 + position);
        } else if (position < 1) { // [0,1)
            view.setAlpha(1 - position);
        } else { // [1,+Infinity]
            view.setAlpha(0);
        }
    }
}
