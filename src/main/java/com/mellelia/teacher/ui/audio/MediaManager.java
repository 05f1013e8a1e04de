/*
 * All state is static, so every caller shares one player, and a new playSound stops the clip
 * before it. prepare is MediaPlayer's synchronous call, so for a URL it blocks the calling thread
 * until the clip is ready.
 */
package com.mellelia.teacher.ui.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one voice clip at a time (a local file or a URL) through a shared MediaPlayer.
 */
public class MediaManager {

    private static MediaPlayer mediaPlayer;
    private static boolean isPause;

    public static void playSound(String path, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            // reset returns the player to the idle state, which setDataSource requires.
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            isPause = false;
        } catch (IOException | RuntimeException e) {
            // On failure the player is reset to idle so the next playSound starts clean; nothing
            // is reported.
            mediaPlayer.reset();
        }
    }

    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPause = true;
        }
    }

    public static void resume() {
        // Resumes only a pause made by pause(); a finished or never-started clip is not restarted.
        if (mediaPlayer != null && isPause) {
            mediaPlayer.start();
            isPause = false;
        }
    }

    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the field lets the next playSound build a fresh player.
            mediaPlayer = null;
        }
        isPause = false;
    }
}
