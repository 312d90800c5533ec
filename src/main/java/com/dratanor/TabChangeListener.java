/*
 * Tab change listener for a three-tab host that shows only the current tab's icon and hides the
 * other two.
 */
package com.dratanor;

import android.view.View;
import android.widget.TabHost;

final class TabChangeListener implements TabHost.OnTabChangeListener {

    final MainTabsFragment owner;

    TabChangeListener(MainTabsFragment tabsFragment) {
        this.owner = tabsFragment;
    }

    @Override
    public final void onTabChanged(String s) {
        // The index is read from the host rather than from the tab id string. Any index other than
        // 0 or 1 shows the third icon.
        int indicatorIndex = owner.tabHost.getCurrentTab();
        if (indicatorIndex == 0) {
            owner.tab1Icon.setVisibility(View.VISIBLE);
            owner.tab2Icon.setVisibility(View.INVISIBLE);
            owner.tab3Icon.setVisibility(View.INVISIBLE);
        } else if (indicatorIndex == 1) {
            owner.tab1Icon.setVisibility(View.INVISIBLE);
            owner.tab2Icon.setVisibility(View.VISIBLE);
            owner.tab3Icon.setVisibility(View.INVISIBLE);
        } else {
            owner.tab1Icon.setVisibility(View.INVISIBLE);
            owner.tab2Icon.setVisibility(View.INVISIBLE);
            owner.tab3Icon.setVisibility(View.VISIBLE);
        }
    }
}
