/*
 * Holds the full name of one custom Android permission as a string constant.
 */
package com.torrenor.element.mg;

final public class Manifest {
  public static final class permission {
    public static final java.lang.String JPUSH_MESSAGE="com.mjhwjnewgameonezzzfivenew.org.permission.JPUSH_MESSAGE";
  }
}
