/*
 * Runnable that UserInfoObserver posts two seconds after a user change; it refreshes that
 * observer's user card.
 */
package com.dratanor.chatlist;

final class DelayedRefresh implements Runnable
{
    final UserInfoObserver userInfoObserver;

    DelayedRefresh(UserInfoObserver userInfoObserver)
    {
        this.userInfoObserver = userInfoObserver;
    }

    public final void run()
    {
        userInfoObserver.userInfoCard.refresh();
    }
}
