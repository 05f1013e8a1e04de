/*
 * Drives the homework tab from a signed-in main screen through its current and history lists. It
 * checks each list's row texts, the intents a row starts, and the screens built from those
 * intents. Each test starts at openTab from the shared base and uses loaded to wait for a given
 * row count. Server data is then changed in place, or a path refused, before a refresh, and the
 * test checks the pull's outcome or the empty-list view.
 */
package com.mellelia.teacher.ui.homeworkNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.HistoryHomeWorkOutsideInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The homework tab of the main screen, its current and history lists and a class's homework. */
public class HomeWorkFragmentTest extends HomeworkTest {

    @Test
    public void currentTabListsThePublishedHomeworkAndARowOpensItsStudents() {
        HomeWorkFragment tab = openTab();
        RecyclerView list = loaded(listOf(tab, HomeWorkFragment.CURRENT_HOMEWORK_TAG), 1);
        List<String> row = texts(rows(list).get(0));
        // Only the first four texts are compared; subList leaves out any further visible texts in
        // the row.
        assertEquals(Arrays.asList("三年级语文提高班", "第1次作业", "抄写第三课生字，每个写三遍。", "提交：2/3"), row.subList(0, 4));

        rows(list).get(0).performClick();
        ShadowActivity.IntentForResult students = shadowOf(main).getNextStartedActivityForResult();
        // The mask keeps the low 16 bits because, with the support library, a request started from
        // a fragment carries the fragment's index in the upper bits of the code the activity sees.
        assertEquals(308, students.requestCode & 0xffff);
        assertEquals(HomeworkStudentListActivity.class.getName(), students.intent.getComponent().getClassName());
        assertEquals("1", students.intent.getStringExtra("key_homework_id"));
        assertEquals("1", students.intent.getStringExtra("key_class_id"));
        assertEquals("三年级语文提高班", students.intent.getStringExtra("key_class_name"));
        // The 0 default means a missing count extra fails the check instead of matching by
        // accident.
        assertEquals(3, students.intent.getIntExtra("key_class_tatal_student_number", 0));
    }

    @Test
    public void historyTabListsTheClassesAndAClassListsItsHomework() {
        HomeWorkFragment tab = openTab();
        ((ViewGroup) tab.getView().findViewById(R.id.navigation)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView classes = loaded(listOf(tab, HomeWorkFragment.HISTORY_HOMEWORK_TAG), 2);
        assertEquals(Arrays.asList("三年级语文提高班"), texts(rows(classes).get(0)));
        assertEquals(Arrays.asList("四年级数学一对一"), texts(rows(classes).get(1)));

        rows(classes).get(0).performClick();
        Intent hours = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeworkClassHourActivity.class.getName(), hours.getComponent().getClassName());
        // The class travels whole as a serializable extra, so its id is read from the deserialized
        // object.
        assertEquals("1", ((HistoryHomeWorkOutsideInfo) hours.getSerializableExtra("key_class_data")).id);
        // The hour screen is built from the exact intent the tab started, so it sees the same
        // extras a real launch would.
        HomeworkClassHourActivity classHours = Robolectric.buildActivity(HomeworkClassHourActivity.class, hours).setup().get();
        RecyclerView homework = loaded(classHours.findViewById(android.R.id.content), 1);
        assertEquals(Arrays.asList("第1次作业", "提交：2/3"), texts(rows(homework).get(0)));

        rows(homework).get(0).performClick();
        Intent students = shadowOf(classHours).getNextStartedActivity();
        assertEquals(HomeworkStudentListActivity.class.getName(), students.getComponent().getClassName());
        assertEquals("1", students.getStringExtra("key_homework_id"));
        assertEquals("1", students.getStringExtra("key_class_id"));
        assertEquals("三年级语文提高班", students.getStringExtra("key_class_name"));
        assertEquals(3, students.getIntExtra("key_class_tatal_student_number", 0));

        // The second class's hour screen is expected to load no homework, so the test waits for
        // noData to become visible instead of counting rows.
        rows(classes).get(1).performClick();
        HomeworkClassHourActivity none = Robolectric.buildActivity(HomeworkClassHourActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View noData = none.findViewById(R.id.noData);
        waitFor("the empty list", () -> noData.getVisibility() == View.VISIBLE);

        // Refusing the reload path afterwards makes the same screen's next pull finish as a
        // failure, which pull reports as false.
        server.post("/mobile/teacher/getHistoryHomeworkByClassId", REFUSED);
        assertFalse(pull(none.findViewById(R.id.smartRefreshLayout)));
    }

    @Test
    public void pullToRefreshReloadsAndAnEmptyListShowsNoData() {
        HomeWorkFragment tab = openTab();
        View page = listOf(tab, HomeWorkFragment.CURRENT_HOMEWORK_TAG);
        RecyclerView list = loaded(page, 1);
        assertEquals(View.GONE, page.findViewById(R.id.noData).getVisibility());
        settle();

        // Changing the only homework's status is expected to drop it from the current list, so the
        // reload comes back with zero rows.
        server.state().find("homeworks", "id", "1").addProperty("status", 2);
        ((SmartRefreshLayout) page.findViewById(R.id.smartRefreshLayout)).autoRefresh();
        waitFor("the reload", () -> {
            // Each poll moves the main looper on by 100 ms, so the refresh and its response
            // callback can progress between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getAdapter().getItemCount() == 0;
        });
        assertTrue(page.findViewById(R.id.noData).getVisibility() == View.VISIBLE);

        // a refused reload of either tab finishes its pull as a failure
        server.post("/homework/findHwPublishByuserId", REFUSED);
        assertFalse(pull(page.findViewById(R.id.smartRefreshLayout)));
        ((ViewGroup) tab.getView().findViewById(R.id.navigation)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View history = listOf(tab, HomeWorkFragment.HISTORY_HOMEWORK_TAG);
        // Waiting for both classes first ensures the history page's initial load is done before
        // its reload is refused.
        loaded(history, 2);
        server.post("/mobile/teacher/getAllMyClasses", REFUSED);
        assertFalse(pull(history.findViewById(R.id.smartRefreshLayout)));
    }
}
