/*
 * Exercises the Q&A tab against the test server's data. It covers the related list with its
 * subject, grade and date drop-downs, a teacher with no class, header lists without grades,
 * refused pulls, and the three my-answers lists with the chat they open. Each test changes the
 * server's records or routes before acting. Because loading happens off the main thread, it then
 * waits for the expected row count rather than checking at once. marks reads which rows of an open
 * drop-down are selected.
 */
package com.mellelia.teacher.ui.answerq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.DataState;
import com.mellelia.teacher.ui.answerq.chat.P2PChatActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The Q&A tab's related list with its drop-downs, and the my-answers tabs. */
public class QaTabTest extends QaTest {

    /**
     * Loads the related list, then narrows it by subject, by grade, through a reload that resets
     * the subject mark, and by date. Each filter stays in force for the steps after it.
     */
    @Test
    public void relatedListLoadsAndTheDropDownsFilterIt() {
        View tab = related(openQaTab());
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        waitFor("the related questions", () -> rows(list).size() == 3);
        List<String> rows = rows(list);
        // The row itself is the failure message, so a failing check prints the whole row.
        assertTrue(rows.get(0), rows.get(0).startsWith("赵一诺|四年级数学一对一|3/4 和 2/3 哪个大？|"));
        assertTrue(rows.get(0), rows.get(0).endsWith("收藏 1人"));
        assertTrue(rows.get(2), rows.get(2).startsWith("张小明|三年级语文提高班|老师，“必”字先写哪一笔？|"));

        // subject: "全部" is marked at first; picking 数学 moves the mark and filters
        settle();
        tab.findViewById(R.id.btn_className).performClick();
        assertEquals(Arrays.asList("全部", "语文", "数学"), rows(dropDown()));
        assertEquals(Arrays.asList(true, false, false), marks(dropDown()));
        // Row 2 is 数学. Picking it relabels the button and reloads the list down to one question.
        clickRow(dropDown(), 2);
        waitFor("数学 only", () -> rows(list).size() == 1);
        assertTrue(rows(list).get(0).startsWith("赵一诺|"));
        assertEquals("数学", ((TextView) tab.findViewById(R.id.btn_className)).getText().toString());
        tab.findViewById(R.id.btn_className).performClick();
        // Reopened, the drop-down marks the row last picked, not the first one.
        assertEquals(Arrays.asList(false, false, true), marks(dropDown()));
        closeDropDown();

        // grade: 三年级 with 数学 leaves nothing
        tab.findViewById(R.id.btn_grade).performClick();
        assertEquals(Arrays.asList("全部", "三年级", "四年级"), rows(dropDown()));
        clickRow(dropDown(), 1);
        waitFor("no questions", () -> tab.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
        // The adapter is emptied as well, not left holding the earlier rows behind the empty view.
        assertEquals(0, list.getAdapter().getItemCount());
        // the header lists reload after a new class: the mark starts again at "全部"
        DataState.getInstance().setCorrelationAnswerIsClassNumChange(true);
        ((SmartRefreshLayout) tab.findViewById(R.id.smartRefreshLayout)).autoRefresh();
        // The flag is cleared once the header lists have reloaded, which is the signal waited for
        // here.
        waitFor("the reloaded header", () -> !DataState.getInstance().isCorrelationAnswerIsClassNumChange());
        settle();
        tab.findViewById(R.id.btn_className).performClick();
        clickRow(dropDown(), 1);
        tab.findViewById(R.id.btn_className).performClick();
        // The mark sits on the row just picked, showing the reload had reset the selection before
        // this pick.
        assertEquals(Arrays.asList(false, true, false), marks(dropDown()));
        clickRow(dropDown(), 0);
        // Picking row 0 removes the subject filter and puts back the button's default label.
        assertEquals("科目", ((TextView) tab.findViewById(R.id.btn_className)).getText().toString());
        // Grade 三年级 is still picked, so two questions remain.
        waitFor("三年级's questions", () -> rows(list).size() == 2);
        // the list's requests are not cancelled: an earlier answer must not land after the next one
        settle();

        // date: a question from the first of the month shows this month, and today only on the 1st
        long monthStart = LocalDate.now().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // deepCopy leaves the stored question 2 unchanged; the copy loses its id so it is added as
        // a record of its own.
        JsonObject old = server.state().find("questions", "id", "2").deepCopy();
        old.remove("id");
        old.addProperty("createDate", monthStart);
        server.state().add("questions", old);
        tab.findViewById(R.id.btn_date).performClick();
        // The date drop-down has no 全部 row; it offers only today, this week and this month.
        assertEquals(Arrays.asList("今天", "当周", "本月"), rows(dropDown()));
        clickRow(dropDown(), 2);
        assertEquals("本月", ((TextView) tab.findViewById(R.id.btn_date)).getText().toString());
        // With 三年级 still picked, the added question joins the two already listed, giving 3 rows.
        waitFor("this month's questions", () -> rows(list).size() == 3);
        tab.findViewById(R.id.btn_date).performClick();
        clickRow(dropDown(), 0);
        // The count is 3 only on the 1st, when the copy dated at that midnight also falls on
        // today. On the 15th, for example, it is 2.
        int today = LocalDate.now().getDayOfMonth() == 1 ? 3 : 2;
        waitFor("today's questions", () -> rows(list).size() == today);
    }

    /**
     * Moves every class of teacher 11 to another teacher, checks that the drop-downs refuse to
     * open, then gives class 1 back and pulls to reload.
     */
    @Test
    public void withoutAClassTheDropDownsAskForOneAndAPullReloads() {
        for (JsonObject c : server.state().where("classes", "teacher", "11")) {
            c.addProperty("teacher", "none");
        }
        View tab = related(openQaTab());
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        waitFor("an empty list", () -> tab.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
        settle();
        // All three buttons give the same toast while no class exists.
        for (int id : new int[]{R.id.btn_className, R.id.btn_grade, R.id.btn_date}) {
            tab.findViewById(id).performClick();
            assertEquals("请先去创建班级", toast());
        }

        // Only class 1 comes back, so the reload finds two questions.
        server.state().find("classes", "id", "1").addProperty("teacher", "11");
        ((SmartRefreshLayout) tab.findViewById(R.id.smartRefreshLayout)).autoRefresh();
        waitFor("the reloaded questions", () -> rows(list).size() == 2);
        assertEquals(View.GONE, tab.findViewById(R.id.noData).getVisibility());
        settle();
        tab.findViewById(R.id.btn_className).performClick();
        // With a single class the subject drop-down holds one row and no 全部 row.
        assertEquals(Arrays.asList("语文"), rows(dropDown()));
        closeDropDown();
    }

    /**
     * Replaces the header-list route with one that sends subjects but no grade list, then refuses
     * the question route and pulls.
     */
    @Test
    public void headerListsWithoutGradesLoadAndARefusedPullShowsItFailed() {
        server.post("/mobile/teacher/getCourseAndGradeByUserId", req -> {
            JsonObject data = new JsonObject();
            // Only scourseName is set. The test shows the tab still loads and fills the subject
            // drop-down without a grade key.
            data.add("scourseName", JsonParser.parseString("[{\"name\":\"语文\",\"id\":\"1\"}]"));
            return data;
        });
        View tab = related(openQaTab());
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        waitFor("the related questions", () -> rows(list).size() == 3);
        settle();
        tab.findViewById(R.id.btn_className).performClick();
        assertEquals(Arrays.asList("语文"), rows(dropDown()));
        closeDropDown();

        server.post("/mobile/answerquestion/teacher/getTeacherListAQ", REFUSED);
        // pull returns the header's success flag. It is false here, and the three rows loaded
        // earlier stay in the list.
        assertFalse(pull(tab.findViewById(R.id.smartRefreshLayout)));
        assertEquals(3, rows(list).size());
    }

    /**
     * Gives student 1 a stored photo and opens the unanswered list and its chat. It then marks the
     * question answered on the server, returns RESULT_OK, and checks the answered and favourite
     * lists.
     */
    @Test
    public void myAnswersTabsListTheirQuestionsAndOpenTheChat() {
        // The bytes of an already stored file are saved under a new name, and the returned path
        // becomes the student's photoUrl.
        String photo = server.state().store("zhang.png", server.state().file("/uploaded/org2.png"));
        server.state().find("students", "id", "1").addProperty("photoUrl", photo);
        Fragment tab = openQaTab();
        Fragment mine = tab.getChildFragmentManager().findFragmentByTag("my_answer");
        RecyclerView notAnswered = child(mine, "not_answer");
        waitFor("the unanswered questions", () -> rows(notAnswered).size() == 1);
        assertTrue(rows(notAnswered).get(0).startsWith("张小明|三年级语文提高班|"));
        // the row shows its student's photo
        Object photoRequest = notAnswered.getChildAt(0).findViewById(R.id.headerImage).getTag();
        // The view's tag holds the image load request. Its model field must be the full address:
        // the server url joined with the photo path minus its first character.
        assertEquals(server.url() + photo.substring(1), ReflectionHelpers.getField(photoRequest, "model"));
        clickRow(notAnswered, 0);
        Intent chat = chatStarted(host);
        assertEquals(P2PChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("student1", chat.getStringExtra("account"));
        assertEquals("1", chat.getStringExtra("key_seid"));
        // The input box is on only for an unanswered question; the chat opened from the answered
        // list below has it off.
        assertTrue(chat.getBooleanExtra("key_input_box_state", false));
        assertEquals(1, chat.getIntExtra("key_answer_status", 0));
        assertNotNull(chat.getSerializableExtra("anchor"));

        // answered meanwhile: the list reloads when the chat comes back with RESULT_OK
        server.state().find("questions", "id", "1").addProperty("statusid", 3);
        // The question already has status 3 on the server when this result arrives, so the reload
        // it triggers finds nothing unanswered.
        shadowOf(host).receiveResult(chat, Activity.RESULT_OK, new Intent().putExtra("is_select", false));
        waitFor("an empty list", () -> notAnswered.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.noData).getVisibility());

        // The navigation's children are the three lists in order: unanswered, answered,
        // favourites. The first child of each one carries the selected state.
        ViewGroup navigation = mine.getView().findViewById(R.id.navigation);
        navigation.getChildAt(1).performClick();
        RecyclerView answered = child(mine, "already_answer");
        waitFor("the answered questions", () -> rows(answered).size() == 2);
        assertTrue(((ViewGroup) navigation.getChildAt(1)).getChildAt(0).isSelected());
        assertFalse(((ViewGroup) navigation.getChildAt(0)).getChildAt(0).isSelected());
        clickRow(answered, 0);
        // A default of true makes the check fail if the extra is absent, so the answered chat must
        // send false explicitly.
        assertFalse(chatStarted(host).getBooleanExtra("key_input_box_state", true));

        navigation.getChildAt(2).performClick();
        RecyclerView favourites = child(mine, "already_collect");
        waitFor("the favourites", () -> rows(favourites).size() == 1);
        assertTrue(rows(favourites).get(0).startsWith("刘思雨|"));

        server.post("/mobile/answerquestion/getMyAQFavorite", REFUSED);
        // The list's parent is its refresh layout; with the favourites route refused, the pull
        // ends as a failure.
        assertFalse(pull((View) favourites.getParent()));
    }

    /**
     * rows runs first with its result discarded, so the rows are in place before each row's tv
     * view is read. The list has one entry per adapter item.
     */
    private static List<Boolean> marks(RecyclerView dropDown) {
        rows(dropDown);
        Boolean[] marks = new Boolean[dropDown.getAdapter().getItemCount()];
        for (int i = 0; i < marks.length; i++) {
            marks[i] = row(dropDown, i).findViewById(R.id.tv).isSelected();
        }
        return Arrays.asList(marks);
    }
}
