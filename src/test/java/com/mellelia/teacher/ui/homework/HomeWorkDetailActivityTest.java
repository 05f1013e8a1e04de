/*
 * Tests the older homework session detail screen, built directly with session id, title and
 * account extras after signing in. Each test waits until the session's messages have loaded into
 * the list. One test reads the rows back as section titles, texts, pictures and voices in order
 * and checks the correcting request that submit starts with its message list. It also checks that
 * a pull-to-refresh against a refused endpoint does not succeed. The other waits for a voice
 * attachment to be cached by the media loader, taps it and checks that the audio control plays
 * that message.
 */
package com.mellelia.teacher.ui.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mellelia.teacher.R;
import com.mellelia.teacher.ui.homeworkNew.HomeworkTest;
import com.mellelia.teacher.ui.publish.HomeworkCorrectingActivity;
import com.netease.nim.uikit.business.session.audio.MessageAudioControl;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** HomeWorkDetailActivity, the older detail screen, started with a session's extras. */
public class HomeWorkDetailActivityTest extends HomeworkTest {

    private HomeWorkDetailActivity open(String sessionId) {
        signIn();
        Intent intent = new Intent(app, HomeWorkDetailActivity.class)
                .putExtra("sessionid", sessionId).putExtra("title", "刘思雨").putExtra("accid", "student2");
        HomeWorkDetailActivity activity = Robolectric.buildActivity(HomeWorkDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // The list stays empty until the session request answers, so waiting for a first item
        // keeps later row reads from seeing nothing.
        waitFor("the session", () -> list.getAdapter().getItemCount() > 0);
        return activity;
    }

    /** Each row as its kind and, for titles and texts, its text. */
    private static List<String> kinds(RecyclerView list) {
        // Checks run in order: a title view marks a section header, a NIM text body a text
        // message, a thumbnail a picture. Any other row counts as a voice, so an unknown row kind
        // would appear as "voice".
        List<String> kinds = new ArrayList<>();
        for (View row : rows(list)) {
            if (row.findViewById(R.id.title) != null) {
                kinds.add(((TextView) row.findViewById(R.id.title)).getText().toString());
            } else if (row.findViewById(R.id.nim_message_item_text_body) != null) {
                kinds.add(((TextView) row.findViewById(R.id.nim_message_item_text_body)).getText().toString());
            } else if (row.findViewById(R.id.message_item_thumb_thumbnail) != null) {
                kinds.add("picture");
            } else {
                kinds.add("voice");
            }
        }
        return kinds;
    }

    @Test
    public void sectionsListTitleTextsVoiceAndPicturesInOrder() {
        HomeWorkDetailActivity activity = open("hw1-s2");
        // Fourteen rows: each section title is followed by its messages, and the correction's
        // reason and remark come as two text rows.
        assertEquals(Arrays.asList(
                "作业内容", "抄写第三课生字，每个写三遍。", "voice", "picture",
                "学生作业", "老师，这是我的作业。", "picture",
                "批改作业", "错题原因：第2个字笔顺写反了，错误", "老师批语：字迹工整，订正后再交。", "picture",
                "学生作业", "老师，我订正好了。", "picture"), kinds((RecyclerView) activity.findViewById(R.id.list)));

        View submit = activity.findViewById(R.id.submit);
        assertEquals(View.VISIBLE, submit.getVisibility());
        submit.performClick();
        ShadowActivity.IntentForResult correcting = shadowOf(activity).getNextStartedActivityForResult();
        // 310 is the request code the correcting screen is started for.
        assertEquals(310, correcting.requestCode);
        assertEquals(HomeworkCorrectingActivity.class.getName(), correcting.intent.getComponent().getClassName());
        // The pages extra is a serializable list of IMMessage whose first entry must be message
        // hw1-s2-m7.
        List<?> pages = (List<?>) correcting.intent.getSerializableExtra("key_homework_im_params");
        assertEquals("hw1-s2-m7", ((IMMessage) pages.get(0)).getUuid());

        // REFUSED makes the session request fail, so the pull must not report a successful
        // refresh.
        server.get("/homework/getHomeworkMsgBySessionIdNew", REFUSED);
        assertFalse(pull(activity.findViewById(R.id.smartRefreshLayout)));
    }

    @Test
    public void aVoiceIsDownloadedAndThenPlays() {
        // Every media source reports a duration of 1000 ms and no preparation delay, so the shadow
        // player can start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        HomeWorkDetailActivity activity = open("hw1-s2");
        RecyclerView list = activity.findViewById(R.id.list);
        // Row 2 is the first section's voice, as the order in the other test shows, and the
        // adapter's item at the same position is its message.
        View voice = rows(list).get(2);
        IMMessage message = ((HomeWorkDetailAdapter) list.getAdapter()).getItem(2);
        String url = ((AudioAttachment) message.getAttachment()).getUrl();
        // The tap is made only after the attachment's URL is cached by the media loader.
        waitFor("the download", () -> com.zenvato.medialoader.MediaLoader.getInstance(app).isCached(url));

        voice.performClick();
        // 600 ms of main looper time lets the click's playback start run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        MessageAudioControl control = MessageAudioControl.getInstance(app);
        assertTrue(control.getPlayingAudio().isTheSame(message));
        // The duration label ends with a double quote mark.
        assertTrue(((TextView) voice.findViewById(R.id.message_item_audio_duration)).getText().toString().endsWith("\""));
    }
}
