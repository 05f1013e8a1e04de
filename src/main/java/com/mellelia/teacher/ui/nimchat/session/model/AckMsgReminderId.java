package com.mellelia.teacher.ui.nimchat.session.model;

/**
 * 已读未读(回执消息)相关的类型id
 */
public class AckMsgReminderId {
    // 未读
    public static final int UNREAD = 0;

    // 已读
    public static final int READ = 1;
}
