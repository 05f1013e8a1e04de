package com.mellelia.teacher.ui.setting;

import android.app.Activity;
import android.content.Intent;

import com.mellelia.teacher.SignedIn;
import com.mellelia.teacher.TeacherTest;

import org.robolectric.Robolectric;

/** Base of the "Me" tab tests: the first teacher (one organisation) signed in. */
public abstract class SettingsTest extends TeacherTest {

    protected void signIn() {
        SignedIn.signIn("13800000001", "123456");
    }

    /** A screen of the "Me" tab, started as its item starts it. */
    protected <T extends Activity> T fromMe(Class<T> screen) {
        signIn();
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
    }

    /** The screen an activity started next, running. */
    protected static <T extends Activity> T follow(Activity from) throws Exception {
        return SignedIn.open(nextStarted(from));
    }
}
