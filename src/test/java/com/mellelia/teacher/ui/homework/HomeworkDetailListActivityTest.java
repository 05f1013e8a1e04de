/*
 * Tests the homework session detail screen reached from a student's row in the homework's student
 * list. open() taps the row, takes the intent the list started for a result, builds the detail
 * screen from it and waits for the session's blocks. The tests check the block rows: the published
 * content, the submissions, and a correction block that starts hidden and is toggled from a
 * submission's image. They also cover the photo browser, the submit path to correcting with its
 * result passed back, and playback of a submitted voice. Others check that submit is hidden when
 * nothing waits, and how HomeWorkIM and NeteaseIM decide a message's direction.
 */
package com.mellelia.teacher.ui.homework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.DataState;
import com.mellelia.teacher.data.resultInfo.HomeWorkIM;
import com.mellelia.teacher.data.resultInfo.NeteaseIM;
import com.mellelia.teacher.ui.PhotoBrowserActivity;
import com.mellelia.teacher.ui.answerq.P2PRecord;
import com.mellelia.teacher.ui.audio.MediaManager;
import com.mellelia.teacher.ui.homeworkNew.HomeworkStudentListActivity;
import com.mellelia.teacher.ui.homeworkNew.HomeworkTest;
import com.mellelia.teacher.ui.publish.HomeworkCorrectingActivity;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The detail of one student's homework session, opened from the student's row. */
public class HomeworkDetailListActivityTest extends HomeworkTest {

    /** From the start to the detail of the student in the given row of the homework's students. */
    private HomeworkDetailListActivity open(int row) {
        HomeworkStudentListActivity students = openStudents();
        rows((RecyclerView) students.findViewById(R.id.mRecyclerView)).get(row).performClick();
        // The shadow does not launch the detail screen, so it is built from the intent the list
        // started for a result.
        Intent intent = shadowOf(students).getNextStartedActivityForResult().intent;
        HomeworkDetailListActivity activity = Robolectric.buildActivity(HomeworkDetailListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor("the session", () -> list.getAdapter().getItemCount() > 0);
        return activity;
    }

    @Test
    public void blocksShowThePublishTheSubmissionsAndTheCorrectionWhichFoldsAway() {
        HomeworkDetailListActivity activity = open(2);
        RecyclerView list = activity.findViewById(R.id.list);
        List<View> rows = rows(list);
        // Block 0 is the publish: its title, the 1" voice label and the text, with one image in
        // its imageList.
        assertEquals(Arrays.asList("作业内容", "1\"", "抄写第三课生字，每个写三遍。"), texts(rows.get(0)));
        assertEquals(1, ((ViewGroup) rows.get(0).findViewById(R.id.imageList)).getChildCount());
        assertEquals(Arrays.asList("学生提交"), texts(rows.get(1)));
        // The correction block already exists as row 2 but starts GONE.
        assertEquals(View.GONE, rows.get(2).getVisibility());
        assertEquals(Arrays.asList("学生提交"), texts(rows.get(3)));

        // Tapping the first submission's img unfolds the correction, and the rows are read again
        // to see its texts.
        rows.get(1).findViewById(R.id.img).performClick();
        rows = rows(list);
        assertEquals(Arrays.asList("老师批改", "错题原因：第2个字笔顺写反了，错误", "老师批语：字迹工整，订正后再交。"), texts(rows.get(2)));

        // the next detail screen starts folded as well: its first tap unfolds, its second folds
        HomeworkDetailListActivity again =
                Robolectric.buildActivity(HomeworkDetailListActivity.class, activity.getIntent()).setup().get();
        RecyclerView blocks = again.findViewById(R.id.list);
        waitFor("the session again", () -> blocks.getAdapter().getItemCount() > 0);
        rows(blocks).get(1).findViewById(R.id.img).performClick();
        assertEquals(View.VISIBLE, rows(blocks).get(2).getVisibility());
        rows(blocks).get(1).findViewById(R.id.img).performClick();
        assertEquals(View.GONE, rows(blocks).get(2).getVisibility());

        server.get("/homework/getHomeworkMsgBySessionIdNew", REFUSED);
        // A refused session request makes the second screen's pull report failure.
        assertFalse(pull(again.findViewById(R.id.smartRefreshLayout)));
    }

    @Test
    public void aPictureOpensThePhotoBrowser() {
        HomeworkDetailListActivity activity = open(2);
        // Row 3, the second submission, holds the picture: the imageList's first child is a
        // container, and that container's first child takes the tap.
        View row = rows((RecyclerView) activity.findViewById(R.id.list)).get(3);
        ((ViewGroup) ((ViewGroup) row.findViewById(R.id.imageList)).getChildAt(0)).getChildAt(0).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoBrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The browser gets the picture's full URL, the server's base URL plus the upload path, as
        // the only list entry and as the current image.
        String url = server.url() + "uploaded/hw1-s2-page2.png";
        assertArrayEquals(new String[]{url}, browser.getStringArrayExtra("key_image_urls_photoBrowserActivity"));
        assertEquals(url, browser.getStringExtra("key_current_image_url_photoBrowserActivity"));
    }

    @Test
    public void submitOpensCorrectingWithTheLastSubmissionAndItsResultGoesBack() {
        HomeworkDetailListActivity activity = open(2);
        View submit = activity.findViewById(R.id.submit);
        assertEquals(View.VISIBLE, submit.getVisibility());
        // Before any correcting, the screen's result already carries 5 under
        // key_result_correct_homework.
        assertEquals(5, shadowOf(activity).getResultIntent().getIntExtra("key_result_correct_homework", 0));

        submit.performClick();
        ShadowActivity.IntentForResult correcting = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(310, correcting.requestCode);
        assertEquals(HomeworkCorrectingActivity.class.getName(), correcting.intent.getComponent().getClassName());
        assertEquals("student2", correcting.intent.getStringExtra("key_account_id"));
        assertEquals("hw1-s2", correcting.intent.getStringExtra("key_session_id"));
        List<?> pages = (List<?>) correcting.intent.getSerializableExtra("key_homework_im_params");
        // Only one message is passed, the last submission hw1-s2-m7, not the whole session.
        assertEquals(1, pages.size());
        assertEquals("hw1-s2-m7", ((IMMessage) pages.get(0)).getUuid());

        // The correcting result of 2 replaces the 5, and the detail screen finishes carrying it.
        shadowOf(activity).receiveResult(correcting.intent, Activity.RESULT_OK,
                new Intent().putExtra("key_result_correct_homework", 2));
        assertTrue(activity.isFinishing());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("key_result_correct_homework", 0));
    }

