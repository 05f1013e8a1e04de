/*
 * Tests that the signed-in teacher's sex and slogan edits reach the stub server and that an avatar
 * from the camera or the album goes through crop and compression before upload. Each test opens
 * the details screen from the "Me" tab, drives the child screens, and hands their results back by
 * hand with receiveResult. The stub server's state is the source of truth for what was saved. The
 * local DataState user info shows what the app kept after the server answered. Native graphics
 * mode lets bitmap decoding and compression produce real bytes, so the uploaded file can be
 * compared byte for byte.
 */
package com.mellelia.teacher.ui.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.DataState;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** Edit profile: sex, slogan and avatar (camera or album), each kept by the server. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserDetailsActivityTest extends SettingsTest {

    @Test
    public void sexAndSloganAreChangedOnTheServer() throws Exception {
        // The header image on the "Me" tab opens the details screen, and its four fields start
        // with the seeded account's values.
        UserDetailsActivity details = fromMe(R.id.mHeaderImage);
        assertEquals("13800000001", text(details, R.id.tv_phone));
        assertEquals("王芳", text(details, R.id.tv_name));
        assertEquals("女", text(details, R.id.tv_sex));
        assertEquals("用心教好每一个孩子", text(details, R.id.tv_sign));

        click(details, R.id.ly_sex);
        // Peeking leaves the request queued, so the child screen can still be opened, and the test
        // keeps its intent to return the result later.
        ShadowActivity.IntentForResult sexRequest = shadowOf(details).peekNextStartedActivityForResult();
        ChangeSexActivity sex = openNext(details);
        click(sex, R.id.changeSex);
        // Saving the sex the account already has only toasts; the screen finishes only after a
        // real change.
        assertEquals("您已经是女性性别", toast());
        click(sex, R.id.man);
        click(sex, R.id.changeSex);
        waitFor("the change", sex::isFinishing);
        // The server stores the male choice as 1, and the local user info still holds 1 after the
        // later refusal.
        assertEquals(1, account().get("sex").getAsInt());
        // Robolectric does not pass results back by itself, so the child's result code is handed
        // to details with the original request intent; that is what refreshes the label.
        shadowOf(details).receiveResult(sexRequest.intent, shadowOf(sex).getResultCode(), null);
        assertEquals("男", text(details, R.id.tv_sex));

        click(details, R.id.ly_sign);
        ShadowActivity.IntentForResult signRequest = shadowOf(details).peekNextStartedActivityForResult();
        ChangeSignActivity sign = openNext(details);
        // The current slogan is shown as the hint, not as editable text.
        assertEquals("用心教好每一个孩子", ((TextView) sign.findViewById(R.id.mEditText)).getHint().toString());
        type(sign, R.id.mEditText, " 教学相长 ");
        assertEquals("26", text(sign, R.id.textNum));
        click(sign, R.id.right_btn);
        waitFor("the change", sign::isFinishing);
        // The padded input is trimmed before it is saved, so only the four characters reach the
        // server.
        assertEquals("教学相长", account().get("slogan").getAsString());
        shadowOf(details).receiveResult(signRequest.intent, shadowOf(sign).getResultCode(), null);
        assertEquals("教学相长", text(details, R.id.tv_sign));
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());

        // a change the server refuses is not kept, so saving again sends it again
        int[] refused = new int[1];
        // From here on, every modify request is counted and fails with code 1, so each further
        // save is a separate, refused call.
        server.post("/mobile/teacher/user/modify", req -> {
            refused[0]++;
            throw new StubServer.Fail(1, "保存失败");
        });
        click(details, R.id.ly_sex);
        ChangeSexActivity refusedSex = openNext(details);
        click(refusedSex, R.id.woman);
        click(refusedSex, R.id.changeSex);
        waitFor("the refusal", () -> refused[0] == 1 && "保存失败".equals(toast()));
        assertEquals(1, DataState.getInstance().getUserInfo().getSex());
        // Because the refused change was not kept, saving the same choice again is still a change
        // and sends a second request.
        click(refusedSex, R.id.changeSex);
        waitFor("the second refusal", () -> refused[0] == 2);
        click(details, R.id.ly_sign);
        ChangeSignActivity refusedSign = openNext(details);
        type(refusedSign, R.id.mEditText, "有教无类");
        click(refusedSign, R.id.right_btn);
        waitFor("the refusal", () -> refused[0] == 3);
        // Settling lets the third refusal be handled before the local slogan is checked.
        settle();
        assertEquals("教学相长", DataState.getInstance().getUserInfo().getSlogan());
    }

    @Test
    public void aPictureFromTheCameraOrTheAlbumIsCroppedCompressedUploadedAndServedBack() throws Exception {
        UserDetailsActivity details = fromMe(R.id.mHeaderImage);
        choosePicture(details, R.id.shoot);
        ShadowActivity.IntentForResult shot = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The camera must be given an output URI, and that same URI is the crop input once the
        // camera returns OK.
        Uri photo = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(photo);
        shadowOf(details).receiveResult(shot.intent, Activity.RESULT_OK, null);
        Intent cropShot = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(photo, cropShot.getParcelableExtra(UCrop.EXTRA_INPUT_URI));

        choosePicture(details, R.id.photoAlbum);
        ShadowActivity.IntentForResult pick = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File picked = new File(app.getCacheDir(), "picked.png");
        // The album file copies a picture the stub server already holds, so the decode and
        // compress steps get a real image.
        Files.write(picked.toPath(), server.state().file("/uploaded/q1.png"));
        shadowOf(details).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The crop screen never runs here, so the test writes the crop output itself at the URI
        // the app asked for.
        Files.copy(picked.toPath(), new File(cropped.getPath()).toPath());

        shadowOf(details).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        // The upload has finished once the app stores a photo URL locally; the same URL must be on
        // the server account.
        waitFor("the upload", () -> DataState.getInstance().getUserInfo().getPhotoUrl() != null);
        String photoUrl = DataState.getInstance().getUserInfo().getPhotoUrl();
        assertEquals(photoUrl, account().get("photoUrl").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        byte[] served;
        try (InputStream in = new URL(server.url() + photoUrl.substring(1)).openStream()) {
            served = in.readAllBytes();
        }
        File compressed = new File(details.getCacheDir(), "header_image").listFiles()[0];
        assertNotNull(compressed);
        // The served bytes match the file in header_image, so the upload sends the compressed
        // output rather than the cropped file.
        assertArrayEquals(Files.readAllBytes(compressed.toPath()), served);
    }

    private static void choosePicture(UserDetailsActivity details, int source) {
        click(details, R.id.ly_header);
        // Idling runs the pending fragment transaction; without it the "picture" dialog would not
        // be found yet.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment choice = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("picture");
        choice.getView().findViewById(source).performClick();
    }

    private JsonObject account() {
        // The account record with id 1, where the profile edits are expected to land.
        return server.state().find("accounts", "id", "1");
    }
}
