package com.mellelia.teacher;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.mellelia.teacher.ui.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Signing in the way the program does, for tests that run on a TeacherTest's server. */
public final class SignedIn {

    private SignedIn() {
    }

    /** Signs in through the start screen; returns the intent of the screen it opens next. */
    public static Intent signIn(String phone, String password) {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        TeacherTest.waitFor("version check", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return !(dialog instanceof ProgressDialog) || !dialog.isShowing();
        });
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
