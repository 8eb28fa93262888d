/*
 * Holds one custom permission name as a compile-time string constant.
 */
package com.altetro.todaystock;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.altetro.todaystock.permission.JPUSH_MESSAGE";
  }
}
