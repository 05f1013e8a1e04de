/*
 * Drives the signed-in main screen through one scenario. Each tab button moves the pager to its
 * page, and an incoming homework message raises a dot that opening that page clears. Notification
 * intents jump to the homework tab or through the message list, and two back presses finish the
 * screen and leave the user signed out. The main field and the helpers used here are inherited.
 */
package com.mellelia.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.mellelia.teacher.data.resultInfo.DataState;
import com.mellelia.teacher.ui.notiUtil.NotificationModule;
import com.mellelia.teacher.ui.setting.SettingsTest;
import com.mellelia.teacher.ui.setting.setting.MessageActivity;
import com.mellelia.teacher.ui.setting.setting.VerifyMessageActivity;
import com.mellelia.teacher.ui.utils.NimUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import stubnim.ImCloud;

/** The main screen: four tabs, their red dots, the notification's jumps, leaving with two backs. */
public class MainActivityTest extends SettingsTest {

    /**
     * One continuous run, since each step starts from the state the step before left behind.
     */
    @Test
    public void tabsSwitchPagesDotsFollowThePagesNotificationsJumpAndTwoBacksLeave() throws Exception {
        main = openMain().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.radio_one)).isChecked());
        click(main, R.id.radio_four);
        assertEquals(3, pager.getCurrentItem());
        // The unread number shows only after some delay once the fourth tab opens, so it is polled
        // for up to the shared timeout.
        waitFor("the unread number", () -> userPoint() == View.VISIBLE);
        click(main, R.id.radio_two);
        assertEquals(1, pager.getCurrentItem());

        // no frame may move the clock meanwhile, so the message's 1 s is measured from its delivery
        ShadowChoreographer.setPaused(true);
        ImCloud.deliver("student1", studentMessage(NimUtils.HOMEWORK_TYPE, "hw1-s1", "交作业"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowChoreographer.setPaused(false);
        View homeworkPoint = main.findViewById(R.id.homeorkPoint);
        // The dot shows while the second tab is current, and opening page 2 then hides it.
        assertEquals(View.VISIBLE, homeworkPoint.getVisibility());
        click(main, R.id.radio_three);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, homeworkPoint.getVisibility());
        click(main, R.id.radio_one);
        assertEquals(0, pager.getCurrentItem());

        // onNewIntent is called directly, as when a notification reaches the already running
        // screen. The homework type checks the third button and moves the pager to index 2.
        main.onNewIntent(new Intent().putExtra("key_skip_activity_type", NotificationModule.NOTIFICATION_HOMEWORK));
        assertTrue(((RadioButton) main.findViewById(R.id.radio_three)).isChecked());
        assertEquals(2, pager.getCurrentItem());

        main.onNewIntent(new Intent().putExtra("key_skip_activity_type", NotificationModule.NOTIFICATION_VERIFY_MESSAGE));
        // The verify-message type opens the message list with a count of 1, and that list goes
        // straight on to start the verify-message screen.
        MessageActivity messages = openNext(main);
        assertEquals(1, messages.getIntent().getIntExtra("key_message_number", -1));
        assertEquals(VerifyMessageActivity.class.getName(), nextStarted(messages).getComponent().getClassName());

        main.onBackPressed();
        // The first back only shows the toast and keeps the screen. The second finishes it and
        // clears the login state.
        assertEquals("再按一次退出", toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertFalse(DataState.getInstance().isLoginState());
    }
}
