package com.mellelia.teacher.ui.publish;

import cn.hzw.doodle.DoodleBitmap;
import cn.hzw.doodle.DoodleView;

import com.mellelia.teacher.ui.publish.text.DoodleOnTouchGestureListener;
import com.mellelia.teacher.ui.publish.text.DoodleStoreText;

/**
 * 碎片化的回调
 */

public interface HomeworkActiviCallback {

    /**
     * 写作业的时候，每个碎片化的实际显示的宽度
     */

    int getMySelfDisplayAreaWidth();

    /**
     * 写作业的时候，每个碎片化的实际显示的高度
     */
    int getMySelfDisplayAreaHeight();



    /**
     * 获取当前编辑状态（错别字、审题等）
     *
     * @return
     */
    SelectType getSelectType();


    /**
     * 设置清空选中Item的View的状态
     */
    void setSelectedItemState();


    /**
     * 设置去所有图层选中的Item
     */
    void setClearGreenViewState();


    /**
     * 同步状态
     */
    void synchronousState();


    /**
     * 创建错别字的信息
     *
     * @param doodleView
     * @param gestureListener
     */
    void createDoodleBitmap(DoodleView doodleView, DoodleOnTouchGestureListener gestureListener, DoodleBitmap doodleBitmap, float x, float y);


    /**
     * @param doodleView
     * @param gestureListener
     * @param doodleText
     */
    void createDoodleText(DoodleView doodleView, DoodleOnTouchGestureListener gestureListener, DoodleStoreText doodleText, float x, float y);


}
