// Stand-in for Doodle's cn.hzw.doodle.DoodleTouchDetector: the gesture detector a DoodleView hands its
// touches to.
package cn.hzw.doodle;

import android.content.Context;

import cn.forward.androids.TouchGestureDetector;
import cn.hzw.doodle.core.IDoodleTouchDetector;

public class DoodleTouchDetector extends TouchGestureDetector implements IDoodleTouchDetector {

    public DoodleTouchDetector(Context context, IOnTouchGestureListener listener) {
        super(context, listener);
    }
}
