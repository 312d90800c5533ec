package com.dratanor;

/**
 * What the Android build generates for the app: whether this is a debug build. This build is a
 * release build, so the debug logging it guards stays off.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
}
