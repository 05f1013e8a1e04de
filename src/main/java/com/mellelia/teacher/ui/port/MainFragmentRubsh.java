/*
 * Single-method callback that an implementer uses to refresh the first page when asked.
 */
package com.mellelia.teacher.ui.port;

/**
 * 首页刷新的监听
 *
 */

public interface MainFragmentRubsh {

    void refresh();
}
