/*
 * Works like AudioLayout but also relabels itself after each touch event: "release to end" while
 * recording, "hold to talk" otherwise. Recording and the hand-off to the listener are done by
 * VoiceRecorder, and a clip that finishes while no listener is set is dropped.
 */
package com.mellelia.teacher.ui.audio;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Hold-to-record button: records while pressed and hands the clip to the listener on release.
 */
public class AudioRecorderButton extends AppCompatButton {

    private final VoiceRecorder recorder = new VoiceRecorder();
    private AudioFinishRecorderListener listener;
    private final VoiceRecorder.FinishListener finish = new VoiceRecorder.FinishListener() {
        @Override
        public void onFinish(float seconds, String filePath) {
            if (listener != null) {
                listener.onFinish(seconds, filePath);
            }
        }
    };

    public AudioRecorderButton(Context context) {
        super(context);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        recorder.onTouchEvent(this, event, finish);
        // Reads the state after the recorder has handled the event, so a failed start leaves the
        // idle label.
        setText(recorder.isRecording() ? "松开 结束" : "按住 说话");
        setPressed(recorder.isRecording());
        // Returning true keeps the whole gesture coming to this button.
        return true;
    }

    public interface AudioFinishRecorderListener {
        void onFinish(float seconds, String filePath);
    }
}
