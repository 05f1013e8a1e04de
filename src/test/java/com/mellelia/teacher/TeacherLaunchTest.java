package com.mellelia.teacher;

import static org.junit.Assert.assertEquals;

import com.mellelia.teacher.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The teacher start: the server stand-in, the manifest's Application and the launcher screen;
 * prints the view tree and writes target/teacher-screenshot.png (Launch, mvn exec:exec@teacher).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TeacherLaunchTest extends TeacherTest {

    @Test
    public void startsAtLogin() throws Exception {
        System.out.println("application: " + app.getClass().getName() + ", server: " + server.url());
        LoginActivity login = startChecked();
        assertEquals(MyApplication.class, app.getClass());
        Launch.show(login.getWindow().getDecorView(), "teacher");
    }
}
