/*
 * When run, calls onImageReady on the PostAdapter it was built with.
 */
package com.dratanor.chatlist;

/**
 * Refreshes the adapter's images
 */
final class RefreshTask4 implements Runnable {
  final PostAdapter owner;

  RefreshTask4(PostAdapter postAdapter) {
    owner = postAdapter;
  }

  @Override
  public final void run() {
    owner.onImageReady();
  }
}
