/*
 * A non-null recorder field is the recording state. start sets it only when the recorder has
 * started, and both stop and the failure path clear it, so ACTION_UP and ACTION_CANCEL act only on
 * a running recording. Each view owns one instance. The reported length is the elapsed time from
 * start to stop, not a value read from the file.
 */
package com.mellelia.teacher.ui.audio;

import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.zennoza.zhuoxiao.basics.utils.clean.DataCleanManager;

import java.io.File;
import java.io.IOException;

/**
 * Hold-to-record, shared by AudioRecorderButton and AudioLayout: pressing starts an AMR recording
 * in the app's audio folder (files/audio), lifting the finger ends it and reports its seconds and
 * file; a cancelled touch throws it away.
 */
final class VoiceRecorder {

    interface FinishListener {
        void onFinish(float seconds, String filePath);
    }

    private MediaRecorder recorder;
    private String filePath;
    private long startTime;

    /**
     * Callers read this after passing on the event, to update their pressed state and label.
     */
    boolean isRecording() {
        return recorder != null;
    }

    void onTouchEvent(View view, MotionEvent event, FinishListener listener) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start(view);
                break;
            case MotionEvent.ACTION_UP:
                if (recorder != null) {
                    listener.onFinish(stop(), filePath);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (recorder != null) {
                    stop();
                    new File(filePath).delete();
                }
                break;
            // Moves are ignored, so sliding the finger off the view neither ends nor cancels the
            // recording.
            default:
                break;
        }
    }

    private void start(View view) {
        // Names the file after the current time in milliseconds, with an .amr suffix.
        filePath = new File(DataCleanManager.getAudioLink(view.getContext()), System.currentTimeMillis() + ".amr").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            // Timing starts only after start succeeds, so preparation time is not counted.
            startTime = SystemClock.elapsedRealtime();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            // Clearing the field keeps a later up or cancel event from reaching a recorder that
            // never started; the user is then asked to grant the record permission.
            recorder = null;
            ToastUtils.showCenterToast("录音失败，请开启应用录音权限");
        }
    }

    private float stop() {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped right after starting: the file holds no audio
        }
        recorder.release();
        recorder = null;
        // Seconds with a fraction: holding for 2,300 ms gives 2.3.
        return (SystemClock.elapsedRealtime() - startTime) / 1000f;
    }
}
