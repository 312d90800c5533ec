/*
 * Fills a header of status, distance and three counters from the account in chatSettings. refresh
 * always writes the online status and a distance of "0 m"; the counters are written only while
 * chatSettings is set and otherwise keep their previous text.
 */
package com.dratanor.chatlist;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratanor.ViewIds;
import com.dratanor.StringRes;
import com.dratanor.prefs.ProfileStrings;
import app.model.Account;

public final class StatsHeader
{
    private ProfileStrings statsProvider = null;
    /**
     * Public and assigned by the caller; set it before calling refresh, or the counters are
     * skipped.
     */
    public Account chatSettings;
    private TextView textViewStatus;
    private TextView textViewDistance;
    private TextView textViewVisitors;
    private TextView textViewFavorites;
    private TextView textSwitcherLikes;
    
    /**
     * Constructor.
     *
     * @param view container instance.
     */
    public StatsHeader(ViewGroup view)
    {
        textViewStatus = (TextView) view.findViewById(ViewIds.uil_textViewStatus);
        textViewDistance = (TextView) view.findViewById(ViewIds.uil_textViewDistance);
        textViewVisitors = (TextView) view.findViewById(ViewIds.uil_textViewVisitors);
        textViewFavorites = (TextView) view.findViewById(ViewIds.uil_textViewFavorites);
        textSwitcherLikes = (TextView) view.findViewById(ViewIds.uil_textSwitcherLikes);
    }

    /**
     * Refreshes status, distance and counters.
     */
    @SuppressLint("DefaultLocale")
    public final void refresh()
    {
        textViewStatus.setText(StringRes.status_online);
        textViewDistance.setText("0 m");
        
        if (chatSettings != null)
        {
            // The visitors field shows getWeightKg, the likes field shows getHeightCm and the
            // favorites field shows getLikesCount, each as plain decimal text.
            textViewVisitors.setText(String.valueOf(chatSettings.getWeightKg()));
            textSwitcherLikes.setText(String.valueOf(chatSettings.getHeightCm()));
            textViewFavorites.setText(String.valueOf(chatSettings.getLikesCount()));
        }
    }
}
