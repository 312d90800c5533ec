/*
 * Keeps a single static ServiceBinding with the time it was stored, so callers can reuse it until
 * it is cleared or expires.
 */
package com.amazon.identity.auth.device.authorization;

import java.util.Date;

final class BindInfoCache
{
  static long cachedTime;
  static ServiceBinding cachedInfo;
  
  public static ServiceBinding getCachedInfo() {
    return BindInfoCache.cachedInfo;
  }
  
  static void setCachedInfo(final ServiceBinding cachedInfo) {
    // Storing null also resets the timestamp to zero, while a non-null binding is stamped with the
    // current milliseconds.
    if ((BindInfoCache.cachedInfo = cachedInfo) == null) {
      BindInfoCache.cachedTime = 0L;
      return;
    }
    BindInfoCache.cachedTime = new Date().getTime();
  }
  
  // The cached binding is considered stale after one day.
  static boolean isCacheExpired() {
    return BindInfoCache.cachedInfo == null || new Date().getTime() > BindInfoCache.cachedTime + 86400000L;
  }
  
  static {
    BindInfoCache.cachedInfo = null;
    BindInfoCache.cachedTime = 0L;
  }
}
