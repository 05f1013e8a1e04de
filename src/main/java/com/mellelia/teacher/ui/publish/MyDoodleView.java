/*
 * A DoodleView that also reports each touch event to an optional MyTouchEventListener. The event
 * is dispatched through DoodleView first and its result returned unchanged, so the listener sees
 * the state the doodle left after handling. The correcting fragment uses this to clear selection
 * after brush gestures.
 */
package com.mellelia.teacher.ui.publish;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import cn.hzw.doodle.DoodleView;
import cn.hzw.doodle.IDoodleListener;
import cn.hzw.doodle.core.IDoodleTouchDetector;

public class MyDoodleView extends DoodleView {

    public MyDoodleView(Context context, Bitmap bitmap, IDoodleListener listener) {
        super(context, bitmap, listener);
    }

    public MyDoodleView(Context context, Bitmap bitmap, IDoodleListener listener, IDoodleTouchDetector defaultDetector) {
        super(context, bitmap, listener, defaultDetector);

    }

    public interface MyTouchEventListener {
        void touchEvent(MotionEvent event);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return super.canScrollHorizontally(direction);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener only observes the event; it cannot consume it or change the returned
        // result.
        boolean ret = super.dispatchTouchEvent(ev);
        if (myTouchEventListener != null) {
            myTouchEventListener.touchEvent(ev);
        }
        return ret;
    }


    private MyTouchEventListener myTouchEventListener;

    public void setMyTouchEventListener(MyTouchEventListener myTouchEventListener) {
        this.myTouchEventListener = myTouchEventListener;
    }
}
