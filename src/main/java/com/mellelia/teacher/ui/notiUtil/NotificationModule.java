/*
 * Turns incoming IM messages into system notifications, choosing channel, text and tap target by
 * the type NimUtils reports. After registerNotificationObserver, the SDK hands received batches to
 * an observer that calls sendNotification for each message, and outgoing messages are skipped.
 * Answer-question messages notify at once and open the P2P chat, any other non-homework type is
 * notified as a join-class request, and homework messages go into mHomeWorkQueue. MyHandler drains
 * that queue one entry per delayed message, at most HOMEWORK_WAITTIME apart, and the queue never
 * holds two entries with the same session id.
 */
package com.mellelia.teacher.ui.notiUtil;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.nim.uikit.impl.customization.DefaultP2PSessionCustomization;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.mellelia.teacher.MainActivity;
import com.mellelia.teacher.MyApplication;
import com.mellelia.teacher.R;
import com.mellelia.teacher.ui.answerq.chat.P2PChatActivity;
import com.mellelia.teacher.ui.port.MainCallback;
import com.mellelia.teacher.ui.utils.NimUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 消息推送提醒
 */

public class NotificationModule {
    /**
     * Values put under KEY_SKIP_ACTIVITY_TYPE in the MainActivity intent to mark a homework or
     * join-class tap; NOTIFICATION_HOMEWORK is also the Message.what of the handler's queue-drain
     * messages.
     */
    public static final int NOTIFICATION_HOMEWORK = 1;
    public static final int NOTIFICATION_VERIFY_MESSAGE = 2;
    public static final String KEY_SKIP_ACTIVITY_TYPE = "key_skip_activity_type";

    /**
     * Extra keys that NotificationActivity reads for the peer account and the session id.
     */
    public static final String NOTIFICATION_ACCID = "notification_accid";
    public static final String NOTIFICATION_SESSIONID = "notification_sessionid";
    /**
     * Delay in milliseconds before the first queued homework notification fires, and the upper
     * bound of the gap before each later one.
     */
    public static final long HOMEWORK_WAITTIME = 1000;

    private Context mContext;

    public class HomeWorkNotification {
            public long addtime;
            public IMMessage msg;
        }
    /**
     * FIFO of homework messages waiting for their notification, filled by sendNotification and
     * drained head-first by MyHandler; it holds at most one entry per session id.
     */
    public Queue<HomeWorkNotification> mHomeWorkQueue;

    private MyHandler mHandler;

    /**
     * Fetched lazily from NIMClient by whichever of register or unregister runs first.
     */
    private MsgServiceObserve nimMsgService;

    public NotificationModule(Context mContext) {
        this.mContext = mContext;
        mHomeWorkQueue = new LinkedList<HomeWorkNotification>();
        // The handler uses the no-argument Handler constructor, so it runs on the Looper of the
        // thread that builds this module, and that thread must have one.
        mHandler = new MyHandler(this);
    }

    /**
     * Static and holding only a weak reference, so delayed messages still pending do not keep the
     * module alive; once the module is collected, arriving messages are ignored.
     */
    private static class MyHandler extends Handler {
        private WeakReference<NotificationModule> mNotificationModlueWeak;

        public MyHandler(NotificationModule nm) {
            mNotificationModlueWeak = new WeakReference<NotificationModule>(nm);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NotificationModule nm = mNotificationModlueWeak.get();
            if (nm == null) {
                return;
            }
            // Each drain message notifies for the queue head, then schedules the next message only
            // if entries remain, so a single chain of delayed messages empties the queue.
            if (msg.what == NOTIFICATION_HOMEWORK) {
                HomeWorkNotification nimmsg = nm.mHomeWorkQueue.poll();
                nm.sendRealHomeworkNotification(nimmsg.msg);
                if (nm.mHomeWorkQueue.size() > 0) {
                    Message message = new Message();
                    message.what = NOTIFICATION_HOMEWORK;
                    HomeWorkNotification next = nm.mHomeWorkQueue.peek();
                    // The next delay is HOMEWORK_WAITTIME minus the gap between the two entries'
                    // add times: entries added 300 ms apart give 1000 - 300 = 700 ms, and a gap of
                    // 0 or less keeps the full 1000 ms.
                    long minustime = next.addtime - nimmsg.addtime;
                    long time = HOMEWORK_WAITTIME;
                    if (minustime>0){
                        time = HOMEWORK_WAITTIME - minustime;
                    }
                    nm.mHandler.sendMessageDelayed(message, time);
                }
            }
        }
    }

