package com.mellelia.teacher.ui.setting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.mellelia.teacher.SignedIn;
import com.mellelia.teacher.TeacherTest;
import com.mellelia.teacher.ui.common.activity.BaseActivity;
import com.mellelia.teacher.ui.port.MainCallback;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Base of the "Me" tab tests: 王芳 (one organisation) signs in at the start screen and opens the tab. */
public abstract class SettingsTest extends TeacherTest {

    /** Hosts the "Me" tab while the main screen's other tabs are not in the build. */
    public static class Host extends BaseActivity implements MainCallback {
        public Boolean userPoint;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(View.generateViewId());
            setContentView(content);
            getSupportFragmentManager().beginTransaction().add(content.getId(), new FragmentSetting()).commitNow();
        }

        @Override
        public void onUserRedPoint(boolean isShow) {
            userPoint = isShow;
        }

        @Override
        public void onAnswerRefresh() {
        }

        @Override
        public void onAnswerRedPoint(boolean isShow) {
        }

        @Override
        public void onHomeworkRefresh() {
        }

        @Override
        public void onHomeworkRedPoint(boolean isShow) {
        }

        @Override
        public void onHomePagerRefresh() {
        }

        @Override
        public void onHomePagerRedPoint(boolean isShow) {
        }

        @Override
        public void onUserRefresh() {
        }
    }

    protected Host main;

    /** Signs in as 王芳 and shows the "Me" tab with its unread number loaded. */
    protected FragmentSetting me() {
        Intent started = SignedIn.signIn("13800000001", "123456");
        assertEquals("android.intent.action.home", started.getAction());
        main = Robolectric.buildActivity(Host.class, new Intent(started).setClass(app, Host.class)).setup().get();
        waitFor("the unread number", () -> main.userPoint != null);
        return (FragmentSetting) main.getSupportFragmentManager().getFragments().get(0);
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
