/*
 * The constructor only stores the builder and the system NotificationManager. On API 26 and later
 * init has to run before notifyMessage, because a notification posted to a channel that does not
 * exist is not shown. Channel options come from ChannelBuilder, while vibration, light and sound
 * defaults are chosen on each notifyMessage call.
 */
package com.mellelia.teacher.ui.notiUtil;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Posts the app's notifications on one channel. init creates the channel (named and set up as
 * the builder says) in its group on API 26 and later.
 */
public class NotificationUtils {

    private Context mContext;
    /**
     * Read only by init, for the channel's name, importance and switches.
     */
    private ChannelBuilder mChannelBuilder;
    private NotificationManager mManager;
    /**
     * Starts as the builder's id; init replaces it with its own channelId argument, and
     * notifyMessage posts with whichever was set last.
     */
    private String mChannelId;

    public NotificationUtils(Context context, ChannelBuilder channelBuilder) {
        mContext = context;
        mChannelBuilder = channelBuilder;
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mChannelId = channelBuilder.channelId;
    }

    public void init(String channelId, String channelName, String groupId, String groupName) {
        // Set on every API level, so notifyMessage uses this id even where no channel is created.
        mChannelId = channelId;
        // Channels and groups exist only from Android 8.0 (API 26); below that the builder's
        // channel settings have no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mManager.createNotificationChannelGroup(new NotificationChannelGroup(groupId, groupName));
            NotificationChannel channel = new NotificationChannel(channelId, mChannelBuilder.channelName,
                    mChannelBuilder.importance);
            channel.setGroup(groupId);
            channel.setBypassDnd(mChannelBuilder.byPassDnd);
            channel.setShowBadge(mChannelBuilder.showBadge);
            channel.enableLights(mChannelBuilder.enableLight);
            channel.enableVibration(mChannelBuilder.enableVibrate);
            // Sound is removed only when disabled; otherwise the channel keeps the system's
            // default sound.
            if (!mChannelBuilder.enableSound) {
                channel.setSound(null, null);
            }
            // Creating a channel whose id already exists leaves the user's settings for it in
            // place, so changes to the builder do not reach a channel that was already created.
            mManager.createNotificationChannel(channel);
        }
    }

    public void notifyMessage(int notificationId, PendingIntent pendingIntent, int largeIconRes, int smallIconRes,
                              String ticker, String subText, String contentTitle, String contentText, int number,
                              boolean vibrate, boolean led, boolean sound) {
        // The flags combine bit by bit: vibrate plus sound gives DEFAULT_VIBRATE | DEFAULT_SOUND =
        // 2 | 1 = 3. On API 26 and later the channel's settings decide these instead.
        int defaults = 0;
        if (vibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (led) {
            defaults |= Notification.DEFAULT_LIGHTS;
        }
        if (sound) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        // largeIconRes is decoded into a new Bitmap on every call.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, mChannelId)
                .setContentIntent(pendingIntent)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), largeIconRes))
                .setSmallIcon(smallIconRes)
                .setTicker(ticker)
                .setSubText(subText)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setNumber(number)
                .setDefaults(defaults)
                .setAutoCancel(true);
        // Posting with an id that is already showing replaces that notification instead of adding
        // a second one.
        mManager.notify(notificationId, builder.build());
    }

    /**
     * Holds the channel settings for init; each switch stays false until its setter is called.
     */
    public static class ChannelBuilder {
        private String channelId;
        private String channelName;
        private int importance;
        private boolean byPassDnd;
        private boolean showBadge;
        private boolean enableLight;
        private boolean enableSound;
        private boolean enableVibrate;

        /**
         * importance is one of NotificationManager's IMPORTANCE levels and goes unchanged to the
         * channel.
         */
        public ChannelBuilder(String channelId, String channelName, String groupId, int importance) {
            this.channelId = channelId;
            this.channelName = channelName;
            this.importance = importance;
        }

        public ChannelBuilder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public ChannelBuilder setByPassDnd(boolean byPassDnd) {
            this.byPassDnd = byPassDnd;
            return this;
        }

        public ChannelBuilder setShowBadge(boolean showBadge) {
            this.showBadge = showBadge;
            return this;
        }

        public ChannelBuilder setEnableLight(boolean enableLight) {
            this.enableLight = enableLight;
            return this;
        }

        public ChannelBuilder setEnableSound(boolean enableSound) {
            this.enableSound = enableSound;
            return this;
        }

        public ChannelBuilder setEnableVibrate(boolean enableVibrate) {
            this.enableVibrate = enableVibrate;
            return this;
        }
    }
}
