/*
 * Runnable held as UpdateBanner.showTask: it shows the banner when the dispatcher reports an
 * update whose flag is set, and it never hides the banner.
 */
package com.dratanor.chatlist;

import android.view.View;

import app.user.FeedKey;

final class UpdateBannerShower implements Runnable
{
    final UpdateBanner banner;

    UpdateBannerShower(UpdateBanner updateBanner)
    {
        banner = updateBanner;
    }

    public final void run()
    {
        FeedKey updateInfo = banner.dispatcher.getAppUpdate();
        if (updateInfo != null && updateInfo.flag)
        {
            banner.viewGroup.setVisibility(View.VISIBLE);
        }
    }
}