    @Test
    public void aSubmittedVoicePlays() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Row 1 leads to session hw1-s1, whose submission holds the sample voice.
        HomeworkDetailListActivity activity = open(1);
        View row = rows((RecyclerView) activity.findViewById(R.id.list)).get(1);
        assertEquals(Arrays.asList("学生提交", "1\""), texts(row));
        row.findViewById(R.id.homeworkAudio).performClick();
        // MediaManager keeps its player in a static field, which is read by reflection to check
        // its source and its playing state.
        MediaPlayer player = ReflectionHelpers.getStaticField(MediaManager.class, "mediaPlayer");
        assertEquals(DataSource.toDataSource(server.url() + "uploaded/hw1-s1-voice.amr"), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
    }

    @Test
    public void submitStaysHiddenWhileNothingWaitsForCorrecting() {
        // Setting status 2 on the server's hw1-s1 submission before opening leaves nothing
        // waiting, so submit must be GONE.
        server.state().find("submissions", "sessionId", "hw1-s1").addProperty("status", 2);
        HomeworkDetailListActivity activity = open(1);
        assertEquals(View.GONE, activity.findViewById(R.id.submit).getVisibility());
    }

    @Test
    public void inAConversationOfTwoOthersTheFirstSenderComesIn() {
        signIn();
        Gson gson = new Gson();
        // asked goes from student1 to teacher2, and answered is its reply.
        HomeWorkIM asked = gson.fromJson("{\"fromaccount\":\"student1\",\"to\":\"teacher2\"}", HomeWorkIM.class);
        HomeWorkIM answered = gson.fromJson("{\"fromaccount\":\"teacher2\",\"to\":\"student1\"}", HomeWorkIM.class);
        P2PRecord record = new P2PRecord();
        // With an empty fromaccount, the first message fills the record with its sender and counts
        // as In, and the reply from the other side counts as Out.
        record.fromaccount = "";
        assertEquals(MsgDirectionEnum.In, asked.getNewsDirect(record));
        assertEquals("student1", record.fromaccount);
        assertEquals(MsgDirectionEnum.Out, answered.getNewsDirect(record));
        NeteaseIM question = gson.fromJson("{\"fromaccount\":\"student2\",\"to\":\"teacher2\"}", NeteaseIM.class);
        // The record is emptied again so that the NeteaseIM message is judged as a first message
        // too.
        record.fromaccount = "";
        assertEquals(MsgDirectionEnum.In, question.getNewsDirect(record));
        // without a record, the sender remembered in DataState decides
        DataState.getInstance().setTempImtoken("student1");
        // student1 matches the stored token and comes In, while teacher2's and student2's messages
        // go Out.
        assertEquals(MsgDirectionEnum.In, asked.getNewsDirect(null));
        assertEquals(MsgDirectionEnum.Out, answered.getNewsDirect(null));
        assertEquals(MsgDirectionEnum.Out, question.getNewsDirect(null));
        // DataState is a shared singleton, so the token is cleared for later tests.
        DataState.getInstance().setTempImtoken(null);
    }
}
