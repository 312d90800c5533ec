/*
 * Drives a two-tab bar in which each tab's icon is visible only while that tab is selected. Both
 * tab views share one TabClickListener; selectTab updates the icons and reports index 0 or 1 to
 * the TabSelectionListener. The constructor starts on tab 0 without notifying the listener and
 * gives both titles white text.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratanor.ColorResources;
import com.dratanor.StringRes;
import com.dratanor.ViewIds;

public final class TabBarController {

    /**
     * selectTab stores any value, but only 0 and 1 change the icons and notify the listener.
     */
    public int selectedTab;
    ImageView tabOneIcon;
    ImageView tabTwoIcon;
    ViewGroup tabOneView;
    ViewGroup tabTwoView;

    private TabSelectionListener selectionListener;
    private View.OnClickListener tabClickListener;

    public TabBarController(Context context, ViewGroup parent, TabSelectionListener listener) {

        this.tabClickListener = new TabClickListener(this);

        selectionListener = listener;
        selectedTab = 0;

        tabOneView = (ViewGroup)parent.findViewById(ViewIds.postsTabBar_indicator1);
        tabTwoView = (ViewGroup)parent.findViewById(ViewIds.postsTabBar_indicator2);

        tabOneView.setOnClickListener(tabClickListener);
        tabTwoView.setOnClickListener(tabClickListener);

        // Each tab layout holds its children under the platform ids android.R.id.icon and
        // android.R.id.title.
        tabOneIcon = (ImageView)tabOneView.findViewById(android.R.id.icon);
        tabTwoIcon = (ImageView)tabTwoView.findViewById(android.R.id.icon);

        tabOneIcon.setVisibility(View.VISIBLE);
        tabTwoIcon.setVisibility(View.INVISIBLE);

        int color = context.getResources().getColor(ColorResources.white);

        TextView titleOne = (TextView)tabOneView.findViewById(android.R.id.title);
        titleOne.setTextColor(color);
        titleOne.setText(StringRes.postsFragment_tab1_title);

        TextView titleTwo = (TextView)tabTwoView.findViewById(android.R.id.title);
        titleTwo.setTextColor(color);
        titleTwo.setText(StringRes.postsFragment_tab2_title);
    }

    /**
     * Calling it for the current tab still notifies again; TabClickListener is what skips taps on
     * the already selected tab.
     */
    public final void selectTab(int t) {
        this.selectedTab = t;
        if(t == 0) {
            tabOneIcon.setVisibility(View.VISIBLE);
            tabTwoIcon.setVisibility(View.INVISIBLE);
            selectionListener.onTabSelected(0);
        } else if(t == 1) {
            tabOneIcon.setVisibility(View.INVISIBLE);
            tabTwoIcon.setVisibility(View.VISIBLE);
            selectionListener.onTabSelected(1);
        }
    }
}
