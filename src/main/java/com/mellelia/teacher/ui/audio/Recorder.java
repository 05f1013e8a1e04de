package com.mellelia.teacher.ui.audio;

/**
 * One finished voice recording: its length in seconds and its file.
 */
public class Recorder {
    public float time;
    public String filePath;

    public Recorder(float time, String filePath) {
        this.time = time;
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
