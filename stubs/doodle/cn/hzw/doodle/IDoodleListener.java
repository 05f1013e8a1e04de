// Stand-in for Doodle's cn.hzw.doodle.IDoodleListener.
package cn.hzw.doodle;

import android.graphics.Bitmap;

import cn.hzw.doodle.core.IDoodle;

public interface IDoodleListener {

    /**
     * The picture with every item drawn on it, turned as shown. The listener may run callback when done
     * with the bitmap; it redraws the board.
     */
    void onSaved(IDoodle doodle, Bitmap doodleBitmap, Runnable callback);

    /** The board has its size; drawing can start. */
    void onReady(IDoodle doodle);
}
