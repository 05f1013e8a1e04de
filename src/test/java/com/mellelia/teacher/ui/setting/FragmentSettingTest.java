/*
 * Covers the "Me" tab inside MainActivity, switching organisation, opening the version and help
 * screens, logging out and sending homework from the class record. Each test reaches the tab
 * through helpers on SettingsTest. Results between activities are handed back by hand with
 * receiveResult. The server's recorded organisation for the unread-notice request shows which
 * organisation the tab has reloaded for.
 */
package com.mellelia.teacher.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellelia.teacher.MainActivity;
import com.mellelia.teacher.R;
import com.mellelia.teacher.SignedIn;
import com.mellelia.teacher.data.resultInfo.DataState;
import com.mellelia.teacher.ui.homepage.PublishHomeworkActivity;
import com.mellelia.teacher.ui.login.LoginActivity;
import com.mellelia.teacher.ui.login.LoginSelectOrganizationActivity;
import com.mellelia.teacher.ui.setting.setting.ClassRecordActivity;
import com.mellelia.teacher.ui.setting.setting.HelpAndFeedbackActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The "Me" tab (and switching organisation), the class record and logout. */
public class FragmentSettingTest extends SettingsTest {

    /**
     * The unread class-notice endpoint; lastOrganisation on it tells which organisation the latest
     * unread request was made for.
     */
    private static final String UNREAD = "/mobile/teacher/getUnreadSeClassNoticeByUserTeacherId";

    @Test
    public void theTabShowsTheTeacherAndHerOpenRequests() {
        FragmentSetting me = me();
        assertEquals("王芳", ((TextView) me.getView().findViewById(R.id.mName)).getText().toString());
        assertEquals("用心教好每一个孩子", ((TextView) me.getView().findViewById(R.id.mDetail)).getText().toString());
        // The organisation-switch entry is hidden for the signed-in teacher these tests use by
        // default.
        assertEquals(View.GONE, me.getView().findViewById(R.id.mSwitchCharacters).getVisibility());
    }

    @Test
    public void aTeacherOfTwoOrganisationsSwitchesAndTheTabReloadsForTheNewOne() throws Exception {
        // Adds an unread-status notice for teacher 22; the unread dot below stays hidden for
        // organisation 1 and is expected to appear after switching.
        server.state().add("classNotices", JsonParser.parseString("{\"classId\": \"3\", \"studentId\": \"5\","
                + " \"teacherId\": \"22\", \"status\": 0, \"createDate\": 1718438400000}").getAsJsonObject());
        // This account is offered more than one organisation; picking the second row opens the
        // main screen.
        LoginSelectOrganizationActivity chooser = SignedIn.open(SignedIn.signIn("13800000002", "654321"));
        ((RecyclerView) chooser.findViewById(R.id.recycler)).getChildAt(1).performClick();
        main = Robolectric.buildActivity(MainActivity.class, nextStarted(chooser)).setup().get();
        click(main, R.id.radio_four);
        // The unread request for organisation "1" finds nothing, so the dot stays hidden.
        waitFor("the unread number", () -> "1".equals(server.lastOrganisation(UNREAD)));
        assertEquals(View.GONE, userPoint());

        main.findViewById(R.id.mSwitchCharacters).performClick();
        ShadowActivity.IntentForResult switching = shadowOf(main).getNextStartedActivityForResult();
        // The switch is started with the switch-organisation type, so the chooser returns a result
        // instead of opening a new main screen.
        assertEquals(LoginSelectOrganizationActivity.TYPE_USER_SWITCH_ORGANIZATION, switching.intent.getIntExtra("key_switch_organization", -1));
        chooser = SignedIn.open(switching.intent);
        ((RecyclerView) chooser.findViewById(R.id.recycler)).getChildAt(2).performClick();
        waitFor("the switch", chooser::isFinishing);
        // No result data is needed; receiving the result makes the tab reload for the chosen
        // organisation.
        shadowOf(main).receiveResult(switching.intent, shadowOf(chooser).getResultCode(), null);
        waitFor("the new organisation's unread number", () -> userPoint() == View.VISIBLE);
        // The reload asked for organisation "2" and shows that organisation's teacher name.
        assertEquals("2", server.lastOrganisation(UNREAD));
        assertEquals("李强", ((TextView) main.findViewById(R.id.mName)).getText().toString());
    }

