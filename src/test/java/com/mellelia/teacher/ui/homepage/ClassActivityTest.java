/*
 * Signs in, then starts ClassActivity directly with a full set of class extras, and checks how the
 * screen formats them. It also checks that the publish-homework row only opens publishing when the
 * class has students. The student count is the only extra the two tests vary.
 */
package com.mellelia.teacher.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mellelia.teacher.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** ClassActivity, which nothing opens: it shows the extras it is started with. */
public class ClassActivityTest extends HomeTest {

    private ClassActivity start(String students) {
        signIn();
        Intent intent = new Intent(app, ClassActivity.class)
                .putExtra("classid", "1")
                .putExtra("CLASSDateTimeFrom", "2024年06月13日 08:00")
                .putExtra("CLASSDateTimeTo", "2024年06月13日 09:30")
                .putExtra("teacherproName", "王芳")
                .putExtra("stucount", students)
                .putExtra("courseName", "古诗两首")
                .putExtra("classhour", "2")
                .putExtra("classname", "三年级语文提高班");
        return Robolectric.buildActivity(ClassActivity.class, intent).setup().get();
    }

    @Test
    public void theClassShowsItsExtrasAndItsPublishRowOpensPublishing() {
        ClassActivity cls = start("3");
        assertEquals("三年级语文提高班", cls.getTitle().toString());
        // The date extra 2024年06月13日 gains its weekday, 星期四. The start and end extras become the
        // single range "08:00-09:30".
        assertEquals(List.of("2024年06月13日(星期四)", "08:00-09:30", "王芳", "人数：3人", "课节名：古诗两首", "2课时"),
                List.of(text(cls, R.id.tv_date), text(cls, R.id.tv_time), text(cls, R.id.tv_teacher), text(cls, R.id.tv_stu_num),
                        text(cls, R.id.tv_project), text(cls, R.id.tv_period)));
        click(cls, R.id.rl_pushhomework);
        Intent publish = nextStarted(cls);
        assertEquals(PublishHomeworkActivity.class.getName(), publish.getComponent().getClassName());
        // Publishing is opened for the same class, so the classid extra is passed on unchanged.
        assertEquals("1", publish.getStringExtra("classid"));
    }

    @Test
    public void aClassWithoutStudentsOpensNothing() {
        ClassActivity cls = start("0");
        click(cls, R.id.rl_pushhomework);
        // A student count of "0" stops publishing with a toast, and no activity is started.
        assertEquals("该班级还没有同学", toast());
        assertNull(shadowOf(cls).getNextStartedActivity());
    }
}
