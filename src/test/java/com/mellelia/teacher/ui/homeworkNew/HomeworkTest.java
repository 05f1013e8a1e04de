package com.mellelia.teacher.ui.homeworkNew;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellelia.teacher.MainActivity;
import com.mellelia.teacher.R;
import com.mellelia.teacher.TeacherTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** Base of the homework tab's tests: the teacher signs in at the start screen first. */
public abstract class HomeworkTest extends TeacherTest {

    protected MainActivity main;

    /** Signs in, opens the main screen the way the start screen asks for it and picks the homework tab. */
    protected HomeWorkFragment openTab() {
        main = openMain().get();
        main.findViewById(R.id.radio_three).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return tab(main, 2);
    }

    protected static View listOf(HomeWorkFragment tab, String tag) {
        return tab.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    protected static RecyclerView loaded(View page, int rows) {
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        waitFor(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** From the start to the students of the published homework, as its row opens them. */
    protected HomeworkStudentListActivity openStudents() {
        RecyclerView current = loaded(listOf(openTab(), HomeWorkFragment.CURRENT_HOMEWORK_TAG), 1);
        rows(current).get(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        HomeworkStudentListActivity students = Robolectric.buildActivity(HomeworkStudentListActivity.class, intent).setup().get();
        loaded(students.findViewById(android.R.id.content), 3);
        return students;
    }

    /** The texts of a row's visible TextViews that show one, in layout order. */
    protected static List<String> texts(View row) {
        List<String> texts = new ArrayList<>();
        collect(row, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            if (((TextView) view).length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The row views a RecyclerView shows, laid out first. */
    protected static List<View> rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }
}
