package com.mellelia.teacher.ui.setting;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mellelia.teacher.MainActivity;
import com.mellelia.teacher.R;
import com.mellelia.teacher.TeacherTest;

/** Base of the "Me" tab tests: 王芳 (one organisation) signs in at the start screen, the main screen opens its "Me" tab. */
public abstract class SettingsTest extends TeacherTest {

    protected MainActivity main;

    /** Signs in as 王芳 and shows the "Me" tab with its unread number loaded. */
    protected FragmentSetting me() {
        main = openMain().get();
        click(main, R.id.radio_four);
        waitFor("the unread number", () -> userPoint() == View.VISIBLE);
        ViewPager pager = main.findViewById(R.id.viewPager);
        return tab(main, pager.getCurrentItem());
    }

    /** Visibility of the red point on the main screen's "Me" tab. */
    protected int userPoint() {
        return main.findViewById(R.id.userPoint).getVisibility();
    }

    /** The screen an item of the "Me" tab opens, running. */
    protected <T extends Activity> T fromMe(int item) throws Exception {
        me().getView().findViewById(item).performClick();
        return openNext(main);
    }
}
