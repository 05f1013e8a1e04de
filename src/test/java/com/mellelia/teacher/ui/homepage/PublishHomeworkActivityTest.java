/*
 * Tests the homework publishing screen opened from the attendance header of the home list's first
 * class. The system picker is simulated by feeding a ClipData result, and the microphone by
 * recordVoice, which writes a sample file. The server's stored homeworks are read back to check
 * what was sent. One test publishes text, a voice and pictures, then signs everyone and ends the
 * class. The other feeds an undecodable picture and checks that sending stops with nothing stored.
 */
package com.mellelia.teacher.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mellelia.teacher.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Publishing homework from the attendance header. */
public class PublishHomeworkActivityTest extends HomeTest {

    @Before
    public void microphoneAllowed() {
        // Recording needs RECORD_AUDIO; granting it before each test lets the recorder button
        // record.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    private PublishHomeworkActivity openPublish(StudentSignActivity sign) throws Exception {
        row(sign, 0).findViewById(R.id.publishBook).performClick();
        return openNext(sign);
    }

    /** Taps the grid's add tile and picks these pictures in the system's picker. */
    private void pickPictures(PublishHomeworkActivity publish, Uri... pictures) {
        List<View> tiles = rows((RecyclerView) publish.findViewById(R.id.recycler));
        // The add tile is the grid's last tile, and its fiv view opens the picker.
        tiles.get(tiles.size() - 1).findViewById(R.id.fiv).performClick();
        Intent picker = nextStarted(publish);
        // The first URI creates the ClipData with an empty label and the rest are added as items,
        // so at least one URI must be passed or pictures[0] throws.
        ClipData clip = ClipData.newRawUri("", pictures[0]);
        for (int i = 1; i < pictures.length; i++) {
            clip.addItem(new ClipData.Item(pictures[i]));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, result);
    }

    private Uri[] pictures(int from, int count) throws Exception {
        Uri[] uris = new Uri[count];
        for (int i = 0; i < count; i++) {
            // Names are numbered from the given start, so pictures(0, 6) and pictures(6, 5) give
            // eleven distinct files, pick0 to pick10.
            uris[i] = picture("pick" + (from + i) + ".png");
        }
        return uris;
    }

    @Test
    public void homeworkWithTextVoiceAndEightPicturesIsPublishedAndMarked() throws Exception {
        StudentSignActivity sign = openSign(0);
        PublishHomeworkActivity publish = openPublish(sign);
        assertEquals("1", publish.getIntent().getStringExtra("classid"));
        // Sending with empty content is refused with a toast before anything is uploaded.
        click(publish, R.id.right_btn);
        assertEquals("请输入作业内容后再发送作业", toast());

        type(publish, R.id.et_content, "背诵第三课");
        recordVoice(publish, publish.findViewById(R.id.id_recorder_button), 3);
        TextView voice = publish.findViewById(R.id.btn_audio);
        assertEquals("3秒", voice.getText().toString());
        assertEquals(350, voice.getMaxWidth());
        // 6 + 5 = 11 pictures are picked. The grid keeps 8 and shows the limit toast. Eight tiles
        // in all means no add tile stays once the limit is reached.
        pickPictures(publish, pictures(0, 6));
        pickPictures(publish, pictures(6, 5));
        assertEquals("最多上传8张图片", toast());
        assertEquals(8, rows((RecyclerView) publish.findViewById(R.id.recycler)).size());

        click(publish, R.id.right_btn);
        waitFor("the homework sent", publish::isFinishing);
        assertEquals("作业发布成功", toast());
        List<JsonObject> all = server.state().all("homeworks");
        JsonObject homework = all.get(all.size() - 1);
        assertEquals("背诵第三课", homework.get("description").getAsString());
        List<String> names = new ArrayList<>();
        for (JsonElement file : homework.getAsJsonArray("files")) {
            // Each stored name is cut after its last '-'. Sorted, they must give the eight
            // pictures numbered 0 to 7 and the voice numbered 8.
            names.add(file.getAsString().substring(file.getAsString().lastIndexOf('-') + 1));
        }
        Collections.sort(names);
        assertEquals(List.of("0.png", "1.png", "2.png", "3.png", "4.png", "5.png", "6.png", "7.png", "8.amr"), names);

        // The publish result reaches the attendance screen first. Ending then asks only "确定下课？"
        // rather than the no-homework question seen when nothing was published.
        returnResult(sign, publish.getIntent(), publish);
        startClass(sign);
        // Batch mode, select all and sign all, because ending is refused while any student is
        // unsigned.
        row(sign, 0).findViewById(R.id.batchHandle).performClick();
        click(sign, R.id.tv_checkAll);
        click(sign, R.id.tvAllSign);
        idle();
        row(sign, 0).findViewById(R.id.classOver).performClick();
        assertEquals("确定下课？", confirm(sign, "dialog"));
        assertTrue(sign.isFinishing());
    }

    /**
     * Native graphics make bitmap decoding real, so an undecodable file fails as it would on a
     * device.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureThatCannotBeCompressedStopsTheSendingAndItsDialog() throws Exception {
        PublishHomeworkActivity publish = openPublish(openSign(0));
        // Counted first, so the last assertion proves that no homework was added.
        int homeworks = server.state().all("homeworks").size();
        File notAPicture = new File(app.getExternalCacheDir(), "notes.png");
        Files.write(notAPicture.toPath(), "not a picture".getBytes("UTF-8"));
        pickPictures(publish, Uri.fromFile(notAPicture));
        click(publish, R.id.right_btn);
        waitFor("the compression", () -> "图片预处理失败".equals(toast()));
        // The latest dialog is the sending progress, which must be dismissed once compression
        // fails.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());
        assertFalse(publish.isFinishing());
        assertEquals(homeworks, server.state().all("homeworks").size());
    }
}
