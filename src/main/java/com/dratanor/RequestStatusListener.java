/*
 * Receives user-list results and posts each delivered result for the current request to the
 * fragment's handler as a ListDeliveryTask; results with other statuses are dropped.
 */
package com.dratanor;

import android.os.Handler;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

import java.util.ArrayList;

final class RequestStatusListener
  implements ResultCallback
{
  final RadarFragment radarFragment;
  
  RequestStatusListener(RadarFragment paramRadarFragment)
  {
    this.radarFragment = paramRadarFragment;
  }
  
  public final void onResult(Object paramObject, MessageStatus paramMessageStatus, ApiException paramApiException, int paramInt)
  {
    ArrayList localArrayList = (ArrayList)paramObject;
    if (paramInt != this.radarFragment.radarRequestId)
    {
      // responses to older requests are ignored
    }
    else if ((paramMessageStatus == MessageStatus.DELIVERED) || (paramMessageStatus == MessageStatus.DELIVERED_FROM_LOCAL))
    {
      Handler localHandler = this.radarFragment.getHandler();
      // Without a handler, the result is dropped.
      if (localHandler != null) {
        localHandler.post(new ListDeliveryTask(this, localArrayList));
      }
    }
  }
}
