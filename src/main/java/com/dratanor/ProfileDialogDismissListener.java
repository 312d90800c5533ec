/*
 * When the loading dialog opened from a news item is dismissed, it calls onImageReady on the
 * profile's news adapter.
 */
package com.dratanor;

import android.content.DialogInterface;

final class ProfileDialogDismissListener implements DialogInterface.OnDismissListener {
  final ProfileSelectionDialogListener parent;

  ProfileDialogDismissListener(ProfileSelectionDialogListener parent) {
    this.parent = parent;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    parent.fragment.newsAdapter.onImageReady();
  }
}
