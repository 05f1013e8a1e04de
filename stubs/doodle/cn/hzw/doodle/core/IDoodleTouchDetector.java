// Stand-in for Doodle's cn.hzw.doodle.core.IDoodleTouchDetector: receives the board's touch events.
package cn.hzw.doodle.core;

import android.view.MotionEvent;

public interface IDoodleTouchDetector {

    boolean onTouchEvent(MotionEvent event);
}
