/*
 * Tests the password change and the cache cleaning on the settings screen. Input is checked
 * locally first, in a fixed order, then by the server. A saved new password is what the next
 * automatic login uses. The cache sizes come from files the test creates at exact sizes, so the
 * totals shown on the cache screen and the settings screen can be checked to the megabyte.
 */
package com.mellelia.teacher.ui.setting.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.mellelia.teacher.R;
import com.mellelia.teacher.ui.login.LoginActivity;
import com.mellelia.teacher.ui.setting.SettingsTest;
import com.zennoza.zhuoxiao.basics.utils.clean.DataCleanManager;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;

/** Settings: changing the password, cleaning the caches. */
public class SettingActivityTest extends SettingsTest {

    @Test
    public void theNewPasswordIsCheckedChangedOnTheServerAndUsedByTheNextAutoLogin() throws Exception {
        SettingActivity settings = fromMe(R.id.mSetting);
        click(settings, R.id.modifyPassword);
        ChangePasswordActivity change = openNext(settings);
        TextView confirm = change.findViewById(R.id.btn_confirm);

        type(change, R.id.oldPassword, "123456");
        type(change, R.id.newsPassword, "abcdef");
        // Confirm stays disabled until all three fields have text.
        assertFalse(confirm.isEnabled());
        type(change, R.id.newsPasswordAgain, "abcdeg");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        assertEquals("两次输入的新密码不一致", toast());
        // The new password is trimmed before the comparison, so "123456 " equals the old "123456"
        // and is refused.
        type(change, R.id.newsPassword, "123456 ");
        type(change, R.id.newsPasswordAgain, "123456");
        confirm.performClick();
        assertEquals("新密码不能与原始密码相同", toast());
        // Six spaces trim to nothing, which fails the six-character minimum.
        type(change, R.id.oldPassword, "      ");
        confirm.performClick();
        assertEquals("原始密码不能少于6位", toast());

        type(change, R.id.oldPassword, "654321");
        type(change, R.id.newsPassword, "abcdef");
        type(change, R.id.newsPasswordAgain, "abcdef");
        confirm.performClick();
        // A wrong old password is caught only by the server, and the screen stays open for another
        // try.
        waitFor("the server's answer", () -> "原密码错误".equals(toast()));
        assertFalse(change.isFinishing());

        type(change, R.id.oldPassword, "123456");
        confirm.performClick();
        waitFor("the password change", change::isFinishing);
        assertEquals("密码修改成功", toast());
        // Both the stored login preference and the server account now hold the new password.
        assertEquals("abcdef", app.getSharedPreferences("preference", Context.MODE_PRIVATE).getString("password", null));
        assertEquals("abcdef", server.state().find("accounts", "id", "1").get("password").getAsString());

        LoginActivity login = start();
        // Starting again logs in automatically with the new password and goes to the home action.
        assertEquals("android.intent.action.home", nextStarted(login).getAction());
    }

    @Test
    public void eachCacheIsCleanedAloneOrAllAtOnceAndTheSettingsShowTheNewTotal() throws Exception {
        // 3 << 20 is 3 MiB. The four files total 3 + 1 + 2 + 1 = 7 MiB, shown as "7.0MB".
        fill(new File(DataCleanManager.getPublishHomeworkLink(app), "0.png"), 3 << 20);
        fill(new File(DataCleanManager.getCorrectHomeworkLink(app), "0.png"), 1 << 20);
        fill(new File(app.getCacheDir(), "other.tmp"), 2 << 20);
        fill(new File(DataCleanManager.getAudioLink(app), "0.aac"), 1 << 20);
        SettingActivity settings = fromMe(R.id.mSetting);
        assertEquals("7.0MB", ((TextView) settings.findViewById(R.id.cacheSize)).getText().toString());
        click(settings, R.id.clearCache);
        Intent request = shadowOf(settings).peekNextStartedActivityForResult().intent;
        AppCacheActivity cache = openNext(settings);
        assertEquals("3.0MB", ((TextView) cache.findViewById(R.id.homework_size)).getText().toString());
        assertEquals("1.0MB", ((TextView) cache.findViewById(R.id.correct_homework_size)).getText().toString());
        assertEquals("2.0MB", ((TextView) cache.findViewById(R.id.other_cache_size)).getText().toString());
        assertEquals("1.0MB", ((TextView) cache.findViewById(R.id.audioRecord_size)).getText().toString());

        // Clearing the homework cache empties only that folder; a second clear finds nothing.
        click(cache, R.id.homework);
        assertEquals("作业缓存已清理", toast());
        assertEquals("0.0MB", ((TextView) cache.findViewById(R.id.homework_size)).getText().toString());
        assertEquals("1.0MB", ((TextView) cache.findViewById(R.id.correct_homework_size)).getText().toString());
        click(cache, R.id.homework);
        assertEquals("没有可清理的", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(cache).getResultCode());
        // The cache screen sets RESULT_OK; handing it back refreshes the settings total to 7 - 3 =
        // 4 MiB.
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals("4.0MB", ((TextView) settings.findViewById(R.id.cacheSize)).getText().toString());

        // Clearing everything empties all four sizes, and a second clear again finds nothing.
        click(cache, R.id.complete);
        assertEquals("缓存已清理", toast());
        for (int size : new int[]{R.id.homework_size, R.id.correct_homework_size, R.id.other_cache_size, R.id.audioRecord_size}) {
            assertEquals("0.0MB", ((TextView) cache.findViewById(size)).getText().toString());
        }
        click(cache, R.id.complete);
        assertEquals("没有可清理的", toast());
    }

    private static void fill(File file, int bytes) throws Exception {
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives the file the exact size with no data written, which is all the size
            // counts need.
            out.setLength(bytes);
        }
    }
}
