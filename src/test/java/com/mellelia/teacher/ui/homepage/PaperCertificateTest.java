/*
 * Drives a one-to-one lesson through the attendance screen opened from the home list's second tab.
 * Signing is refused before the class starts, and the single student is signed once it has
 * started. Ending the class without homework leads to the camera. The test plays the camera's part
 * by writing the server's sample image to the file the capture intent names. It then feeds the
 * result back and checks that the screen finishes and that the server's last lesson record holds
 * an end time, the uploaded picture's bytes and the student's sign value.
 */
package com.mellelia.teacher.ui.homepage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.google.gson.JsonObject;
import com.mellelia.teacher.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** A one-to-one is signed singly and ends with the photo of its paper certificate. */
public class PaperCertificateTest extends HomeTest {

    @Test
    public void aOneToOneEndsAfterItsPaperCertificateIsUploaded() throws Exception {
        StudentSignActivity sign = openSign(1);
        assertEquals("我的一对一", sign.getTitle().toString());
        // The header's count line is checked through its parent view, which must be GONE in a
        // one-to-one.
        assertEquals(View.GONE, ((View) row(sign, 0).findViewById(R.id.studentSignNum).getParent()).getVisibility());
        // Row 1 is the student's row; tapping sign before startClass must be refused with this
        // toast.
        row(sign, 1).findViewById(R.id.sign_btn).performClick();
        assertEquals("上课后才能签到", toast());
        startClass(sign);
        // After the start the same tap signs the student, and idle lets the sign reply update the
        // button text.
        row(sign, 1).findViewById(R.id.sign_btn).performClick();
        idle();
        assertEquals("已签到", text(row(sign, 1), R.id.sign_btn));

        row(sign, 0).findViewById(R.id.classOver).performClick();
        // With no homework published, ending asks this question under the toClassOver tag, and
        // confirming it shows the "picture" dialog instead of ending at once.
        assertEquals("还没有布置作业,是否上传纸质证明后下课？", confirm(sign, "toClassOver"));
        dialog(sign, "picture").getView().findViewById(R.id.shoot).performClick();
        Intent camera = nextStarted(sign);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture URI's path starts with "/external/"; the rest is resolved against external
        // storage to reach the file the screen will read.
        File photo = new File(Environment.getExternalStorageDirectory(),
                output.getPath().substring("/external/".length()));
        byte[] picture = server.state().file("/uploaded/org1.png");
        Files.write(photo.toPath(), picture);
        // The result carries no data intent, so the screen can find the photo only through the
        // output file written above.
        shadowOf(sign).receiveResult(camera, Activity.RESULT_OK, null);
        idle();

        assertTrue(sign.isFinishing());
        // The default of true makes the check fail when the extra is absent, so the screen must
        // put false itself.
        assertEquals(false, shadowOf(sign).getResultIntent().getBooleanExtra("key_result_student_sign_activity", true));
        JsonObject lesson = lastRecord("2");
        assertTrue(lesson.has("classEndTime") && !lesson.get("classEndTime").isJsonNull());
        // paperCertificate holds the server path of the upload, and the bytes stored there must
        // equal the picture written above.
        assertArrayEquals(picture, server.state().file(lesson.get("paperCertificate").getAsString()));
        // 2 is the same value a signed student gets in a batch sign.
        assertEquals(2, lesson.getAsJsonObject("signs").get("4").getAsInt());
    }
}
