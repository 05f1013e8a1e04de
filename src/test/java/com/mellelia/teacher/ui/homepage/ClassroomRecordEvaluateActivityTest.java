/*
 * Follows one student evaluation through its life. From the sign-in list, the teacher opens the
 * evaluate screen, rates, writes, adds an album picture and records a voice note. Completing
 * stores the evaluation in the class record on the test server and opens its preview. When the
 * sign-in list is opened again, the same button opens the preview straight from the stored
 * evaluation. The preview's picture then opens the photo browser. The @Before method seeds the
 * server with one lesson of class 1 in which student 1 has signed.
 */
package com.mellelia.teacher.ui.homepage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.mellelia.teacher.R;
import com.mellelia.teacher.SignedIn;
import com.mellelia.teacher.ui.PhotoBrowserActivity;
import com.zennoza.zhuoxiao.basics.utils.IpUtils;

import org.junit.Before;
import org.junit.Test;

/** Evaluating a signed student of a running class, and the stored evaluation's preview. */
public class ClassroomRecordEvaluateActivityTest extends HomeTest {

    @Before
    public void aRunningLessonWith张小明Signed() {
        JsonObject lesson = new JsonObject();
        lesson.addProperty("classId", "1");
        lesson.addProperty("classNum", "2");
        lesson.addProperty("classStartTime", "2024-06-15 09:00:00");
        lesson.add("classEndTime", null);
        JsonObject signs = new JsonObject();
        signs.addProperty("1", 2);
        lesson.add("signs", signs);
        lesson.add("evaluations", new JsonObject());
        server.state().add("classRecords", lesson);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void anEvaluationIsSentPreviewedAndShownFromTheServerLater() throws Exception {
        StudentSignActivity sign = openSign(0);
        // The case button on row 1 starts the evaluate screen for the signed student, whose
        // evaluation is later stored under "1".
        row(sign, 1).findViewById(R.id.classroomCase).performClick();
        Intent evaluateIntent = nextStarted(sign);
        ClassroomRecordEvaluateActivity evaluate = SignedIn.open(evaluateIntent);
        ((RatingBar) evaluate.findViewById(R.id.ratingBar)).setRating(4);
        type(evaluate, R.id.et_evaluate, "认真听讲，积极发言");
        click(evaluate, R.id.uploadImage);
        idle();
        // The upload button shows a picture-source dialog; its album choice starts an ACTION_PICK
        // intent, which is answered here with a local picture.
        dialog(evaluate, "pictureDialogFragment").getView().findViewById(R.id.photoAlbum).performClick();
        Intent album = nextStarted(evaluate);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(evaluate).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picture("page.png")));
        assertEquals(View.VISIBLE, evaluate.findViewById(R.id.image).getVisibility());

        View recorder = evaluate.findViewById(R.id.longPress);
        recordVoice(evaluate, recorder, 2);
        // The first, 2-second recording is deleted, which hides the audio row, so only the second,
        // 3-second one is kept and sent.
        click(evaluate, R.id.btn_delete_auto);
        assertEquals(View.GONE, evaluate.findViewById(R.id.rl_audio).getVisibility());
        recordVoice(evaluate, recorder, 3);
        assertEquals("3秒", text(evaluate, R.id.btn_audio));
        click(evaluate, R.id.btn_audio);

        click(evaluate, R.id.complete);
        idle();
        // The stored evaluation sits under the student's id in the last record of class 1.
        JsonObject stored = lastRecord("1").getAsJsonObject("evaluations").getAsJsonObject("1");
        assertEquals("认真听讲，积极发言", stored.get("classShapeText").getAsString());
        assertEquals(4, stored.get("classPerformanceEvaluation").getAsInt());
        assertEquals(3, stored.get("recorderDuration").getAsInt());
        // Compares the uploaded voice's bytes with those of the voice file the test server holds.
        assertArrayEquals(server.state().file("/uploaded/hw1-s1-voice.amr"),
                server.state().file(stored.get("classShapeVideo").getAsString()));

        // Completing opens the preview, which shows the same text, duration and picture.
        EvaluatePreviewActivity preview = openNext(evaluate);
        assertEquals("认真听讲，积极发言", text(preview, R.id.content));
        assertEquals("3秒", text(preview, R.id.btn_audio));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.image).getVisibility());
        preview.finish();
        // Returning the finished preview's result makes the evaluate screen finish too, and its
        // own result then goes back to the sign-in list.
        returnResult(evaluate, preview.getIntent(), preview);
        assertTrue(evaluate.isFinishing());
        returnResult(sign, evaluateIntent, evaluate);
        sign.finish();

        StudentSignActivity again = openSign(0);
        row(again, 1).findViewById(R.id.classroomCase).performClick();
        // With an evaluation now stored, the same button opens the preview directly instead of the
        // evaluate screen.
        EvaluatePreviewActivity fromServer = openNext(again);
        assertEquals("认真听讲，积极发言", text(fromServer, R.id.content));
        assertEquals(4f, ((RatingBar) fromServer.findViewById(R.id.ratingBar)).getRating(), 0f);
        assertEquals("3秒", text(fromServer, R.id.btn_audio));
        click(fromServer, R.id.image);
        Intent browser = nextStarted(fromServer);
        assertEquals(PhotoBrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The browser is given the full URL that IpUtils builds from the stored picture path.
        assertEquals(IpUtils.getImageUrl(stored.get("classShapeImg").getAsString()),
                browser.getStringExtra("key_current_image_url_photoBrowserActivity"));
        PhotoBrowserActivity photos = SignedIn.open(browser);
        // There is one picture, so the browser's index reads 1/1.
        assertEquals("1/1", text(photos, R.id.tv_photo_browser_index));
    }
}
