/*
 * Declares a static init method whose body is empty, so calling it has no effect.
 */
package com.mellelia.teacher.ui.nimchat.common.util;

public class LogHelper {

    public static void init() {
    }
}
