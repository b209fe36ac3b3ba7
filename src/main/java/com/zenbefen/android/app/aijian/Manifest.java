/*
 * Holds the app's custom permission name for JPush messages.
 */
package com.zenbefen.android.app.aijian;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.zenbefen.android.app.aijian.permission.JPUSH_MESSAGE";
  }
}
