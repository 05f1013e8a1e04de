// Stands in for the NetEase IM UI kit: com.netease.nim.uikit.business.session.audio.MessageAudioControl,
// plays the voice of an audio IMMessage. The 4-argument startPlayAudioDelay is this project's own
// form (the app calls it): it plays the given local file, the message's cached download.
package com.netease.nim.uikit.business.session.audio;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nim.uikit.common.media.audioplayer.BaseAudioControl;
import com.netease.nim.uikit.common.media.audioplayer.Playable;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageAudioControl extends BaseAudioControl<IMMessage> {

    private static MessageAudioControl instance;

    /** A message's voice: its duration and the file (or URL) it is played from. */
    private static final class MessagePlayable implements Playable {
        final IMMessage message;
        final String path;

        MessagePlayable(IMMessage message, String path) {
            this.message = message;
            this.path = path;
        }

        @Override
        public long getDuration() {
            return message.getAttachment() instanceof AudioAttachment
                    ? ((AudioAttachment) message.getAttachment()).getDuration() : 0;
        }

        @Override
        public String getPath() {
            return path;
        }
    }

    private MessageAudioControl(Context context) {
        super(context);
    }

    public static synchronized MessageAudioControl getInstance(Context context) {
        if (instance == null) {
            instance = new MessageAudioControl(context);
        }
        return instance;
    }

    /** The message playing (or about to), else null. */
    public IMMessage getPlayingAudio() {
        return currentPlayable instanceof MessagePlayable ? ((MessagePlayable) currentPlayable).message : null;
    }

    /** Plays the message's downloaded file, or its url while it has none. */
    public void startPlayAudioDelay(long delayMillis, IMMessage message, AudioControlListener listener) {
        AudioAttachment attachment = (AudioAttachment) message.getAttachment();
        String path = TextUtils.isEmpty(attachment.getPath()) ? attachment.getUrl() : attachment.getPath();
        startPlayAudioDelay(delayMillis, message, listener, path);
    }

    public void startPlayAudioDelay(long delayMillis, IMMessage message, AudioControlListener listener, String path) {
        startPlay(new MessagePlayable(message, path), delayMillis, listener);
    }
}
