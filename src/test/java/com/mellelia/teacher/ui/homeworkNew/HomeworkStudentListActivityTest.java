/*
 * Checks the student list of the one published homework, reached through openStudents from the
 * shared base. It covers the header row and one row per student with its state, then a reload with
 * no submissions. It also covers touch routing to the back button, the resend to students without
 * a submission, and the state a row's detail screen returns. Server data is edited in place
 * through server.state() before a refresh, to change what the next load sees.
 */
package com.mellelia.teacher.ui.homeworkNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.mellelia.teacher.R;
import com.mellelia.teacher.ui.homework.HomeworkDetailListActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The students of a published homework, opened from its row on the homework tab. */
public class HomeworkStudentListActivityTest extends HomeworkTest {

    @Test
    public void headerShowsThePublishAndEachStudentHasARowWithItsState() {
        // openStudents has already waited for three rows: the header at index 0, then the two
        // student rows.
        HomeworkStudentListActivity activity = openStudents();
        List<View> rows = rows((RecyclerView) activity.findViewById(R.id.mRecyclerView));
        View header = rows.get(0);
        assertEquals(Arrays.asList("作业内容", "抄写第三课生字，每个写三遍。", "1\"", "未提交：1人"), texts(header));
        assertEquals(1, ((ViewGroup) header.findViewById(R.id.hw_publish_images)).getChildCount());
        List<String> first = texts(rows.get(1));
        assertEquals(Arrays.asList("张小明", "待批改"), Arrays.asList(first.get(0), first.get(2)));
        // The submit time is matched by pattern, so either of two days is accepted and the hours
        // and minutes may be any digits.
        assertTrue(first.get(1).matches("2024/06/1[45] \\d\\d:\\d\\d"));
        List<String> second = texts(rows.get(2));
        assertEquals(Arrays.asList("刘思雨", "订正待批改"), Arrays.asList(second.get(0), second.get(2)));

        // a reload without submissions counts nobody as submitted
        for (JsonObject submission : server.state().where("submissions", "homework", "1")) {
            // Pointing every submission away from homework 1 leaves it with none on the next load,
            // so only the header row remains afterwards.
            submission.addProperty("homework", "none");
        }
        ((SmartRefreshLayout) activity.findViewById(R.id.smartRefreshLayout)).autoRefresh();
        waitFor("the reload", () -> rows((RecyclerView) activity.findViewById(R.id.mRecyclerView)).size() == 1);
        // The header's fourth text now carries the no-submission message in place of the
        // not-submitted count.
        assertEquals("暂无学生提交", texts(rows((RecyclerView) activity.findViewById(R.id.mRecyclerView)).get(0)).get(3));

        // a finger on 返回 closes the screen; the resend beside it is not touched
        View back = activity.findViewById(R.id.base_back);
        // The back view's centre is computed in window coordinates. A down and an up are then sent
        // through the decor view, so the touch is routed by position the way a finger would be,
        // rather than by performClick on the view.
        int[] at = new int[2];
        back.getLocationInWindow(at);
        float x = at[0] + back.getWidth() / 2f, y = at[1] + back.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        settle();
        // No resent entry on the homework shows that the neighbouring resend control did not take
        // the touch.
        assertFalse(server.state().find("homeworks", "id", "1").has("resent"));
    }

    @Test
    public void resendGoesToTheStudentsWhoHaveNotSubmitted() {
        HomeworkStudentListActivity activity = openStudents();
        // The complete button sends the resend.
        click(activity, R.id.complete);
        waitFor("the resend", () -> "补发作业成功".equals(toast()));
        JsonObject resent = server.state().find("homeworks", "id", "1").getAsJsonArray("resent").get(0).getAsJsonObject();
        // Only student 3, the one without a submission, receives the resend; the students are
        // stored as a JSON array of string ids.
        assertEquals("[\"3\"]", resent.get("students").toString());

        server.post("/homework/queryByClassIdAndHomeworkId", REFUSED);
        assertFalse(pull(activity.findViewById(R.id.smartRefreshLayout)));
    }

    @Test
    public void aRowOpensTheDetailAndTheReturnedStateUpdatesIt() {
        HomeworkStudentListActivity activity = openStudents();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        rows(list).get(1).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        // This code is compared unmasked because the activity itself starts the detail screen, not
        // a fragment.
        assertEquals(309, detail.requestCode);
        assertEquals(HomeworkDetailListActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("hw1-s1", detail.intent.getStringExtra("sessionid"));
        assertEquals("张小明", detail.intent.getStringExtra("title"));
        assertEquals("student1", detail.intent.getStringExtra("accid"));

        // Returning RESULT_OK with correction state 2 for the first student is expected to relabel
        // that row as corrected.
        shadowOf(activity).receiveResult(detail.intent, Activity.RESULT_OK,
                new Intent().putExtra("key_result_correct_homework", 2));
        assertTrue(texts(rows(list).get(1)).contains("已批改"));
    }
}
