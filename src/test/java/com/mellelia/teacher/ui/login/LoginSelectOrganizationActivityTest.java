/*
 * Follows a teacher with two organisations from login, through the organisation chooser, into the
 * home screen. It then sends one web request to check that the request carries the chosen
 * organisation. The chooser is built from the exact intent login starts. The request goes through
 * the app's own web service, so the organisation the server records comes from the app's request
 * path.
 */
package com.mellelia.teacher.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mellelia.teacher.R;
import com.mellelia.teacher.TeacherTest;
import com.mellelia.teacher.data.resultInfo.ClientUserInfo;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;

import org.junit.Test;
import org.robolectric.Robolectric;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stubnim.ImCloud;

/** A teacher of two organisations picks one; later calls go to that organisation. */
public class LoginSelectOrganizationActivityTest extends TeacherTest {

    @Test
    public void teacherOfTwoOrganisationsPicksOneAndWorksThere() {
        LoginActivity login = startChecked();
        type(login, R.id.et_phone, "13800000002");
        type(login, R.id.et_pwd, "654321");
        click(login, R.id.btn_login);
        Intent chooser = nextStarted(login);
        assertEquals(LoginSelectOrganizationActivity.class.getName(), chooser.getComponent().getClassName());
        // The chooser opens in login-switch mode, and the login state is already stored as true
        // before any organisation is picked.
        assertEquals(LoginSelectOrganizationActivity.TYPE_LOGIN_SWITCH_ORGANIZATION, chooser.getIntExtra("key_switch_organization", -1));
        assertTrue(app.getSharedPreferences("preference", Context.MODE_PRIVATE).getBoolean("user_login_state", false));

        LoginSelectOrganizationActivity select = Robolectric.buildActivity(LoginSelectOrganizationActivity.class, chooser)
                .setup().get();
        RecyclerView list = (RecyclerView) select.findViewById(R.id.recycler);
        // There are three children: a title row at index 0, followed by the organisation rows.
        assertEquals(3, list.getChildCount());
        assertEquals("请选择你要加入的机构", ((TextView) list.getChildAt(0).findViewById(R.id.organization_title)).getText());
        assertEquals("启明学堂", ((TextView) list.getChildAt(2).findViewById(R.id.name)).getText());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.current).getVisibility());

        // A tap on an organisation goes straight to home, finishing both the chooser and the login
        // screen, and signs the IM account in.
        list.getChildAt(2).performClick();
        assertEquals("android.intent.action.home", nextStarted(select).getAction());
        assertTrue(select.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals("teacher2", ImCloud.online());

        final Response<?>[] answer = new Response<?>[1];
        // resetTicket runs asynchronously. The response lands in a one-element array the callback
        // can write to, and a failure is thrown from the callback as an assertion error.
        CreateRequestEntity.getWebService().resetTicket().enqueue(new Callback<BaseResult<ClientUserInfo>>() {
            @Override
            public void onResponse(Call<BaseResult<ClientUserInfo>> call, Response<BaseResult<ClientUserInfo>> response) {
                answer[0] = response;
            }

            @Override
            public void onFailure(Call<BaseResult<ClientUserInfo>> call, Throwable t) {
                throw new AssertionError(t);
            }
        });
        waitFor("resetTicket", () -> answer[0] != null);
        assertEquals(0, ((BaseResult<?>) answer[0].body()).status);
        // The server saw organisation 2, the one tapped in the chooser, on the reset call.
        assertEquals("2", server.lastOrganisation("/mobile/resetTicket"));
    }
}
