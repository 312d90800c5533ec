/*
 * Turns a send result into a SendStatusRunnable posted on the fragment's handler, so toasts and
 * dialog changes run there rather than in the callback; the payload and request id are not used.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class SendStatusListener
  implements ResultCallback
{
  final RadarFragment radarFragment;
  
  SendStatusListener(RadarFragment paramRadarFragment)
  {
    this.radarFragment = paramRadarFragment;
  }
  
  public final void onResult(Object paramObject, MessageStatus paramMessageStatus, ApiException paramApiException, int paramInt)
  {
    this.radarFragment.getHandler().post(new SendStatusRunnable(this, paramMessageStatus, paramApiException));
  }
}
