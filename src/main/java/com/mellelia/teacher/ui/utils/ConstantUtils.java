/*
 * Holds one shared static string, EXIT_APP, which is not final.
 */
package com.mellelia.teacher.ui.utils;

/**
 *  常用的一些字符串定义
 */
public class ConstantUtils {
    public static String EXIT_APP = "exit_app";
}
