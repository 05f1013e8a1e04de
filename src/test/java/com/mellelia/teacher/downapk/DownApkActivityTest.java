/*
 * Checks that the download screen fetches the bytes its url extra points to and then starts an
 * install for a package archive.
 */
package com.mellelia.teacher.downapk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mellelia.teacher.TeacherTest;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

/** DownApkActivity, which nothing opens: downloads the url it is started with and installs it. */
public class DownApkActivityTest extends TeacherTest {

    @Test
    public void downloadsAndInstallsTheGivenUrl() throws Exception {
        byte[] apk = {1, 2, 3, 4, 5};
        String path = server.state().store("other.apk", apk);
        Intent intent = new Intent(app, DownApkActivity.class).putExtra("url", server.url() + path.substring(1));
        DownApkActivity screen = Robolectric.buildActivity(DownApkActivity.class, intent).setup().get();
        // The install intent is the next activity the screen starts, and it is waited for until
        // the download has finished.
        Intent install = nextStarted(screen);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The five bytes must arrive unchanged in apk/update.apk under the cache directory.
        assertArrayEquals(apk, Files.readAllBytes(new File(app.getCacheDir(), "apk/update.apk").toPath()));
    }
}
