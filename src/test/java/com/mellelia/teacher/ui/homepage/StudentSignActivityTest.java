/*
 * Drives the attendance screen of the home list's first class, a group class of three students,
 * through starting, signing and ending. Each step checks both the screen and the server's last
 * lesson record for class 1. The first test also hands the screen's result back to the main
 * screen, which shows the home row's name marked while the class runs and plain after it ends. The
 * second test checks the refusals when steps come in the wrong order: signing, commenting and
 * ending too early, and batch signing once everyone is signed.
 */
package com.mellelia.teacher.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.mellelia.teacher.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Attendance of a class: starting it, signing, the count line and ending it. */
public class StudentSignActivityTest extends HomeTest {

    @Test
    public void aClassStartsIsSignedInABatchAndEnds() throws Exception {
        StudentSignActivity sign = openSign(0);
        assertEquals("我的班课", sign.getTitle().toString());
        // The header row's visible texts in layout order; the time is read from the row itself
        // rather than fixed.
        assertEquals(Arrays.asList("三年级语文提高班(语文)", "第2次课", text(row(sign, 0), R.id.time), "上课",
                "学员数3,请假0,实到0", "批量签到", "布置作业"), texts(row(sign, 0)));
        startClass(sign);
        assertEquals("下课", text(row(sign, 0), R.id.classOver));
        assertNotNull(lastRecord("1").get("classStartTime").getAsString());
        // Going back finishes the screen with a result, and returnResult delivers it to the main
        // screen, whose first home row then shows the running class.
        sign.onBackPressed();
        returnResult(main, sign.getIntent(), sign);
        assertEquals("三年级语文提高班（上课中）", text(rows(homeList).get(0), R.id.tv_className));

        // main is already set, so openSign skips signing in and reuses homeList.
        sign = openSign(0);
        assertEquals("下课", text(row(sign, 0), R.id.classOver));
        row(sign, 0).findViewById(R.id.batchHandle).performClick();
        assertEquals(View.VISIBLE, sign.findViewById(R.id.bottomLayout).getVisibility());
        assertEquals(View.VISIBLE, row(sign, 1).findViewById(R.id.iv_sele).getVisibility());
        // Only student row 1 is selected before sign all, so rows 2 and 3 stay unknown.
        row(sign, 1).performClick();
        click(sign, R.id.tvAllSign);
        idle();
        assertEquals(Arrays.asList("已签到", "未知", "未知"), Arrays.asList(text(row(sign, 1), R.id.sign_btn),
                text(row(sign, 2), R.id.sign_btn), text(row(sign, 3), R.id.sign_btn)));
        // 3 students, 0 on leave, 1 present after the single batch sign.
        assertEquals("学员数3,请假0,实到1", text(row(sign, 0), R.id.studentSignNum));
        assertEquals(View.GONE, sign.findViewById(R.id.bottomLayout).getVisibility());
        JsonObject signs = lastRecord("1").getAsJsonObject("signs");
        // The lesson record stores 2 for the signed student and 8 for each unsigned one.
        assertEquals(Arrays.asList(2, 8, 8), Arrays.asList(signs.get("1").getAsInt(), signs.get("2").getAsInt(),
                signs.get("3").getAsInt()));

        row(sign, 0).findViewById(R.id.classOver).performClick();
        // No homework was published, so ending asks the no-homework question under the toClassOver
        // tag.
        assertEquals("还没有布置作业，确定下课？", confirm(sign, "toClassOver"));
        assertEquals("下课请求成功", toast());
        assertTrue(sign.isFinishing());
        assertNotNull(lastRecord("1").get("classEndTime").getAsString());
        returnResult(main, sign.getIntent(), sign);
        assertEquals("三年级语文提高班", text(rows(homeList).get(0), R.id.tv_className));
    }

    @Test
    public void signingWaitsForTheClassAndEndingForEverySign() throws Exception {
        StudentSignActivity sign = openSign(0);
        // Batch handling before the start is refused, and the class has to start first.
        row(sign, 0).findViewById(R.id.batchHandle).performClick();
        assertEquals("上课后才能签到", toast());
        // classroomCase is the comment action on a student row; it needs the class started and
        // then the student signed.
        row(sign, 2).findViewById(R.id.classroomCase).performClick();
        assertEquals("上课后才能评论", toast());
        startClass(sign);
        row(sign, 2).findViewById(R.id.classroomCase).performClick();
        assertEquals("点击签到后才可评论", toast());
        // Ending while students are unsigned is refused.
        row(sign, 0).findViewById(R.id.classOver).performClick();
        assertEquals("请给学生签到后重试", toast());

        row(sign, 0).findViewById(R.id.batchHandle).performClick();
        click(sign, R.id.tv_checkAll);
        // The check-all button is selected after the tap, so sign all covers all three students.
        assertTrue(sign.findViewById(R.id.tv_checkAll).isSelected());
        click(sign, R.id.tvAllSign);
        idle();
        List<String> buttons = Arrays.asList(text(row(sign, 1), R.id.sign_btn), text(row(sign, 2), R.id.sign_btn),
                text(row(sign, 3), R.id.sign_btn));
        assertEquals(Arrays.asList("已签到", "已签到", "已签到"), buttons);
        assertEquals("学员数3,请假0,实到3", text(row(sign, 0), R.id.studentSignNum));
        // Once every student is signed, batch mode is refused and the screen stays open.
        row(sign, 0).findViewById(R.id.batchHandle).performClick();
        assertEquals("已完成签到", toast());
        assertFalse(sign.isFinishing());
    }
}
