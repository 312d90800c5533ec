/*
 * Runnable that calls the card's refresh; UserInfoCard keeps one instance so that refresh can
 * remove queued posts.
 */
package com.dratanor.chatlist;

final class UserInfoCardRefresher implements Runnable
{
    final UserInfoCard userInfoCard;

    UserInfoCardRefresher(UserInfoCard userInfoCard)
    {
        this.userInfoCard = userInfoCard;
    }

    public final void run()
    {
        userInfoCard.refresh();
    }
}
