/*
 * Integer ids for unread reminder targets, with -1 marking an invalid id.
 */
package com.mellelia.teacher.ui.nimchat.reminder;

/**
 * 未读红点先关的类型id
 */
public class ReminderId {

    public static final int INVALID = -1;

    // 会话列表id
    public static final int SESSION = 0;

    // 联系人列表id
    public static final int CONTACT = 1;
}
