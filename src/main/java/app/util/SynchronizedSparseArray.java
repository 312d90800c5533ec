package app.util;

import android.util.SparseArray;

/**
 * SparseArray written from several threads: request states are put by the dispatcher thread and
 * by Volley's delivery thread.
 */
public final class SynchronizedSparseArray extends SparseArray {

  @Override
  public synchronized void put(int key, Object value) {
    // Only put takes the lock; reads and removals go through the unsynchronized SparseArray
    // methods.
    super.put(key, value);
  }
}
