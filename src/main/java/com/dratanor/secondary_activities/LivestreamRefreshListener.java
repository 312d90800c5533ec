/*
 * Given to the billing controller as its refresh listener. Each callback refreshes the livestream
 * fragment, which onCreate sets before the controller is created.
 */
package com.dratanor.secondary_activities;

import com.dratanor.control.RefreshListener;

final class LivestreamRefreshListener
  implements RefreshListener
{
  final LivestreamActivity activity;

  LivestreamRefreshListener(LivestreamActivity paramLivestreamActivity)
  {
    this.activity = paramLivestreamActivity;
  }

  @Override
  public final void onRefresh() {
    this.activity.livestreamFragment.refresh();
  }
}
