package com.mellelia.teacher;

import android.app.Activity;
import android.content.Intent;

import com.mellelia.teacher.ui.login.LoginActivity;

import org.robolectric.Robolectric;

/** Signing in the way the program does, for tests that run on a TeacherTest's server. */
public final class SignedIn {

    private SignedIn() {
    }

    /** Signs in through the start screen; returns the intent of the screen it opens next. */
    public static Intent signIn(String phone, String password) {
        LoginActivity login = TeacherTest.startChecked();
        TeacherTest.type(login, R.id.et_phone, phone);
        TeacherTest.type(login, R.id.et_pwd, password);
        TeacherTest.click(login, R.id.btn_login);
        return TeacherTest.nextStarted(login);
    }

    /** Starts the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
