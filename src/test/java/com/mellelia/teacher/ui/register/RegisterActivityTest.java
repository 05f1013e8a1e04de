/*
 * Checks two ways back into the login screen. Registration is started for a result whose data
 * fills the phone and password fields, and the user then logs in with them. A password reset is
 * first tried with a wrong SMS code, which keeps the screen open, then with a freshly requested
 * one. Each path ends by checking that login starts the home action.
 */
package com.mellelia.teacher.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.mellelia.teacher.R;
import com.mellelia.teacher.TeacherTest;
import com.mellelia.teacher.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import stubnim.ImCloud;

/** A new account and a forgotten password, each ending in a login. */
public class RegisterActivityTest extends TeacherTest {

    /**
     * The registration screen returns the new account to the login form, and logging in with it
     * starts home and puts the IM client online.
     */
    @Test
    public void registeredAccountComesBackToTheLoginFormAndLogsIn() {
        LoginActivity login = startChecked();
        click(login, R.id.register);
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // 315 is the request code login uses for registration; the result is passed back under the
        // same intent.
        assertEquals(315, started.requestCode);
        shadowOf(login).getNextStartedActivity(); // the same start, also kept in the plain queue
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();
        type(register, R.id.register_phone, "13900000009");
        type(register, R.id.register_name, "周老师");
        type(register, R.id.register_password, "abc123");
        click(register, R.id.register_submit);
        waitFor("registration", register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());

        // The result is handed back by hand, and the login fields are then filled from the
        // registration result.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        assertEquals("13900000009", ((EditText) login.findViewById(R.id.et_phone)).getText().toString());
        assertEquals("abc123", ((EditText) login.findViewById(R.id.et_pwd)).getText().toString());
        click(login, R.id.btn_login);
        assertEquals("android.intent.action.home", nextStarted(login).getAction());
        // After login the IM client reports an online account.
        assertTrue(ImCloud.online() != null);
    }

    @Test
    public void forgottenPasswordIsReplacedAfterTheSmsCode() {
        LoginActivity login = startChecked();
        click(login, R.id.forgetPassword);
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(forget, R.id.forget_phone, "13800000001");
        click(forget, R.id.forget_get_code);
        waitFor("the code", () -> "验证码已发送".equals(toast()));
        type(forget, R.id.forget_password, "newpass1");
        String code = server.smsCode("13800000001");
        // Enters a code that is sure to differ from the server's: "0001" if the real code is
        // "0000", otherwise "0000".
        type(forget, R.id.forget_code, code.equals("0000") ? "0001" : "0000");
        click(forget, R.id.forget_submit);
        waitFor("the check", () -> "验证码错误".equals(toast()));
        // A wrong code leaves the reset screen open.
        assertFalse(forget.isFinishing());

        click(forget, R.id.forget_get_code);
        waitFor("a new code", () -> "验证码已发送".equals(toast()));
        // Read after the resend, so this is the code the server now holds for the number.
        type(forget, R.id.forget_code, server.smsCode("13800000001"));
        click(forget, R.id.forget_submit);
        waitFor("the new password", forget::isFinishing);

        // The reset screen has finished, so the login form is filled by hand with the new
        // password.
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_pwd, "newpass1");
        click(login, R.id.btn_login);
        assertEquals("android.intent.action.home", nextStarted(login).getAction());
    }
}
