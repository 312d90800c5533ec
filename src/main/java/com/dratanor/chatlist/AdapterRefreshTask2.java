package com.dratanor.chatlist;

/**
 * Refreshes pictures shortly after new item views are created
 */
final class AdapterRefreshTask2 implements Runnable {
  final WelcomePicturesAdapter owner;

  AdapterRefreshTask2(WelcomePicturesAdapter welcomeAdapter) {
    owner = welcomeAdapter;
  }

  @Override
  public final void run() {
    // Rebinds every holder once new item views have been laid out.
    owner.onImageReady();
  }
}
