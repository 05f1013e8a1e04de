package com.mellelia.teacher.ui.answerq;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellelia.teacher.MainActivity;
import com.mellelia.teacher.R;
import com.mellelia.teacher.TeacherTest;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** From the start: 王芳 (13800000001) signs in and picks the main screen's Q&A tab; reading its lists. */
public abstract class QaTest extends TeacherTest {

    protected ActivityController<MainActivity> main;
    protected MainActivity host;

    protected FragmentAnswerQ openQaTab() {
        main = openMain();
        host = main.get();
        click(host, R.id.radio_two);
        waitFor("the tab", () -> tab(host, 1) != null && tab(host, 1).getView() != null);
        return tab(host, 1);
    }

    /** The related list's view, once its tab is chosen. */
    protected static View related(Fragment tab) {
        tab.getView().findViewById(R.id.relateAnswer).performClick();
        waitFor("the related tab", () -> {
            Fragment f = tab.getChildFragmentManager().findFragmentByTag("relate_answer");
            return f != null && f.getView() != null;
        });
        return tab.getChildFragmentManager().findFragmentByTag("relate_answer").getView();
    }

    /** The list of a tab of my answers, once it shows. */
    protected static RecyclerView child(Fragment mine, String tag) {
        waitFor(tag, () -> {
            Fragment f = mine.getChildFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return mine.getChildFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.mRecyclerView);
    }

    /** The visible rows' texts (each row's TextViews joined by "|"), once the list has some. */
    protected static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(texts(row(list, i)));
        }
        return rows;
    }

    /** The row view of an adapter position (laid out by rows). */
    protected static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String t = texts(group.getChildAt(i));
                if (!t.isEmpty() && group.getChildAt(i).getVisibility() == View.VISIBLE) {
                    all.append(all.length() == 0 ? "" : "|").append(t);
                }
            }
        }
        return all.toString();
    }

    /** The drop-down shown last: its list of choices. */
    protected static RecyclerView dropDown() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (RecyclerView) popup.getContentView();
    }

    /** Closes the drop-down shown last without a choice (a touch outside it). */
    protected static void closeDropDown() {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
    }

    protected static void clickRow(RecyclerView list, int position) {
        rows(list);
        row(list, position).performClick();
    }

    protected static Intent chatStarted(MainActivity host) {
        return shadowOf(host).getNextStartedActivityForResult().intent;
    }
}
