package app.util;

import android.content.Context;

/**
 * Writes the SDK's preference changes to storage: they are saved with apply(), which writes in
 * the background, and syncAll() waits until they are on disk.
 */
public final class PreferenceSyncManager {
  /**
   * This is not assigned here, so callers must set it before using it.
   */
  public static PreferenceSyncManager instance;

  private final Context context;

  public PreferenceSyncManager(Context context) {
    this.context = context;
  }

  /**
   * Only the "LRBizObject" file is waited for; pending writes to other preference files are not.
   */
  public void syncAll() {
    // commit() of an empty edit returns once every earlier apply() of the file has been written.
    context.getSharedPreferences("LRBizObject", Context.MODE_PRIVATE).edit().commit();
  }
}