    @Test
    public void theVersionAndHelpItemsOpenTheirScreens() {
        FragmentSetting me = me();
        me.getView().findViewById(R.id.mVersion).performClick();
        // nextStarted takes each started intent off the queue, so the second check sees only the
        // help screen.
        assertEquals(VersionActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        me.getView().findViewById(R.id.mHelp).performClick();
        assertEquals(HelpAndFeedbackActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void logoutAsksFirstThenOpensTheStartWithoutSigningInAgain() throws Exception {
        FragmentSetting me = me();
        me.getView().findViewById(R.id.mExit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment ask = (DialogFragment) me.getChildFragmentManager().findFragmentByTag("dialog");
        // The logout button first shows a confirmation dialog; cancelling starts nothing and keeps
        // the main screen.
        assertEquals("确定要退出登录吗？", ((TextView) ask.getView().findViewById(R.id.tv_content)).getText().toString());
        ask.getView().findViewById(R.id.tv_cancle).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        me.getView().findViewById(R.id.mExit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ask = (DialogFragment) me.getChildFragmentManager().findFragmentByTag("dialog");
        ask.getView().findViewById(R.id.tv_confirm).performClick();
        Intent start = nextStarted(main);
        // Confirming starts the start screen with the exit flag, finishes main and clears the
        // login state both in memory and in preferences.
        assertEquals("1", start.getStringExtra("key_app_exit"));
        assertTrue(main.isFinishing());
        assertFalse(DataState.getInstance().isLoginState());
        assertFalse(app.getSharedPreferences("preference", Context.MODE_PRIVATE).getBoolean("user_login_state", true));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
        // The start screen is built from that intent; once its version dialog has closed it has
        // started nothing, so there is no automatic sign-in.
        waitFor("the version check", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void classRecordSendsTheHomeworkToEachCheckedClass() throws Exception {
        ClassRecordActivity record = fromMe(R.id.classRecord);
        RecyclerView list = record.findViewById(R.id.mRecyclerView);
        View send = record.findViewById(R.id.sendWork);
        // Two classes are listed; the send button shows only while at least one is checked, and
        // clicking a row toggles its check.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, send.getVisibility());
        list.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, send.getVisibility());
        list.getChildAt(0).performClick();
        assertEquals(View.GONE, send.getVisibility());
        // a pull reloads the classes unchecked, and nothing is left to send
        list.getChildAt(1).performClick();
        ((SmartRefreshLayout) record.findViewById(R.id.mSmartRefreshLayout)).autoRefresh();
        // The reload unchecks the class checked before it, so the send button hides again; settle
        // lets the refresh finish before rows are clicked.
        waitFor("the reloaded classes", () -> send.getVisibility() == View.GONE);
        settle();
        list.getChildAt(1).performClick();
        list.getChildAt(0).performClick();
        send.performClick();
        PublishHomeworkActivity publish = openNext(record);
        // The publish screen is opened as a reissue, and sending it stores a homework for both
        // checked classes, "1" and "2".
        assertTrue(publish.getIntent().getBooleanExtra("key_is_reissue", false));
        type(publish, R.id.et_content, "预习第四课");
        click(publish, R.id.right_btn);
        waitFor("the homework sent", publish::isFinishing);
        List<JsonObject> all = server.state().all("homeworks");
        // The newest homework is the last one in the server's list.
        JsonObject homework = all.get(all.size() - 1);
        assertEquals("预习第四课", homework.get("description").getAsString());
        assertEquals("[\"1\",\"2\"]", homework.get("classes").toString());

        server.post("/mobile/teacher/getMyClasses", REFUSED);
        // With the class list refused, a pull does not succeed and pull() returns false.
        assertFalse(pull(record.findViewById(R.id.mSmartRefreshLayout)));
    }
}
