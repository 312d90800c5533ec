/*
 * Runs one user-list request for the fragment, reloading filter values before asking
 * usersPresenter for a new list, in that order.
 */
package com.dratanor;

final class RequestUsersRunnable
  implements Runnable
{
  final RadarFragment radarFragment;
  
  RequestUsersRunnable(RadarFragment paramRadarFragment)
  {
    this.radarFragment = paramRadarFragment;
  }
  
  public final void run()
  {
    this.radarFragment.usersPresenter.reloadFilterValues2();
    this.radarFragment.usersPresenter.requestNewUsersList2();
  }
}
