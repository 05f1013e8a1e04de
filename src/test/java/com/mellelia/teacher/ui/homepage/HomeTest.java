package com.mellelia.teacher.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mellelia.teacher.MainActivity;
import com.mellelia.teacher.R;
import com.mellelia.teacher.TeacherTest;
import com.mellelia.teacher.ui.audio.Recorder;
import com.mellelia.teacher.ui.dialog.ExitDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Base of the home tab's tests: 王芳 signs in at the start screen and the home tab opens. */
public abstract class HomeTest extends TeacherTest {

    protected MainActivity main;
    protected View homeView;

    /** Signs in as 王芳; the main screen opens on the home tab, its first list loaded. */
    protected FragmentHompage home() {
        main = openMain().get();
        idle();
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        FragmentHompage home = tab(main, 0);
        homeView = home.getView();
        return home;
    }

    protected RecyclerView homeList;

    /** Opens the attendance of the home list's first row. */
    protected StudentSignActivity openSign(int tab) throws Exception {
        if (main == null) {
            home();
            homeList = homeView.findViewById(R.id.mRecyclerView);
        }
        if (tab == 1) {
            ((TabLayout) homeView.findViewById(R.id.tablayout)).getTabAt(1).select();
            idle();
            waitFor("the one-to-ones", () -> !rows(homeList).isEmpty() && texts(rows(homeList).get(0)).contains("四年级数学一对一"));
        }
        rows(homeList).get(0).performClick();
        return openNext(main);
    }

    protected static View row(StudentSignActivity sign, int index) {
        return rows((RecyclerView) sign.findViewById(R.id.recyclerView)).get(index);
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Confirms the ExitDialog the screen shows under this tag; answers its question. */
    protected static String confirm(FragmentActivity screen, String tag) {
        idle();
        View dialog = ((ExitDialog) dialog(screen, tag)).getView();
        String question = text(dialog, R.id.tv_content);
        dialog.findViewById(R.id.tv_confirm).performClick();
        idle();
        return question;
    }

    protected static StudentSignActivity startClass(StudentSignActivity sign) {
        row(sign, 0).findViewById(R.id.classOver).performClick();
        assertEquals("确定开始上课？", confirm(sign, "dialog"));
        assertEquals("上课请求成功", toast());
        return sign;
    }

    /**
     * Holds the recorder view pressed for some seconds. The microphone's part is played by the
     * test: the recording's file gets the bytes of the server's sample voice.
     */
    protected void recordVoice(Activity screen, View recorder, int seconds) throws Exception {
        long now = SystemClock.uptimeMillis();
        recorder.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        recorder.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        Field field = screen.getClass().getDeclaredField("mRecorder");
        field.setAccessible(true);
        Files.write(Paths.get(((Recorder) field.get(screen)).getFilePath()), server.state().file("/uploaded/hw1-s1-voice.amr"));
    }

    /** A picture file the system's picker hands back. */
    protected Uri picture(String name) throws Exception {
        File file = new File(app.getExternalCacheDir(), name);
        Files.write(file.toPath(), server.state().file("/uploaded/hw1-s1-page1.png"));
        return Uri.fromFile(file);
    }

    /** Hands a finished screen's result back to the screen that started it with this intent. */
    protected static void returnResult(Activity to, Intent started, Activity finished) {
        shadowOf(to).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    protected static DialogFragment dialog(FragmentActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The lesson of a class the server holds last. */
    protected JsonObject lastRecord(String classId) {
        List<JsonObject> records = server.state().where("classRecords", "classId", classId);
        return records.get(records.size() - 1);
    }

    /** The rows a RecyclerView shows, in adapter order, laid out first. */
    protected static List<View> rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                rows.add(holder.itemView);
            }
        }
        return rows;
    }

    /** The texts of a view's visible TextViews, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