    /**
     * Subscribes messageReceiverObserver to received messages; unRegisterNotificationObserver
     * stops this by passing the same observer instance with false.
     */
    public void registerNotificationObserver() {
        if (nimMsgService == null) {
            nimMsgService = NIMClient.getService(MsgServiceObserve.class);
        }
        nimMsgService.observeReceiveMessage(messageReceiverObserver, true);
    }

    public void unRegisterNotificationObserver() {
        if (nimMsgService == null) {
            nimMsgService = NIMClient.getService(MsgServiceObserve.class);
        }
        nimMsgService.observeReceiveMessage(messageReceiverObserver, false);
    }

    /**
     * Receives message batches from the SDK; a null batch is ignored, and messages are handled in
     * list order.
     */
    private Observer<List<IMMessage>> messageReceiverObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            if (imMessages != null) {
                for (IMMessage imMessage : imMessages) {
                    sendNotification(imMessage);
                }
            }
        }
    };

    private void sendNotification(IMMessage imMessage) {
        // Messages this client sent never produce a notification.
        if (imMessage.getDirect() == MsgDirectionEnum.Out) {
            return;
        }
        if (NimUtils.getMsgType(imMessage) == NimUtils.HOMEWORK_TYPE) {
            // A non-empty queue already has a drain message pending, so a new homework message is
            // only appended, or dropped if its session id matches any queued entry.
            if (mHomeWorkQueue.size() > 0) {
                for (HomeWorkNotification m : mHomeWorkQueue) {
                    if (TextUtils.equals(NimUtils.getMsgSessionId(imMessage), NimUtils.getMsgSessionId(m.msg))) {
                        return;
                    }
                }
                long time = SystemClock.currentThreadTimeMillis();
                HomeWorkNotification hn = new HomeWorkNotification();
                hn.addtime = time;
                hn.msg = imMessage;
                mHomeWorkQueue.offer(hn);

            } else {
                long time = SystemClock.currentThreadTimeMillis();
                HomeWorkNotification hn = new HomeWorkNotification();
                hn.addtime = time;
                hn.msg = imMessage;
                mHomeWorkQueue.offer(hn);
                // The first entry into an empty queue starts the drain chain with a full
                // HOMEWORK_WAITTIME delay, so homework arriving within that window queues behind
                // it.
                Message message = new Message();
                message.what = NOTIFICATION_HOMEWORK;
                mHandler.sendMessageDelayed(message, HOMEWORK_WAITTIME);
            }

        } else if (NimUtils.getMsgType(imMessage) == NimUtils.ANSWER_QESTION_TYPE) {
            // A fresh NotificationUtils on the answer-question channel is built for every such
            // message.
            NotificationUtils notificationUtils = getNotificationUtils(NimUtils.ANSWER_QESTION_TYPE);
            int notificationId = 0;
            String ticker = "ticker";
            String subText = "答疑";
            String contentTitle = "答疑";
            String contentText = "您收到学生的答疑消息，请点击查看";
            boolean showVibrate = true;
            boolean showLed = true;
            boolean showSound = true;
            int iconResId = R.mipmap.ic_launcher;
            int smallIcon = R.mipmap.ic_launcher;
            int number = 1;
            Intent intent = new Intent(mContext, P2PChatActivity.class);
            // The chat opens with the session id parsed from the message under key_seid, the
            // message's session id as the account extra, and the default P2P customization.
            intent.putExtra("key_seid", NimUtils.getMsgSessionId(imMessage));
            intent.putExtra("account", imMessage.getSessionId());
            intent.putExtra("customization", new DefaultP2PSessionCustomization());
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK, and mContext is typed only as Context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent that matches this request code
            // and intent before creating a new one. Matching ignores extras, so the new intent
            // carries the latest message's session.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 100, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            notificationUtils.notifyMessage(notificationId, pendingIntent, iconResId, smallIcon, ticker, subText, contentTitle, contentText, number, showVibrate
                    , showLed, showSound);
        } else {
            // Every type other than homework and answer-question falls through to here and is
            // notified as a join-class request.
            NotificationUtils notificationUtils = getNotificationUtils(NimUtils.ADD_CLASS_TYPE);
            boolean showVibrate = true;
            boolean showLed = true;
            boolean showSound = true;
            int iconResId = R.mipmap.ic_launcher;
            int smallIcon = R.mipmap.ic_launcher;
            int number = 1;

            int notificationId = 0;
            String ticker = "ticker";
            String subText = "班级信息";
            String contentTitle = "班级信息";
            String contentText = "您收到学生的加入班级请求";
            Intent intent = new Intent(mContext, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP delivers the tap to an existing MainActivity on top
            // instead of stacking a new one, and NOTIFICATION_VERIFY_MESSAGE marks it as a
            // join-class tap.
            intent.putExtra(KEY_SKIP_ACTIVITY_TYPE, NOTIFICATION_VERIFY_MESSAGE);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 100, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            notificationUtils.notifyMessage(notificationId, pendingIntent, iconResId, smallIcon, ticker, subText, contentTitle, contentText, number, showVibrate
                    , showLed, showSound);
            //刷新用户列表和小红点
            Activity listener = MyApplication.mActivityManage.findActivity(MainActivity.class);
            // MainActivity is looked up through the app's activity manager and cast to
            // MainCallback to refresh its user list and red dot; nothing happens when it is not
            // open.
            if (listener != null) {
                ((MainCallback) listener).onUserRefresh();
            }
        }

    }

    /**
     * Builds a new NotificationUtils per call. Answer-question and homework each get their own
     * channel, and every other type shares the addClass channel; each channel uses default
     * importance, bypasses Do Not Disturb, hides the badge and enables light, sound and vibration.
     */
    public NotificationUtils getNotificationUtils(int type) {
        NotificationUtils notificationUtils;
        if(type==NimUtils.ANSWER_QESTION_TYPE){
            NotificationUtils.ChannelBuilder channelBuilder = new NotificationUtils.ChannelBuilder("aq", "aq", "answerquestion", NotificationManager.IMPORTANCE_DEFAULT).setChannelName("答疑").setByPassDnd(true).setShowBadge(false).setEnableLight(true).setEnableSound(true).setEnableVibrate(true);
            notificationUtils = new NotificationUtils(mContext, channelBuilder);
            notificationUtils.init("aq","aq", "answerquestion", "answerquestion");
        }
        else if(type == NimUtils.HOMEWORK_TYPE){
            NotificationUtils.ChannelBuilder channelBuilder = new NotificationUtils.ChannelBuilder("homework", "homework", "homework", NotificationManager.IMPORTANCE_DEFAULT).setChannelName("作业").setByPassDnd(true).setShowBadge(false).setEnableLight(true).setEnableSound(true).setEnableVibrate(true);
            notificationUtils = new NotificationUtils(mContext, channelBuilder);
            notificationUtils.init("homework","homework", "homework", "homework");
        }
        else {
            NotificationUtils.ChannelBuilder channelBuilder = new NotificationUtils.ChannelBuilder("addClass", "addClass", "addClass", NotificationManager.IMPORTANCE_DEFAULT).setChannelName("加入班级").setByPassDnd(true).setShowBadge(false).setEnableLight(true).setEnableSound(true).setEnableVibrate(true);
            notificationUtils = new NotificationUtils(mContext, channelBuilder);
            notificationUtils.init("addClass","addClass", "addClass", "addClass");
        }
        return notificationUtils;
    }

    /**
     * Called by MyHandler for each queue head; shows the fixed homework notification that opens
     * MainActivity marked with NOTIFICATION_HOMEWORK.
     */
    public void sendRealHomeworkNotification(IMMessage msg){
        NotificationUtils notificationUtils = getNotificationUtils(NimUtils.HOMEWORK_TYPE);

        int notificationId = 0;
        String ticker = "ticker";
        String subText = "作业";
        String contentTitle = "作业";
        String contentText = "您收到学生的作业信息，请点击查看";
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(KEY_SKIP_ACTIVITY_TYPE,NOTIFICATION_HOMEWORK);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 100, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationUtils.notifyMessage(notificationId,pendingIntent,R.mipmap.ic_launcher,R.mipmap.ic_launcher,ticker,subText,contentTitle,contentText,1,true,true,true);
        // Only an open MainActivity gets its homework red point switched on.
        Activity listener = MyApplication.mActivityManage.findActivity(MainActivity.class);
        if (listener != null) {
            ((MainCallback) listener).onHomeworkRedPoint(true);
        }
    }
}
