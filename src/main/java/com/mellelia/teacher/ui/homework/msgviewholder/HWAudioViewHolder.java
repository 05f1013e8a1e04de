/*
 * Shows an audio message as a left-side bubble whose width grows with its duration, with a
 * playback animation and a seconds label, and plays it when tapped. For HomeWorkIM messages the
 * audio comes from MediaLoader and DownloadManager: binding enqueues a download when the URL is
 * not cached, onProgress stores the finished file's path on the attachment, and a tap plays only
 * once a cached path exists. Other messages use the IM SDK's attachment download and playback.
 * Playback state lives in the MessageAudioControl, whose listener is pointed at this holder's
 * onPlayListener while its message plays. Each callback compares the message UUID with the tag on
 * the duration label, so a recycled holder ignores events for a message it no longer shows.
 */
package com.mellelia.teacher.ui.homework.msgviewholder;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.audio.MessageAudioControl;
import com.netease.nim.uikit.common.media.audioplayer.BaseAudioControl;
import com.netease.nim.uikit.common.media.audioplayer.Playable;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.HomeWorkIM;
import com.zenvato.medialoader.DownloadManager;
import com.zenvato.medialoader.MediaLoader;
import com.zenvato.medialoader.download.DownloadListener;

import java.io.File;

/**
 * <p/>
 * 音频消息展示
 */
public class HWAudioViewHolder extends HWBaseViewHolder implements DownloadListener{

    private TextView durationLabel;
    private View containerView;
    private ImageView animationView;

    private MessageAudioControl audioControl;

    public HWAudioViewHolder(View itemView) {
        super(itemView);

        durationLabel = (TextView) itemView.findViewById(R.id.message_item_audio_duration);
        containerView = itemView.findViewById(R.id.message_item_audio_container);
        animationView = (ImageView) itemView.findViewById(R.id.message_item_audio_playing_animation);
        // Clears any background until onBindViewHolder sets the animation list.
        animationView.setBackgroundResource(0);

        // This control reports the playing audio and holds one listener, which both bind and click
        // read and replace.
        audioControl = MessageAudioControl.getInstance(mContext);
    }

