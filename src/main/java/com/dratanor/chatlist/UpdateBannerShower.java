package com.dratanor.chatlist;

import android.view.View;

import app.core.account.user.UpdateInfo;

/**
 * Makes the banner visible when the update info has show set. It never hides it.
 */
final class UpdateBannerShower implements Runnable
{
    final UpdateBanner banner;

    UpdateBannerShower(UpdateBanner updateBanner)
    {
        banner = updateBanner;
    }

    public final void run()
    {
        UpdateInfo updateInfo = banner.dispatcher.getUpdateInfo();
        if (updateInfo != null && updateInfo.show)
        {
            banner.viewGroup.setVisibility(View.VISIBLE);
        }
    }
}
