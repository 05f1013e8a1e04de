/*
 * Single-method callback; the implementer performs the verify-message jump when it is called.
 */
package com.mellelia.teacher.ui.port;

/**
 * 首页推送消息的跳转
 *
 */

public interface MainMessageListener {

    void skipVerifyMessage();
}
