package com.mellelia.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.mellelia.teacher.data.resultInfo.DataState;
import com.mellelia.teacher.ui.setting.SettingsTest;
import com.mellelia.teacher.ui.setting.setting.MessageActivity;
import com.mellelia.teacher.ui.setting.setting.VerifyMessageActivity;

import org.junit.Test;

/** J4 the main screen: four tabs, the notification's jumps, leaving with two backs. */
public class MainActivityTest extends SettingsTest {

    @Test
    public void tabsSwitchPagesNotificationsJumpAndTwoBacksLeave() throws Exception {
        me();
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(3, pager.getCurrentItem());
        click(main, R.id.radio_two);
        assertEquals(1, pager.getCurrentItem());
        click(main, R.id.radio_one);
        assertEquals(0, pager.getCurrentItem());

        main.onNewIntent(new Intent().putExtra("key_skip_activity_type", 1));
        assertTrue(((RadioButton) main.findViewById(R.id.radio_three)).isChecked());
        assertEquals(2, pager.getCurrentItem());

        main.onNewIntent(new Intent().putExtra("key_skip_activity_type", 2));
        MessageActivity messages = follow(main);
        assertEquals(1, messages.getIntent().getIntExtra("key_message_number", -1));
        assertEquals(VerifyMessageActivity.class.getName(), nextStarted(messages).getComponent().getClassName());

        main.onBackPressed();
        assertEquals("再按一次退出", toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertFalse(DataState.getInstance().isLoginState());
    }
}
