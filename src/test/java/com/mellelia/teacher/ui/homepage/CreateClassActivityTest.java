/*
 * Creates classes through the home tab's menu and checks both a full creation and every validation
 * stop. openCreate picks a menu entry and builds the CreateClassActivity that was started. pick,
 * pickDate and pickTime each fill one field through its dialog, then idle so the choice is applied
 * before the next step. The first test follows a new class to the test server, its class-code
 * dialog and the reloaded home list. The second checks the toast for each missing field, in form
 * order, and how back behaves with and without input.
 */
package com.mellelia.teacher.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;
import com.mellelia.teacher.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Creating a class or a one-to-one from the home tab. */
public class CreateClassActivityTest extends HomeTest {

    private CreateClassActivity openCreate(String menuEntry) throws Exception {
        View view = home().getView();
        view.findViewById(R.id.complete).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        // The label "建班课" picks the class entry, and any other label picks the one-to-one entry;
        // asserting the label makes a wrong entry fail here.
        TextView entry = menu.getContentView().findViewById(menuEntry.equals("建班课")
                ? R.id.tv_create_class : R.id.tv_create_one_to_one);
        assertEquals(menuEntry, entry.getText().toString());
        entry.performClick();
        return openNext(main);
    }

    private static void pick(CreateClassActivity create, int row, int index) {
        // While the grades and courses are still loading, a tap only asks for them again.
        waitFor("the wheel", () -> {
            if (dialog(create, "selectGlade") == null) {
                click(create, row);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Re-taps the row until the wheel dialog tagged selectGlade exists; grades and courses
            // both use that tag.
            return dialog(create, "selectGlade") != null;
        });
        View wheel = dialog(create, "selectGlade").getView();
        ((WheelView) wheel.findViewById(R.id.wheelView)).setValue(index);
        // The confirm button applies the wheel's value to the form and closes the dialog.
        wheel.findViewById(R.id.comfirm).performClick();
        idle();
    }

    private static void pickDate(CreateClassActivity create, int year, int month, int day) {
        click(create, R.id.rl_startClassTime);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 8 is September.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void pickTime(CreateClassActivity create, int id, int hour, int minute) {
        click(create, id);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aNewClassShowsItsCodeAndIsListedBackHome() throws Exception {
        CreateClassActivity create = openCreate("建班课");
        assertEquals("创建班课", create.getTitle().toString());
        pick(create, R.id.rl_grade, 1);
        pick(create, R.id.rl_cource, 2);
        // 2 September 2024 is a Monday, which is why the stored class's courseDate is "每周一".
        pickDate(create, 2024, 8, 2);
        pickTime(create, R.id.startTime, 15, 30);
        pickTime(create, R.id.stopTime, 16, 45);
        type(create, R.id.classDuration, "16");
        click(create, R.id.tvCreate);
        idle();

        // The new class is found by the class number 200002 that the test server gave it.
        JsonObject cls = server.state().find("classes", "classno", "200002");
        assertEquals("二年级英语班", cls.get("name").getAsString());
        assertEquals("15:30", cls.get("from").getAsString());
        assertEquals("每周一", cls.get("courseDate").getAsString());
        View code = dialog(create, "createClassDialogFragment").getView();
        assertTrue(((TextView) code.findViewById(R.id.content)).getText().toString().startsWith("您的班级号是200002,"));
        // Back is ignored on the code dialog, so it stays open; tapping the code copies it to the
        // clipboard.
        dialog(create, "createClassDialogFragment").getDialog().onBackPressed();
        assertTrue(dialog(create, "createClassDialogFragment").getDialog().isShowing());
        code.findViewById(R.id.content).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("200002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The dialog's own button finishes the create screen, whose result is then handed to the
        // main screen; the reloaded list has the new class first.
        code.findViewById(R.id.tvCreate).performClick();
        assertTrue(create.isFinishing());

        returnResult(main, create.getIntent(), create);
        RecyclerView list = homeView.findViewById(R.id.mRecyclerView);
        waitFor("the new class listed", () -> texts(rows(list).get(0)).contains("二年级英语班"));
    }

    @Test
    public void eachMissingFieldHasItsToastAndLeavingWithInputAsksFirst() throws Exception {
        CreateClassActivity create = openCreate("新建一对一");
        assertEquals("创建一对一", create.getTitle().toString());
        // With nothing entered, back leaves at once and asks nothing.
        create.onBackPressed();
        assertTrue(create.isFinishing());

        create = openCreate("新建一对一");
        // Each create tap stops at the first missing field, in form order: grade, course, start
        // date, start time, end time. Filling one field moves the toast on to the next.
        click(create, R.id.tvCreate);
        assertEquals("请选择班课的年级", toast());
        pick(create, R.id.rl_grade, 0);
        click(create, R.id.tvCreate);
        assertEquals("请选择班课的科目", toast());
        pick(create, R.id.rl_cource, 0);
        click(create, R.id.tvCreate);
        assertEquals("请输入班课开始时间", toast());
        pickDate(create, 2024, 8, 2);
        click(create, R.id.tvCreate);
        assertEquals("请输入上课时间", toast());
        pickTime(create, R.id.startTime, 8, 0);
        click(create, R.id.tvCreate);
        assertEquals("请输入下课时间", toast());
        // Stopped at the end time, the form never reached the server.
        assertNull(server.state().find("classes", "classno", "200002"));

        create.onBackPressed();
        // Once any input exists, back first asks whether to drop the edit, in the dialog tagged
        // "dialog"; after that the screen is finishing.
        assertEquals("是否放弃此次编辑？", confirm(create, "dialog"));
        assertTrue(create.isFinishing());
    }
}
