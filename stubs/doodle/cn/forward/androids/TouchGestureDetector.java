// Stand-in for Androids' cn.forward.androids.TouchGestureDetector: turns touch events into taps, scrolls
// (with their begin and end) and pinches, using Android's GestureDetector and ScaleGestureDetector.
package cn.forward.androids;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class TouchGestureDetector {

    public interface IOnTouchGestureListener {

        boolean onDown(MotionEvent e);

        /** The last finger went up, or the gesture was cancelled. */
        void onUpOrCancel(MotionEvent e);

        boolean onSingleTapUp(MotionEvent e);

        /** A one-finger drag starts; e is its first moving event. */
        void onScrollBegin(MotionEvent e);

        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        /** The drag ended: finger up, or a second finger came down. */
        void onScrollEnd(MotionEvent e);

        boolean onScaleBegin(ScaleGestureDetector detector);

        boolean onScale(ScaleGestureDetector detector);

        void onScaleEnd(ScaleGestureDetector detector);
    }

    /** Does nothing for each gesture; subclasses take the ones they need. */
    public static abstract class OnTouchGestureListener implements IOnTouchGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onUpOrCancel(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onScrollBegin(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onScrollEnd(MotionEvent e) {
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return false;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }

    private final IOnTouchGestureListener listener;
    private final GestureDetector gestures;
    private final ScaleGestureDetector scales;
    private boolean scrolling;
    private boolean scaling;

    public TouchGestureDetector(Context context, final IOnTouchGestureListener listener) {
        this.listener = listener;
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                listener.onDown(e);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return listener.onSingleTapUp(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaling || e2.getPointerCount() > 1) return false;
                if (!scrolling) {
                    scrolling = true;
                    listener.onScrollBegin(e2);
                }
                return listener.onScroll(e1, e2, distanceX, distanceY);
            }
        });
        // A finger held still before drawing must not turn into a long press that swallows the drag.
        gestures.setIsLongpressEnabled(false);
        scales = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scaling = true;
                return listener.onScaleBegin(detector);
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return listener.onScale(detector);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                listener.onScaleEnd(detector);
            }
        });
        scales.setQuickScaleEnabled(false);
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_POINTER_DOWN) endScroll(event);
        scales.onTouchEvent(event);
        gestures.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            endScroll(event);
            scaling = false;
            listener.onUpOrCancel(event);
        }
        return true;
    }

    private void endScroll(MotionEvent event) {
        if (scrolling) {
            scrolling = false;
            listener.onScrollEnd(event);
        }
    }
}
