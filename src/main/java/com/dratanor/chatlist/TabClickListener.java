/*
 * Turns a tap on a tab view into selectTab, but only when that tab's icon is hidden, so tapping
 * the selected tab does nothing.
 */
package com.dratanor.chatlist;

import android.view.View;

final class TabClickListener implements View.OnClickListener {

    final TabBarController controller;

    TabClickListener(TabBarController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        if(v == controller.tabOneView &&
           controller.tabOneIcon.getVisibility() != View.VISIBLE) {
            controller.selectTab(0);
        } else if(v == controller.tabTwoView &&
           controller.tabTwoIcon.getVisibility() != View.VISIBLE) {
            controller.selectTab(1);
        }
    }
}
