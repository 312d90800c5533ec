/*
 * Sends the text submitted in the Snapchat dialog to the selected user by creating a fresh message
 * queue, which replaces pendingSnap, and enqueuing the text with sendStatusListener to report the
 * result.
 */
package com.dratanor;

import app.model.Failure;

import com.dratanor.dialog.SubmitCallback;

final class SnapSender
  implements SubmitCallback
{
  final RadarFragment radarFragment;
  
  SnapSender(RadarFragment paramRadarFragment)
  {
    this.radarFragment = paramRadarFragment;
  }
  
  public final void onSubmit(String paramString, Failure paramFailure, long paramLong)
  {
    // Without a selected user, the submit is dropped.
    if (this.radarFragment.selectedUser != null)
    {
      this.radarFragment.pendingSnap = this.radarFragment.getDispatcher().getStatusManager().createMessageQueue(this.radarFragment.selectedUser);
      this.radarFragment.pendingSnap.enqueueTextMessage(paramString, paramFailure, Long.valueOf(paramLong), this.radarFragment.sendStatusListener);
    }
  }
}
