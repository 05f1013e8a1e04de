package com.mellelia.teacher.ui.setting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mellelia.teacher.MainActivity;
import com.mellelia.teacher.R;
import com.mellelia.teacher.SignedIn;
import com.mellelia.teacher.TeacherTest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Base of the "Me" tab tests: 王芳 (one organisation) signs in at the start screen, the main screen opens its "Me" tab. */
public abstract class SettingsTest extends TeacherTest {

    protected MainActivity main;

    /** Signs in as 王芳 and shows the "Me" tab with its unread number loaded. */
    protected FragmentSetting me() {
        Intent started = SignedIn.signIn("13800000001", "123456");
        assertEquals("android.intent.action.home", started.getAction());
        main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        click(main, R.id.radio_four);
        waitFor("the unread number", () -> userPoint() == View.VISIBLE);
        ViewPager pager = main.findViewById(R.id.viewPager);
        return (FragmentSetting) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
    }

    /** Visibility of the red point on the main screen's "Me" tab. */
    protected int userPoint() {
        return main.findViewById(R.id.userPoint).getVisibility();
    }

    /** The screen an item of the "Me" tab opens, running. */
    protected <T extends Activity> T fromMe(int item) throws Exception {
        me().getView().findViewById(item).performClick();
        return follow(main);
    }

    /** The screen an activity started next, running, once its first answer has come. */
    protected static <T extends Activity> T follow(Activity from) throws Exception {
        T next = SignedIn.open(nextStarted(from));
        waitFor("the server's answer", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return !(dialog instanceof ProgressDialog) || !dialog.isShowing();
        });
        return next;
    }
}
