/*
 * Holds the custom permission string in a nested class, the same way Android's generated Manifest
 * does.
 */
package com.mellelia.teacher;

public final class Manifest {
  public static final class permission {
    /**
     * 第三方应用给该权限，否则无法接收消息。
     */
    public static final String RECEIVE_MSG = "com.mellelia.zennoza.permission.RECEIVE_MSG";
  }
}
