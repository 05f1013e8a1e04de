package com.mellelia.teacher.ui.port;

/**
 * Activity 到 Fragment的回调
 *
 */

public interface MainCallback {


    /**
     * 消息的刷新
     */
    void onAnswerRefresh();


    /**
     * 消息的红点
     */
    void onAnswerRedPoint(boolean isShow);


    /**
     * 作业的刷新
     */
    void onHomeworkRefresh();


    /**
     * 作业的红点
     */
    void onHomeworkRedPoint(boolean isShow);


    /**
     * 首页的刷新
     */
    void onHomePagerRefresh();

    /**
     * 首页的红点
     */
    void onHomePagerRedPoint(boolean isShow);


    /**
     * 个人的刷新
     */
    void onUserRefresh();


    /**
     * 个人的红点
     */
    void onUserRedPoint(boolean isShow);


}
