/*
 * Listener that UserInfoCard registers on its user: each change schedules a DelayedRefresh of the
 * card two seconds later on the card's handler.
 */
package com.dratanor.chatlist;

import app.model.UserEntity;
import app.model.UserListener;

final class UserInfoObserver implements UserListener
{
    final UserInfoCard userInfoCard;

    UserInfoObserver(UserInfoCard userInfoCard)
    {
        this.userInfoCard = userInfoCard;
    }

    public final void onUserChanged(UserEntity user)
    {
        userInfoCard.handler.postDelayed(new DelayedRefresh(this), 2000);
    }
}
