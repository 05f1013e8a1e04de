/*
 * Starts the app on a 360×640 dp xhdpi screen with native graphics, passes the window's root view
 * to Launch.show under the name "magnesium", then checks the home screen's title text and that its
 * row list has laid out at least one row.
 */
package com.torrenor.element.mg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mellelia.teacher.Launch;
import com.torrenor.element.mg.activity.MyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The magnesium start: its Application and MyActivity, view tree printed, screenshot written. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MyApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class MagnesiumLaunchTest {

    @Test
    public void startShowsHomeTab() throws Exception {
        MyActivity activity = MagnesiumAppTest.start();

        // Runs before any assertion, so the view tree is handed on even when a check below fails.
        Launch.show(activity.getWindow().getDecorView(), "magnesium");

        TextView title = activity.findViewById(R.id.action_title_text);
        assertEquals("镁（Mg）元素", title.getText().toString());
        // isShown is true only when the view and each of its ancestors are VISIBLE and attached to
        // a window, so this checks more than the text.
        assertTrue(title.isShown());
        RecyclerView rows = activity.findViewById(R.id.homepage_rv);
        // getChildCount counts only rows laid out so far, not the adapter's size, so this proves
        // that data arrived and layout ran.
        assertTrue(rows.getChildCount() > 0);
    }
}
