/*
 * Passes user clicks from the user card and drawer controllers on to whatever radarListener the
 * fragment holds at that moment, so a listener set after wiring still receives them.
 */
package com.dratanor;

import app.model.UserEntity;

import com.dratanor.view.BlockHandler;

final class ForwardingRadarListener
  implements BlockHandler
{
  final RadarFragment radarFragment;
  
  ForwardingRadarListener(RadarFragment paramRadarFragment)
  {
    this.radarFragment = paramRadarFragment;
  }
  
  public final void onUserClicked(UserEntity paramUserEntity)
  {
    // With no listener set, the click is dropped.
    if (this.radarFragment.radarListener != null) {
      this.radarFragment.radarListener.onUserClicked(paramUserEntity);
    }
  }
}
