/*
 * Checks the home tab's class list against the test server. It covers the teacher header, the
 * classes and one-to-ones tabs, a failed reload followed by pull-to-refresh, and the empty-list
 * view. Each row is read as the list of its texts through HomeTest's helpers.
 */
package com.mellelia.teacher.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.mellelia.teacher.R;
import com.mellelia.teacher.ui.setting.UserDetailsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Arrays;

import org.junit.Test;

import stubserver.StubServer;

/** The home tab lists the teacher's classes and one-to-ones. */
public class FragmentHompageTest extends HomeTest {

    @Test
    public void homeShowsTheTeacherAndListsHerClassesThenHerOneToOnes() {
        View view = home().getView();
        assertEquals("王芳", texts(view.findViewById(R.id.tv_name)).get(0));
        assertEquals("用心教好每一个孩子", texts(view.findViewById(R.id.tv_slogan)).get(0));
        assertFalse(texts(view).contains("镁（Mg）元素百科"));
        RecyclerView list = view.findViewById(R.id.mRecyclerView);
        // A row's texts are the teacher, the name, the class id, the teacher again and the student
        // count; only class 100001 is hers.
        assertEquals(Arrays.asList("王芳", "三年级语文提高班", "班级ID：100001", "王芳", "3人"), texts(rows(list).get(0)));
        assertEquals(1, rows(list).size());

        ((TabLayout) view.findViewById(R.id.tablayout)).getTabAt(1).select();
        // Selecting tab 1 reloads the list, and the wait ends once the one-to-one replaces the
        // class.
        waitFor("the one-to-ones", () -> !rows(list).isEmpty() && texts(rows(list).get(0)).contains("四年级数学一对一"));
        assertEquals(Arrays.asList("王芳", "四年级数学一对一", "班级ID：100002", "王芳", "1人"), texts(rows(list).get(0)));

        // a failed switch back shows none of the one-to-ones, and a pull asks for the classes
        String[] asked = new String[1];
        // With this handler, every class request fails while its type parameter is recorded.
        server.post("/mobile/teacher/getMyClasses", req -> {
            asked[0] = req.param("type");
            throw new StubServer.Fail(1, "加载失败");
        });
        ((TabLayout) view.findViewById(R.id.tablayout)).getTabAt(0).select();
        waitFor("the failure", () -> "加载失败".equals(toast()));
        // The failed reload leaves the list empty instead of keeping the one-to-ones.
        assertEquals(0, rows(list).size());
        asked[0] = null;
        assertFalse(pull(view.findViewById(R.id.mSmartRefreshLayout)));
        // The pull after the failure asks for type "1", the type the classes tab requests.
        assertEquals("1", asked[0]);
        settle();

        ((View) view.findViewById(R.id.iv_header).getParent()).performClick();
        Intent details = nextStarted(main);
        assertEquals(UserDetailsActivity.class.getName(), details.getComponent().getClassName());
    }

    @Test
    public void anEmptyListShowsNoClassAndPullingReloads() {
        // Moving every class to teacher "none" leaves the signed-in teacher with no class, so the
        // noClass view shows.
        for (JsonObject cls : server.state().all("classes")) {
            cls.addProperty("teacher", "none");
        }
        View view = home().getView();
        RecyclerView list = view.findViewById(R.id.mRecyclerView);
        assertEquals(View.VISIBLE, view.findViewById(R.id.noClass).getVisibility());
        assertEquals(0, rows(list).size());

        // Giving class 1 back to teacher "11" returns it to her list once the refresh reloads it.
        server.state().find("classes", "id", "1").addProperty("teacher", "11");
        ((SmartRefreshLayout) view.findViewById(R.id.mSmartRefreshLayout)).autoRefresh();
        waitFor("the reloaded list", () -> rows(list).size() == 1);
        assertEquals(View.GONE, view.findViewById(R.id.noClass).getVisibility());
        assertTrue(texts(rows(list).get(0)).contains("三年级语文提高班"));
    }
}
