/*
 * Tests the About screen's version check and the hidden debug entry on the settings screen. The
 * debug entry stays locked until the About title is long-pressed. Five title taps then ask for a
 * key, and the accepted key opens the server choice. The chosen server index lives in the static
 * IpUtils.IpIndex and must come back from saved instance state. IpUtils.Ips is set to two stub
 * URLs so the debug screen has exactly two choices.
 */
package com.mellelia.teacher.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mellelia.teacher.R;
import com.mellelia.teacher.ui.DebugActivity;
import com.mellelia.teacher.ui.setting.setting.SettingActivity;
import com.zennoza.zhuoxiao.basics.utils.IpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** About / version and the debug switch. */
public class VersionAndDebugTest extends SettingsTest {

    @Test
    public void aboutShowsTheVersionAndChecksTheServersVersion() throws Exception {
        VersionActivity about = fromMe(R.id.mAboutUs);
        assertEquals("Version 1.1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        click(about, R.id.checkVersion);
        // With no newer version published, the check answers "up to date".
        waitFor("the version answer", () -> "已是最新版本".equals(toast()));
        // Publishing a higher version code makes the same check send the user to the login screen
        // to update.
        server.publishVersion(110001, "1.1.1", new byte[]{1});
        click(about, R.id.checkVersion);
        waitFor("the version answer", () -> "请去登录页面更新下载".equals(toast()));
    }

    @Test
    public void fiveQuickTitleTapsAfterTheUnlockAskForTheKeyThatOpensTheServerChoice() throws Exception {
        // Two server URLs give the debug radio group two buttons; the second is the stub's
        // organisation 2.
        IpUtils.Ips = new String[]{server.url(), server.organisationUrl("2")};
        SettingActivity settings = fromMe(R.id.mSetting);
        tapTitle(settings, 5);
        // Before the unlock, five quick taps open no key dialog.
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("debugDialog"));

        main.findViewById(R.id.mAboutUs).performClick();
        VersionActivity about = openNext(main);
        // A long press on the About title is consumed and unlocks the debug entry on the settings
        // screen that is still open.
        assertTrue(about.findViewById(R.id.base_title).performLongClick());
        tapTitle(settings, 4);
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("debugDialog"));
        // Taps are counted across calls, so the fifth tap here, after four earlier, is the one
        // that opens the dialog.
        tapTitle(settings, 1);
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("debugDialog");
        TextView key = dialog.getView().findViewById(R.id.content);
        // An empty key and a wrong key each only toast, and no screen is started.
        dialog.getView().findViewById(R.id.confirm).performClick();
        assertEquals("请输入密钥", toast());
        key.setText("123456");
        dialog.getView().findViewById(R.id.confirm).performClick();
        assertEquals("密钥错误", toast());
        assertNull(shadowOf(settings).getNextStartedActivity());

        tapTitle(settings, 5);
        dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("debugDialog");
        ((TextView) dialog.getView().findViewById(R.id.content)).setText("225225");
        dialog.getView().findViewById(R.id.confirm).performClick();
        DebugActivity debug = openNext(settings);
        // The accepted key stores the debug-mode flag, and afterwards a single title tap opens the
        // debug screen directly.
        assertTrue(app.getSharedPreferences("debug_mode", Context.MODE_PRIVATE).getBoolean("key_debug_mode", false));
        tapTitle(settings, 1);
        assertEquals(DebugActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        RadioGroup servers = debug.findViewById(R.id.debug_servers);
        assertEquals(2, servers.getChildCount());
        assertTrue(((RadioButton) servers.getChildAt(0)).isChecked());
        // Picking the second button sets the static index to 1 and toasts that server's URL.
        servers.getChildAt(1).performClick();
        assertEquals(1, IpUtils.IpIndex);
        assertEquals(server.organisationUrl("2"), toast());
    }

    @Test
    public void theChosenServerSurvivesTheProcessBeingRebuilt() throws Exception {
        IpUtils.Ips = new String[]{server.url(), server.organisationUrl("2")};
        ActivityController<DebugActivity> debug = Robolectric.buildActivity(DebugActivity.class).setup();
        ((RadioGroup) debug.get().findViewById(R.id.debug_servers)).getChildAt(1).performClick();
        Bundle saved = new Bundle();
        debug.saveInstanceState(saved);
        // Resetting the static index mimics a new process; only the saved bundle can bring the
        // choice back.
        IpUtils.IpIndex = 0;
        Robolectric.buildActivity(DebugActivity.class).create(saved);
        assertEquals(1, IpUtils.IpIndex);
    }

    private static void tapTitle(SettingActivity settings, int times) {
        // Idling before the taps runs pending work, and idling after them commits any dialog
        // transaction so findFragmentByTag can see it.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < times; i++) {
            settings.findViewById(R.id.base_title).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
