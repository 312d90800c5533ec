/*
 * Shows a city line and a count of users online in two TextViews of a LocationFragment, reading
 * the count from a Stats provider. refresh rewrites both lines. updateSinglesOnline rewrites the
 * count only when it differs from the last count written. UsersCountListener, exposed as
 * usersCountListener, reacts to stats changes by posting refreshRunnable, which calls
 * updateSinglesOnline.
 */
package com.dratanor.chatlist;

import android.view.ViewGroup;
import android.widget.TextView;

import com.dratanor.LocationFragment;
import com.dratanor.StringRes;
import com.dratanor.ViewIds;
import app.model.StatType;
import app.model.Stats;
import app.model.StatsListener;

import java.text.NumberFormat;
import java.util.Locale;

public final class CityHeader {
    
    private TextView cityText;
    private TextView singlesOnlineText;
    
    public String cityName;
    
    /**
     * Count last written to the view. The value -1 means none has been written yet, so the first
     * update always writes, even when the count is 0.
     */
    int lastCount;
    
    public Stats statsProvider;
    
    public LocationFragment parentFragment;
    
    public CityHeader(LocationFragment parentFragment, ViewGroup container, Stats statsProvider) {
        this.lastCount = -1;
        
        this.parentFragment = parentFragment;
        this.statsProvider = statsProvider;
        
        this.cityText = (TextView) container.findViewById(ViewIds.matchGame_topLayout_textViewCity);
        this.singlesOnlineText = (TextView) container.findViewById(ViewIds.matchGame_topLayout_textViewSinglesOnline);
        
        // Starts empty; refresh formats whatever cityName holds at the time and shows a null name
        // as empty.
        this.cityName = "";
        
        refresh();
    }
    
    public final void refresh() {
        
        String cityName = this.cityName != null ? this.cityName : "";
        String cityText = parentFragment.getString(StringRes.city_name, cityName);
        this.cityText.setText(cityText);
        
        updateSinglesOnline();
    }

    public final void updateSinglesOnline() {
        
        Integer totalUserCount = statsProvider.getStat(StatType.GLOBALS_USERS_COUNT);
        if (totalUserCount == null)
            totalUserCount = 0;
        
        // While the fragment is not added, lastCount stays unchanged, so a later call tries again.
        if (lastCount != totalUserCount && parentFragment.isAdded()) {
            
            // Uses German digit grouping, so 12345 is shown as 12.345.
            String userCountString = NumberFormat.getNumberInstance(Locale.GERMANY).format(totalUserCount);
            String totalUsersText = parentFragment.getString(StringRes.singles_online, userCountString);
            
            singlesOnlineText.setText(totalUsersText);
            lastCount = totalUserCount;
        }
    }
    
    /**
     * Field initializers run before the constructor body, so this runnable and the listener below
     * exist before refresh is first called.
     */
    public Runnable refreshRunnable = new HeaderRefreshRunnable(this);
    
    public StatsListener usersCountListener = new UsersCountListener(this);
}
