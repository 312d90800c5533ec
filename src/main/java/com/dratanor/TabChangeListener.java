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
        // Any index other than 0 or 1 shows the third indicator, so exactly one of the three is
        // visible.
        int indicatorIndex = owner.tabHost.getCurrentTab();
        if (indicatorIndex == 0) {
            owner.indicatorFirst.setVisibility(View.VISIBLE);
            owner.indicatorSecond.setVisibility(View.INVISIBLE);
            owner.indicatorThird.setVisibility(View.INVISIBLE);
        } else if (indicatorIndex == 1) {
            owner.indicatorFirst.setVisibility(View.INVISIBLE);
            owner.indicatorSecond.setVisibility(View.VISIBLE);
            owner.indicatorThird.setVisibility(View.INVISIBLE);
        } else {
            owner.indicatorFirst.setVisibility(View.INVISIBLE);
            owner.indicatorSecond.setVisibility(View.INVISIBLE);
            owner.indicatorThird.setVisibility(View.VISIBLE);
        }
    }
}
