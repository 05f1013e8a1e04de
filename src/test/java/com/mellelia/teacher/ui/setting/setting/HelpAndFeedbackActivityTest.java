/*
 * Tests the help list and the feedback form on the stub server. The feedback text is trimmed and
 * counted, and it is saved along with the app's version code and the teacher's id.
 */
package com.mellelia.teacher.ui.setting.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mellelia.teacher.R;
import com.mellelia.teacher.ui.setting.SettingsTest;

import java.util.List;

import org.junit.Test;

/** Help and feedback: the help list, then feedback that the server keeps. */
public class HelpAndFeedbackActivityTest extends SettingsTest {

    @Test
    public void theListEndsInTheFeedbackButtonAndFeedbackReachesTheServer() throws Exception {
        HelpAndFeedbackActivity help = fromMe(R.id.mAddTickling);
        RecyclerView list = help.findViewById(R.id.mRecyclerView);
        // Six rows: help entries, with the feedback button in the last row at position 5.
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().startsWith("如何创建班级"));
        // The last row must be scrolled into view before its button exists as a laid-out view.
        list.scrollToPosition(5);
        list.findViewById(R.id.help_add_feedback).performClick();
        AddFeedbackActivity feedback = openNext(help);

        click(feedback, R.id.tvCommit);
        assertEquals("用户反馈不能为空", toast());
        type(feedback, R.id.feedback, "  希望能按班级导出作业  ");
        // The counter counts the trimmed text: the ten characters between the spaces, out of 140.
        assertEquals("10/140", ((TextView) feedback.findViewById(R.id.countNum)).getText().toString());
        click(feedback, R.id.tvCommit);
        waitFor("the feedback", feedback::isFinishing);
        assertEquals("反馈成功", toast());
        List<JsonObject> kept = server.state().all("feedbacks");
        assertEquals(1, kept.size());
        assertEquals("希望能按班级导出作业", kept.get(0).get("feedback").getAsString());
        // Each feedback is saved with the app's version code and the teacher's id, 11.
        assertEquals("110000", kept.get(0).get("versionCode").getAsString());
        assertEquals("11", kept.get(0).get("teacher").getAsString());
    }
}
