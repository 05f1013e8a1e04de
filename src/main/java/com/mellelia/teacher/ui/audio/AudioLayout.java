/*
 * Feeds every touch event to its own VoiceRecorder and mirrors the recording state in the pressed
 * state, so a selector background can show it. Finished clips pass through the finish adapter to
 * whichever listener is set at that moment. They are dropped when no listener is set.
 */
package com.mellelia.teacher.ui.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Press-and-hold area that records a voice clip while held and hands it to the listener on
 * release.
 */
public class AudioLayout extends LinearLayout {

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

    public AudioLayout(Context context) {
        super(context);
    }

    public AudioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        recorder.onTouchEvent(this, event, finish);
        setPressed(recorder.isRecording());
        // Consuming every event, including ACTION_DOWN, is what makes the later ACTION_UP or
        // ACTION_CANCEL arrive here.
        return true;
    }

    public interface AudioFinishRecorderListener {
        void onFinish(float seconds, String filePath);
    }
}
