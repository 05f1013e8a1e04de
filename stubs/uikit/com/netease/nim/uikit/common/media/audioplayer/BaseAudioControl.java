// Stands in for the NetEase IM UI kit: com.netease.nim.uikit.common.media.audioplayer.BaseAudioControl,
// plays one Playable at a time through MediaPlayer and reports to a listener on the main thread.
package com.netease.nim.uikit.common.media.audioplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

public abstract class BaseAudioControl<T> {

    public interface AudioControlListener {
        /** curPosition in ms. */
        void updatePlayingProgress(Playable playable, long curPosition);

        void onAudioControllerReady(Playable playable);

        void onEndPlay(Playable playable);
    }

    private static final long PROGRESS_INTERVAL = 500;

    protected final Context mContext;
    protected AudioControlListener audioControlListener;
    protected Playable currentPlayable;
    private MediaPlayer player;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player == null) {
                return;
            }
            if (audioControlListener != null) {
                audioControlListener.updatePlayingProgress(currentPlayable, player.getCurrentPosition());
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    protected BaseAudioControl(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public AudioControlListener getAudioControlListener() {
        return audioControlListener;
    }

    public void changeAudioControlListener(AudioControlListener listener) {
        audioControlListener = listener;
    }

    public boolean isPlayingAudio() {
        return currentPlayable != null;
    }

    /** Stops what plays now, then plays the playable after delay ms. */
    protected void startPlay(final Playable playable, long delay, AudioControlListener listener) {
        stopAudio();
        audioControlListener = listener;
        currentPlayable = playable;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentPlayable == playable) {
                    play(playable);
                }
            }
        }, delay);
    }

    private void play(final Playable playable) {
        // Plays through a plain MediaPlayer, unlike the kit, which plays through the SDK's
        // AudioPlayer.
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                if (audioControlListener != null) {
                    audioControlListener.onAudioControllerReady(playable);
                }
                handler.post(progress);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopAudio();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopAudio();
                return true;
            }
        });
        try {
            player.setDataSource(playable.getPath());
            player.prepareAsync();
        } catch (Exception e) {
            stopAudio();
        }
    }

    /** Ends the playback (or the pending start) and tells the listener. */
    public void stopAudio() {
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
        Playable ended = currentPlayable;
        currentPlayable = null;
        if (ended != null && audioControlListener != null) {
            audioControlListener.onEndPlay(ended);
        }
    }
}
