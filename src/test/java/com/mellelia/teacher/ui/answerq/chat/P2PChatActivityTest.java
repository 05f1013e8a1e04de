/*
 * Runs the question chat screen end to end against the test server and ImCloud. Each test opens
 * the Q&A tab through QaTest, clicks a question row, and builds P2PChatActivity from the exact
 * intent the main screen started for a result. The first test answers an unanswered question from
 * the my-answers list. It checks what is sent, what the server records and which incoming messages
 * are shown. The second test favourites a question from the related list, where the chat is
 * read-only. Results go back to the main screen by hand with receiveResult, because each activity
 * is built on its own.
 */
package com.mellelia.teacher.ui.answerq.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mellelia.teacher.R;
import com.mellelia.teacher.ui.answerq.QaTest;
import com.mellelia.teacher.ui.utils.NimUtils;
import com.netease.nim.uikit.business.session.audio.MessageAudioControl;
import com.netease.nim.uikit.business.session.viewholder.ImageViewTouch;
import com.netease.nim.uikit.business.session.viewholder.ZoomPicAcitivity;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubnim.ImCloud;

/** The chat about one question, opened from either list. */
public class P2PChatActivityTest extends QaTest {

    @Test
    public void theTeacherAnswersAndOnlyThisQuestionsMessagesArrive() {
        Fragment tab = openQaTab();
        // The unanswered list sits two fragments deep: the tab's "my_answer" child holds a
        // "not_answer" child, whose view has the list.
        RecyclerView questions = child(tab.getChildFragmentManager().findFragmentByTag("my_answer"), "not_answer");
        waitFor("the unanswered question", () -> rows(questions).size() == 1);
        clickRow(questions, 0);
        Intent opened = chatStarted(host);
        // The captured intent is kept because it serves twice more: it reopens the same chat later
        // and is the key that receiveResult matches.
        P2PChatActivity chat = Robolectric.buildActivity(P2PChatActivity.class, opened).setup().get();
        RecyclerView messages = chat.findViewById(R.id.p2p_message_list);
        waitFor("the history", () -> rows(messages).size() == 4);
        // Four history rows: two text messages with the same text, then the student's picture,
        // whose row has no visible text and so reads as empty, then a one-second voice message.
        assertEquals(Arrays.asList("老师，“必”字先写哪一笔？", "老师，“必”字先写哪一笔？", "", "[语音] 1″"), rows(messages));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.p2p_input_panel).getVisibility());

        // the student's picture opens full screen
        row(messages, 2).findViewById(R.id.p2p_item_image).performClick();
        Intent zoom = shadowOf(chat).getNextStartedActivity();
        assertEquals(ZoomPicAcitivity.class.getName(), zoom.getComponent().getClassName());
        // The picture is stored on the test server, so the full-screen view is given that server's
        // URL for it.
        assertEquals(server.url() + "uploaded/q1.png", zoom.getStringExtra("uri"));
        ZoomPicAcitivity zoomed = Robolectric.buildActivity(ZoomPicAcitivity.class, zoom).setup().get();
        assertTrue(zoomed.findViewById(R.id.ziv) instanceof ImageViewTouch);

        // the student's voice plays from the server
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Lays the list out again so the voice row has a view holder to click.
        rows(messages);
        row(messages, 3).findViewById(R.id.p2p_item_bubble).performClick();
        // Advances the main looper by 600 ms so work posted by the click has run before the
        // playing message and the player are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        MessageAudioControl control = MessageAudioControl.getInstance(chat);
        assertEquals(MsgTypeEnum.audio, control.getPlayingAudio().getMsgType());
        // The player is a private field of the audio control, read by reflection to check which
        // URL it plays.
        MediaPlayer player = ReflectionHelpers.getField(control, "player");
        assertEquals(DataSource.toDataSource(server.url() + "uploaded/hw1-s1-voice.amr"), shadowOf(player).getDataSource());

        ((TextView) chat.findViewById(R.id.p2p_input)).setText("先写点，再写卧钩。");
        chat.findViewById(R.id.p2p_send).performClick();
        // ImCloud records what was sent to each account; the answer to question 1 goes to
        // student1, its author.
        List<IMMessage> sent = ImCloud.sentTo("student1");
        assertEquals("先写点，再写卧钩。", sent.get(0).getContent());
        assertEquals("1", NimUtils.getMsgSessionId(sent.get(0)));
        assertEquals(NimUtils.ANSWER_QESTION_TYPE, NimUtils.getMsgType(sent.get(0)));
        // Sending also sets the stored question's status to 3, which is what later drops it from
        // the unanswered list.
        waitFor("the answered status", () -> server.state().find("questions", "id", "1").get("statusid").getAsInt() == 3);

        ImCloud.deliver("student1", studentMessage(NimUtils.ANSWER_QESTION_TYPE, "1", "明白了，谢谢老师！"));
        // A message for question 2 must not show in this chat: 4 history rows, plus the sent
        // answer, plus student1's reply make 6, while showing the question-2 message would make 7.
        ImCloud.deliver("student2", studentMessage(NimUtils.ANSWER_QESTION_TYPE, "2", "那下一句呢？"));
        waitFor("the student's reply", () -> rows(messages).size() == 6);
        assertEquals("明白了，谢谢老师！", rows(messages).get(5));

        // coming back, the unanswered list no longer holds it
        chat.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(chat).getResultCode());
        // Handing the chat's result to the main screen makes the tab reload its unanswered list,
        // and question 1, now answered, is no longer in it.
        shadowOf(host).receiveResult(opened, Activity.RESULT_OK, shadowOf(chat).getResultIntent());
        waitFor("the reloaded list", () -> questions.getAdapter().getItemCount() == 0);

        // the history now holds the answer and the reply
        P2PChatActivity again = Robolectric.buildActivity(P2PChatActivity.class, opened).setup().get();
        RecyclerView history = again.findViewById(R.id.p2p_message_list);
        waitFor("the longer history", () -> rows(history).size() == 6);
        assertEquals(Arrays.asList("先写点，再写卧钩。", "明白了，谢谢老师！"), rows(history).subList(4, 6));
    }

    @Test
    public void favouritingFromTheRelatedListChangesTheServerAndTheCountByOne() {
        Fragment tab = openQaTab();
        RecyclerView questions = related(tab).findViewById(R.id.recyclerView);
        waitFor("the related questions", () -> rows(questions).size() == 3);
        // The third related row is question 1, which starts with nobody having favourited it.
        assertTrue(rows(questions).get(2).endsWith("收藏 0人"));
        clickRow(questions, 2);
        Intent opened = chatStarted(host);
        P2PChatActivity chat = Robolectric.buildActivity(P2PChatActivity.class, opened).setup().get();
        assertEquals("张小明", ((TextView) chat.findViewById(R.id.base_title)).getText().toString());
        // Opened from the related list, the chat is read-only, so the input panel is hidden.
        assertEquals(View.GONE, chat.findViewById(R.id.p2p_input_panel).getVisibility());

        TextView star = chat.findViewById(R.id.right_btn);
        assertEquals("收藏", star.getText().toString());
        star.performClick();
        waitFor("the favourite", () -> "已收藏".equals(star.getText().toString()));
        // The server's favourites array for question 1 now holds "11" as its first entry.
        assertEquals("11", server.state().find("questions", "id", "1").getAsJsonArray("favorites").get(0).getAsString());

        chat.finish();
        // The result carries is_select=true, and once handed back the host moves that row's count
        // from 0 to 1.
        assertTrue(shadowOf(chat).getResultIntent().getBooleanExtra("is_select", false));
        shadowOf(host).receiveResult(opened, shadowOf(chat).getResultCode(), shadowOf(chat).getResultIntent());
        waitFor("one more favourite", () -> rows(questions).get(2).endsWith("收藏 1人"));

        // opened and closed without a change, the count stays
        clickRow(questions, 2);
        // Without a change, the chat finishes with RESULT_CANCELED, so the host has nothing to
        // update.
        P2PChatActivity unchanged = Robolectric.buildActivity(P2PChatActivity.class, chatStarted(host)).setup().get();
        unchanged.finish();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unchanged).getResultCode());
    }
}
