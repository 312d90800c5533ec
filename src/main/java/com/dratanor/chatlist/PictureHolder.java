/*
 * Keeps one item's two image views and the picture name it shows, so the adapter can rebind it
 * later.
 */
package com.dratanor.chatlist;

import android.widget.ImageView;

final class PictureHolder {

  final WelcomePicturesAdapter owner;
  public ImageView pictureView;
  public ImageView cameraIcon;
  public CharSequence picture;

  PictureHolder(WelcomePicturesAdapter welcomeAdapter) {
    owner = welcomeAdapter;
  }
}
