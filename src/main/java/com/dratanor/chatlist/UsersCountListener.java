/*
 * Reacts to stats changes by comparing the user count with the CityHeader's last shown count, and
 * posts the header's refresh to the fragment's handler when they differ.
 */
package com.dratanor.chatlist;

import app.model.StatType;
import app.model.StatsListener;

final class UsersCountListener implements StatsListener {
    
    final CityHeader header;
    
    UsersCountListener(CityHeader header) {
        this.header = header;
    }

    public final void onStatsChanged() {
        Integer totalUserCountInt = header.statsProvider.getStat(StatType.GLOBALS_USERS_COUNT);
        
        if (totalUserCountInt == null)
            totalUserCountInt = 0;
        
        // Only a changed count is posted. updateSinglesOnline reads and checks the count again
        // when the runnable runs, treating null as 0 in the same way.
        if (header.lastCount != totalUserCountInt)
            header.parentFragment.getHandler().post(header.refreshRunnable);
    }
}
