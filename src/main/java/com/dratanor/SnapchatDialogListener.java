/*
 * Opens the Snapchat dialog for a chosen user, first dismissing any dialog still showing so only
 * one exists. The dialog submits through snapSender and shows the instructions with the user's
 * name filled into the fragment's format string.
 */
package com.dratanor;

import app.model.UserEntity;

import com.dratanor.dialog.DialogFactory;
import com.dratanor.view.ActionListener;

final class SnapchatDialogListener
  implements ActionListener
{
  final RadarFragment radarFragment;
  
  SnapchatDialogListener(RadarFragment paramRadarFragment)
  {
    this.radarFragment = paramRadarFragment;
  }
  
  public final void onUserSelected(UserEntity paramUserEntity)
  {
    if (this.radarFragment.userDialog != null) {
      if (this.radarFragment.userDialog.isShowing()) {
        this.radarFragment.userDialog.dismiss();
      }
    }
    this.radarFragment.userDialog = DialogFactory.create(this.radarFragment, this.radarFragment.snapSender, true, String.format(this.radarFragment.snapchatInstructionsMsg, new Object[] { paramUserEntity.getName() }));
    this.radarFragment.userDialog.show();
  }
}
