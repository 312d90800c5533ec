/*
 * Handles taps on the update banner. When the dispatcher's update info has a non-blank label, the
 * trimmed label is opened as a URI with an ACTION_VIEW intent; otherwise the application's build
 * configuration takes over through forceUpdateHelper.
 */
package com.dratanor.chatlist;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.dratanor.DrataNorApplication;
import com.dratanor.StringRes;
import app.user.FeedKey;

final class UpdateBannerClickListener implements View.OnClickListener
{
    final UpdateBanner banner;

    UpdateBannerClickListener(UpdateBanner updateBanner)
    {
        banner = updateBanner;
    }

    public final void onClick(View v)
    {
        // Reacts only to taps on the banner layout itself.
        if (v == banner.viewGroup)
        {
            FeedKey updateInfo = banner.dispatcher.getAppUpdate();
            // A label that is null, empty or only whitespace falls to the else branch; for
            // example, "  " trims to length 0.
            if (updateInfo != null && updateInfo.label != null && updateInfo.label.trim().length() > 0)
            {
                try
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.label.trim()));
                    banner.context.startActivity(intent);
                }
                catch (ActivityNotFoundException e)
                {
                    // When no activity can handle the URI, a long toast reports it instead of
                    // letting the exception escape.
                    Toast.makeText(banner.context, StringRes.forceUpdateLayout_cantStartUri,
                        Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                // Assumes the application context is a DrataNorApplication.
                DrataNorApplication app = (DrataNorApplication)banner.context.getApplicationContext();
                app.getBuildConfiguration().forceUpdateHelper(banner.context);
            }
        }
    }
}