    /**
     * For a HomeWorkIM message, returns the absolute path of the cached file for the attachment
     * URL. If the file is not cached, it enqueues a download with this holder as the listener and
     * returns null. Any other message returns null with no side effect, so a null result on click
     * means there is nothing to play yet.
     */
    private String downLoadAudio(){
        if(message instanceof HomeWorkIM){
            if (!MediaLoader.getInstance(mContext).isCached(((AudioAttachment)message.getAttachment()).getUrl())) {
                DownloadManager.Request request = new DownloadManager.Request(((AudioAttachment)message.getAttachment()).getUrl());
                DownloadManager.getInstance(mContext).enqueue(request, this);
                return null;
            } else {
                File file = MediaLoader.getInstance(mContext).getCacheFile(((AudioAttachment)message.getAttachment()).getUrl());
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(IMMessage msg) {
        super.onBindViewHolder(msg);
        // The result is ignored here, because the call only starts a prefetch so that a later tap
        // finds the file cached.
        downLoadAudio();
        setGravity(animationView, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        setGravity(durationLabel, Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        // Every message is styled as the left bubble, whatever its direction.
        containerView.setBackgroundResource(NimUIKitImpl.getOptions().messageLeftBackground);
        containerView.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(8), ScreenUtil.dip2px(10), ScreenUtil.dip2px(8));
        animationView.setBackgroundResource(R.drawable.nim_audio_animation_list_left);
        durationLabel.setTextColor(Color.BLACK);

        AudioAttachment msgAttachment = (AudioAttachment) msg.getAttachment();
        long duration = msgAttachment.getDuration();
        setAudioBubbleWidth(duration);
        // The UUID tag is what isTheSame checks, so after this holder is rebound to another
        // message, callbacks for the old one stop touching these views.
        durationLabel.setTag(msg.getUuid());
        if (!isMessagePlaying(audioControl, msg)) {
            // The equals check makes sure only this holder's own listener is detached, never one
            // that another holder registered.
            if (audioControl.getAudioControlListener() != null && audioControl.getAudioControlListener().equals(onPlayListener)) {
                // 当前消息未在播放，移除本条目的播放监听
                audioControl.changeAudioControlListener(null);
            }
            // An idle item shows its full duration and the still frame that stop() sets.
            updateTime(duration);
            stop();
        } else {
            // 语音正在播放，对状态更新
            audioControl.changeAudioControlListener(onPlayListener);
            play();
        }
    }

    private void setAudioBubbleWidth(long milliseconds) {
        long seconds = TimeUtil.getSecondsByMilliseconds(milliseconds);
        int currentBubbleWidth = calculateBubbleWidth(seconds, NimUIKitImpl.getOptions().audioRecordMaxTime);
        ViewGroup.LayoutParams layoutParams = containerView.getLayoutParams();
        layoutParams.width = currentBubbleWidth;
        containerView.setLayoutParams(layoutParams);
    }

    /**
     * 根据音频条长度计算当前长度应该的宽度，利用反正切曲线画弧度，这样长度不会无限延长
     */
    private int calculateBubbleWidth(long seconds, int MAX_TIME) {

        int maxAudioBubbleWidth = getAudioMaxEdge();
        int minAudioBubbleWidth = getAudioMinEdge();
        int currentBubbleWidth = 0;
        if (seconds <= 0) {
            currentBubbleWidth = minAudioBubbleWidth;
        } else if (seconds > 0 && seconds <= MAX_TIME) {
            // Arctangent scaling adds a share of (max − min) that approaches but never reaches the
            // full range. For example, with screenMin 1080 the max is 648 and the min is 202; 10 s
            // gives atan(1)/(π/2) = 0.5, so 0.5 × 446 = 223 and the width is 425.
            double radian = (Math.atan(seconds / 10.0) / (Math.PI / 2)) * (maxAudioBubbleWidth - minAudioBubbleWidth);
            currentBubbleWidth = (int) (minAudioBubbleWidth + radian);
        } else {
            currentBubbleWidth = maxAudioBubbleWidth;
        }

        // 对自动长度进行重置
        if (currentBubbleWidth < minAudioBubbleWidth) {
            currentBubbleWidth = minAudioBubbleWidth;
        } else if (currentBubbleWidth > maxAudioBubbleWidth) {
            currentBubbleWidth = maxAudioBubbleWidth;
        }
        return currentBubbleWidth;
    }

    /**
     * Shows whole seconds, from TimeUtil's conversion, followed by a double quote, for example
     * 12". A negative value clears the label.
     */
    private void updateTime(long milliseconds) {
        long seconds = TimeUtil.getSecondsByMilliseconds(milliseconds);
        if (seconds >= 0) {
            durationLabel.setText(seconds + "\"");
        } else {
            durationLabel.setText("");
        }
    }

    protected boolean isMessagePlaying(MessageAudioControl audioControl, IMMessage message) {
        // True only when the control has a playing audio and that audio is the same as this
        // message.
        return audioControl.getPlayingAudio() != null && audioControl.getPlayingAudio().isTheSame(message);
    }

    /**
     * 屏幕短边的60%
     */
    public static int getAudioMaxEdge() {
        return (int) (ScreenUtil.screenMin * 0.60);
    }

    /**
     * 屏幕短边的18.75%
     */
    public static int getAudioMinEdge() {
        // For example, a short edge of 720 px gives a minimum of 135 and a maximum of 432.
        return (int) (ScreenUtil.screenMin * 0.1875);
    }

    @Override
    protected void onItemClick(View v) {
        if (audioControl != null) {
            if(!(message instanceof HomeWorkIM)){
                // For an incoming non-homework message whose attachment is not yet transferred, a
                // failed or default status asks the SDK to fetch it again. Playback is then
                // requested regardless.
                if (message.getDirect() == MsgDirectionEnum.In && message.getAttachStatus() != AttachStatusEnum.transferred) {
                    if (message.getAttachStatus() == AttachStatusEnum.fail || message.getAttachStatus() == AttachStatusEnum.def) {
                        NIMClient.getService(MsgService.class).downloadAttachment(message, false);
                    }
                }
                // stop() swaps in a different drawable, so the animation list is restored first
                // and play() can find it when the control reports ready.
                initPlayAnim();
                audioControl.startPlayAudioDelay(500, message, onPlayListener);
            }else{
                // A homework message plays only from a cached local path. Until then a tap just
                // enqueues the download.
                String path = downLoadAudio();
                if(path != null){
                    initPlayAnim();
                    audioControl.startPlayAudioDelay(500, message, onPlayListener, path);
                }
            }

        }
    }

    /**
     * Each callback returns early unless the current message's UUID matches the label tag, so only
     * the bound item animates.
     */
    private BaseAudioControl.AudioControlListener onPlayListener = new BaseAudioControl.AudioControlListener() {
        @Override
        public void updatePlayingProgress(Playable playable, long curPosition) {
            if (!isTheSame(message.getUuid()))
                return;

            // Positions past the total duration are ignored, so the label never shows more than
            // the length.
            if (curPosition > playable.getDuration())
                return;

            updateTime(curPosition);
        }

        @Override
        public void onAudioControllerReady(Playable playable) {
            if (!isTheSame(message.getUuid()))
                return;

            play();
        }

        @Override
        public void onEndPlay(Playable playable) {
            if (!isTheSame(message.getUuid()))
                return;

            // When playback ends, the label goes back to the full duration and the animation
            // stops.
            updateTime(playable.getDuration());
            stop();
        }
    };

    private boolean isTheSame(String uuid) {
        // Relies on onBindViewHolder having set the tag; the callbacks are only registered after a
        // bind.
        String current = durationLabel.getTag().toString();
        return !TextUtils.isEmpty(uuid) && uuid.equals(current);
    }

    private void play() {
        // Starts the animation only when the background is an AnimationDrawable; any other
        // background leaves the view static.
        if (animationView.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) animationView.getBackground();
            animation.start();
        }
    }

    private void stop() {
        if (animationView.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) animationView.getBackground();
            // After stopping, the background is replaced by a fixed drawable, which initPlayAnim
            // undoes before the next playback.
            animation.stop();
            endPlayAnim();
        }
    }

    private void initPlayAnim() {
        animationView.setBackgroundResource(R.drawable.nim_audio_animation_list_left);
    }

    private void endPlayAnim() {
        animationView.setBackgroundResource(R.drawable.nim_audio_animation_list_left_3);
    }

    @Override
    public void onProgress(String url, File file, int progress) {
        // Only a finished download (progress 100) records the local file path on the attachment,
        // and only while the holder still shows the message whose file it is.
        if (progress == 100 && url.equals(((AudioAttachment)message.getAttachment()).getUrl())){
            ((AudioAttachment)message.getAttachment()).setPath(file.getAbsolutePath());
        }
    }

    @Override
    public void onError(Throwable e) {

    }
}
