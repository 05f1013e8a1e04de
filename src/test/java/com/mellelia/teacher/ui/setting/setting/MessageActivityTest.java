/*
 * Tests the messages screen: the organisation's notices, newest first, and the class-join requests
 * that the teacher can ignore or agree to. Unread counts flow down through intent extras and back
 * up through result intents. The "Me" tab passes the total to the messages screen, and the
 * requests screen returns what is still pending. The test hands each result back by hand so the
 * red points can be checked at each level. Refused endpoints check that a failed refresh is
 * reported as not done.
 */
package com.mellelia.teacher.ui.setting.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellelia.teacher.R;
import com.mellelia.teacher.ui.setting.FragmentSetting;
import com.mellelia.teacher.ui.setting.LSettingItem;
import com.mellelia.teacher.ui.setting.SettingsTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Messages: the organisation's notices and the class-join requests. */
public class MessageActivityTest extends SettingsTest {

    @Test
    public void noticesOfTheOrganisationAreListedNewestFirst() throws Exception {
        MessageActivity messages = fromMe(R.id.mInform);
        click(messages, R.id.inform);
        InformActivity inform = openNext(messages);
        RecyclerView list = inform.findViewById(R.id.mRecyclerView);
        // The list is filled asynchronously, so the test waits for both rows before checking their
        // order.
        waitFor("the notices", () -> list.getChildCount() == 2);
        assertEquals("期中家长会", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("端午节放假通知", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, inform.findViewById(R.id.noData).getVisibility());

        server.post("/mobile/notice", REFUSED);
        // With the notice endpoint refused, a pull to refresh must not report success.
        assertFalse(pull(inform.findViewById(R.id.mSmartRefreshLayout)));
    }

    @Test
    public void aDirectionOpensItsListOnceEvenWhenTheScreenIsRecreated() {
        signIn();
        Intent intent = new Intent(app, MessageActivity.class)
                .putExtra(MessageActivity.KEY_MESSAGE_DIRECTION, MessageActivity.VERIFY_MESSAGE_DIRECTION);
        // A direction extra makes the messages screen go straight on to the verify list as it
        // starts.
        ActivityController<MessageActivity> screen = Robolectric.buildActivity(MessageActivity.class, intent).setup();
        assertEquals(VerifyMessageActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        screen.recreate();
        // After recreation, the direction is not acted on a second time.
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void agreedRequestsLeaveTheListIgnoredOnesStayAndTheCountGoesBack() throws Exception {
        // Adds a second pending request (status 0) for the same teacher, so there are two unread
        // requests.
        server.state().add("classNotices", JsonParser.parseString("{\"classId\": \"2\", \"studentId\": \"2\","
                + " \"teacherId\": \"11\", \"status\": 0, \"firstMsg\": \"我也想上一对一\", \"createDate\": 1718438400000}")
                .getAsJsonObject());
        FragmentSetting me = me();
        LSettingItem inform = me.getView().findViewById(R.id.mInform);
        inform.performClick();
        Intent open = shadowOf(main).peekNextStartedActivityForResult().intent;
        // The "Me" tab passes the unread total, 2, to the messages screen.
        assertEquals(2, open.getIntExtra("key_message_number", -1));
        MessageActivity messages = openNext(main);
        assertEquals(View.VISIBLE, messages.findViewById(R.id.verifyPoint).getVisibility());
        click(messages, R.id.message);
        Intent request = shadowOf(messages).peekNextStartedActivityForResult().intent;
        VerifyMessageActivity verify = openNext(messages);
        RecyclerView list = verify.findViewById(R.id.mRecyclerView);
        waitFor("the requests", () -> list.getChildCount() == 2);
        View first = list.getChildAt(0);
        assertEquals("刘思雨", ((TextView) first.findViewById(R.id.verify_name)).getText().toString());
        assertEquals("四年级数学一对一（100002）", ((TextView) first.findViewById(R.id.verify_class)).getText().toString());

        first.findViewById(R.id.verify_ignore).performClick();
        // Ignoring keeps the row and shows its state label instead.
        waitFor("the refusal", () -> list.getChildAt(0).findViewById(R.id.verify_state).getVisibility() == View.VISIBLE);
        assertEquals("已忽略", ((TextView) list.getChildAt(0).findViewById(R.id.verify_state)).getText().toString());
        list.getChildAt(1).findViewById(R.id.verify_agree).performClick();
        waitFor("the consent", () -> "已同意".equals(toast()));
        // Agreeing removes that row, so the list drops from two to one.
        waitFor("the list", () -> list.getAdapter().getItemCount() == 1);

        JsonObject joined = server.state().find("classes", "id", "1");
        // Agreeing adds the requesting student to the class. The request for student 2 is stored
        // with status 2, and no request stays at 0.
        assertTrue(joined.getAsJsonArray("students").toString().contains("\"4\""));
        assertEquals(2, server.state().find("classNotices", "studentId", "2").get("status").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        Intent result = shadowOf(verify).getResultIntent();
        // The verify screen returns a pending count of 0. Fed back to the messages screen, that
        // hides its point, and the messages result in turn hides the point on the "Me" tab.
        assertEquals(0, result.getIntExtra("key_verify_message_number", -1));
        shadowOf(messages).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals(View.GONE, messages.findViewById(R.id.verifyPoint).getVisibility());
        shadowOf(main).receiveResult(open, shadowOf(messages).getResultCode(), shadowOf(messages).getResultIntent());
        assertEquals(View.GONE, userPoint());
        assertEquals(0, server.state().where("classNotices", "status", "0").size());

        server.post("/mobile/teacher/getClassNoticeById", REFUSED);
        assertFalse(pull(verify.findViewById(R.id.mSmartRefreshLayout)));
    }
}
