/*
 * Delivers IM messages of each kind to a signed-in teacher and checks the notification each one
 * posts: its channel, its text and the screen its tap opens. It builds on the Q&A base, whose
 * openQaTab sets up main and host and whose rows returns message texts. Tap intents are read out
 * of the pending intents and then either built into screens or handed to main.newIntent. Homework
 * notices are timed, so they are checked with frames paused and the main looper advanced by exact
 * amounts. A second test starts NotificationActivity directly with an account and a session.
 */
package com.mellelia.teacher.ui.notiUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.mellelia.teacher.R;
import com.mellelia.teacher.ui.answerq.QaTest;
import com.mellelia.teacher.ui.answerq.chat.P2PChatActivity;
import com.mellelia.teacher.ui.setting.setting.MessageActivity;
import com.mellelia.teacher.ui.utils.NimUtils;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import stubnim.ImCloud;

/** Incoming IM messages post notifications whose taps open their screens; NotificationActivity. */
public class NotificationsTest extends QaTest {

    @Test
    public void eachKindOfMessageNotifiesOnItsChannelAndItsTapOpensItsScreen() {
        openQaTab();
        NotificationManager manager = app.getSystemService(NotificationManager.class);

        ImCloud.deliver("student1", studentMessage(NimUtils.ANSWER_QESTION_TYPE, "1", "老师在吗？"));
        waitFor("the Q&A notification", () -> shadowOf(manager).getAllNotifications().size() == 1);
        // Every kind checked here posts under id 0, so each new notice replaces the previous one
        // and getNotification(0) gives the latest.
        Notification question = shadowOf(manager).getNotification(0);
        assertEquals("aq", question.getChannelId());
        assertEquals("答疑", manager.getNotificationChannel("aq").getName().toString());
        assertEquals("您收到学生的答疑消息，请点击查看", question.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(question.contentIntent).getSavedIntent();
        P2PChatActivity chat = Robolectric.buildActivity(P2PChatActivity.class, tap).setup().get();
        RecyclerView messages = chat.findViewById(R.id.p2p_message_list);
        // The chat shows four messages, with the delivered question last.
        waitFor("the question's messages", () -> rows(messages).size() == 4);
        assertEquals("老师在吗？", rows(messages).get(3));

        // homework: queued, a second later each session once, a second apart; no frame may move
        // the clock meanwhile, so the second is measured from the delivery
        ShadowChoreographer.setPaused(true);
        // Two messages come from the same session and one from another session, so the queue holds
        // one duplicate session.
        ImCloud.deliver("student1", studentMessage(NimUtils.HOMEWORK_TYPE, "hw1-s1", "交作业"));
        ImCloud.deliver("student1", studentMessage(NimUtils.HOMEWORK_TYPE, "hw1-s1", "第二页"));
        ImCloud.deliver("student2", studentMessage(NimUtils.HOMEWORK_TYPE, "hw1-s2", "交作业"));
        // At 999 ms the question's notice is still the same object, so no homework notice has been
        // posted yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertSame(question, shadowOf(manager).getNotification(0));
        // The last millisecond completes the second, and the first homework notice appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Notification homework = shadowOf(manager).getNotification(0);
        assertEquals("homework", homework.getChannelId());
        assertEquals("您收到学生的作业信息，请点击查看", homework.extras.getString(Notification.EXTRA_TEXT));
        // One more second brings the other session's notice. Five further seconds leave it in
        // place, so the duplicate session produced only one notice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Notification second = shadowOf(manager).getNotification(0);
        assertNotSame(homework, second);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertSame(second, shadowOf(manager).getNotification(0));
        ShadowChoreographer.setPaused(false);
        // The homework notice's tap, delivered to main as a new intent, selects radio_three.
        main.newIntent(shadowOf(second.contentIntent).getSavedIntent());
        assertTrue(((RadioButton) host.findViewById(R.id.radio_three)).isChecked());

        ImCloud.deliver("student4", studentMessage(NimUtils.ADD_CLASS_TYPE, "1", "老师，我想加入您的班级"));
        waitFor("the class notification", () -> shadowOf(manager).getNotification(0).getChannelId().equals("addClass"));
        Notification join = shadowOf(manager).getNotification(0);
        assertEquals("您收到学生的加入班级请求", join.extras.getString(Notification.EXTRA_TEXT));
        // The join request's tap, delivered to main, starts MessageActivity from host.
        main.newIntent(shadowOf(join.contentIntent).getSavedIntent());
        assertEquals(MessageActivity.class.getName(), nextStarted(host).getComponent().getClassName());

        // an extension without its session or its type: the open chat drops it, the notifier
        // takes it by what it has
        IMMessage noSession = MessageBuilder.createTextMessage("teacher1", SessionTypeEnum.P2P, "没有会话");
        // The HashMap copy lets the diamond infer the value type the extension map expects, since
        // Map.of gives a map of strings.
        noSession.setRemoteExtension(new HashMap<>(Map.of("type", NimUtils.ANSWER_QESTION_TYPE)));
        ImCloud.deliver("student1", noSession);
        waitFor("the Q&A notification", () -> shadowOf(manager).getNotification(0).getChannelId().equals("aq"));
        // The open chat still shows four messages, so the message without a session was not added
        // to it.
        assertEquals(4, rows(messages).size());
        IMMessage noType = MessageBuilder.createTextMessage("teacher1", SessionTypeEnum.P2P, "没有类型");
        noType.setRemoteExtension(new HashMap<>(Map.of("sessionId", "1")));
        ImCloud.deliver("student1", noType);
        // A message with no type is notified on the class channel.
        waitFor("the class notification", () -> shadowOf(manager).getNotification(0).getChannelId().equals("addClass"));
    }

    @Test
    public void notificationActivityOpensTheChatOfItsAccountAndSession() {
        openQaTab();
        Intent intent = new Intent(app, NotificationActivity.class)
                .putExtra(NotificationModule.NOTIFICATION_ACCID, "student2")
                .putExtra(NotificationModule.NOTIFICATION_SESSIONID, "2");
        NotificationActivity start = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        // The activity finishes as soon as it starts the chat, and passes the account through.
        assertTrue(start.isFinishing());
        Intent opened = shadowOf(start).getNextStartedActivity();
        assertEquals("student2", opened.getStringExtra("account"));
        P2PChatActivity chat = Robolectric.buildActivity(P2PChatActivity.class, opened).setup().get();
        RecyclerView messages = chat.findViewById(R.id.p2p_message_list);
        // Session 2 holds two messages, the second being the expected text.
        waitFor("the question's messages", () -> rows(messages).size() == 2);
        assertEquals("春天睡得香甜，不知不觉天就亮了。", rows(messages).get(1));
    }
}
