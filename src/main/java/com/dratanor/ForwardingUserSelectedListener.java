/*
 * Passes user selections from the user card on to the fragment's current userSelectedListener,
 * read at call time so a listener set later is honored; with none set, the selection is dropped.
 */
package com.dratanor;

import app.model.UserEntity;

import com.dratanor.view.StatusView;

final class ForwardingUserSelectedListener
  implements StatusView
{
  final RadarFragment radarFragment;
  
  ForwardingUserSelectedListener(RadarFragment paramRadarFragment)
  {
    this.radarFragment = paramRadarFragment;
  }
  
  public final void onUserSelected(UserEntity paramUserEntity)
  {
    if (this.radarFragment.userSelectedListener != null) {
      this.radarFragment.userSelectedListener.onUserSelected(paramUserEntity);
    }
  }
}
