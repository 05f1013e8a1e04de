/*
 * Lets the correcting activity query and drive each page fragment. It can fetch the page's doodle
 * view and gesture listener, check its load flags, and pause, resume, refresh or retry its image
 * load.
 */
package com.mellelia.teacher.ui.publish;

import cn.hzw.doodle.DoodleView;

import com.mellelia.teacher.ui.publish.text.DoodleOnTouchGestureListener;

/**
 * 用于批改作业时Activity与Fragment之间的交互
 */

public interface HomeworkFragmentCallback {

    DoodleView getContainerView();

    DoodleOnTouchGestureListener onDoodleOnTouchGesture();

    boolean isDownLoadImageSucceed();

    boolean isCreateDoodleView();

    boolean isCreateGestureListener();

    int getFragmentPosition();

    void stopLoadBitmap();

    void resumeLoadBitmap();

    boolean isScrawl();

    void refreshBitmap();

    void reLoadBitmap();
}
