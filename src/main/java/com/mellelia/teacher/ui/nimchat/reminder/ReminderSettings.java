/*
 * Caps unread badge counts for display at 99, so 150 shows 99 while 5 stays 5.
 */
package com.mellelia.teacher.ui.nimchat.reminder;

public class ReminderSettings {
    public final static  int MAX_UNREAD_SHOW_NUMBER = 99;
    /**
     * 红点数值显示规则
     */
    public static int unreadMessageShowRule(int unread) {
        return Math.min(MAX_UNREAD_SHOW_NUMBER,unread);
    }
}
