/*
 * Routes main menu selections to the main activity by numeric position. Most positions open a
 * section of the activity or start a settings, support, about or notification activity. Position 4
 * opens the main screen and position 7 reloads the pages after cancelling a pending registration
 * redirect. Positions with no branch are ignored. hide returns to the first page and begin
 * refreshes every LocationFragment the fragment manager holds.
 */
package com.dratanor;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dratanor.prefs.BitmapUtils;
import com.dratanor.secondary_activities.notifications.HeartsActivity;
import com.dratanor.secondary_activities.settings.AboutUsActivity;
import com.dratanor.secondary_activities.settings.CommunitySettingsActivity;
import com.dratanor.secondary_activities.settings.MyAccountActivity;
import com.dratanor.secondary_activities.settings.SupportFormActivity;

import java.util.List;

final class MainMenuListener implements DialogController {

    final MainActivity activity;

    MainMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void setPosition(int position) {
        // Passes false to openMainScreen when the build configuration has registration for this
        // dispatcher, and true otherwise, as RegistrationListener's sign-up and login buttons do.
        if (position == 4) {
            if (DrataNorApplication.getInstance().getBuildConfiguration().hasRegistration(activity.dispatcher)) {
                activity.openMainScreen(false);
            } else {
                activity.openMainScreen(true);
            }
        } else if (position == 7) {
            // Removing the redirect first keeps a queued registration redirect from firing after
            // the pages have been reloaded.
            activity.handler.removeCallbacks(activity.registrationRedirectTask);
            // Precondition: the pager adapter must already hold all three fragments, since none of
            // them is null-checked on this path.
            activity.pagerAdapter.getChatFragment().onDataLoaded();
            activity.pagerAdapter.getListFragment().onDataLoaded();
            activity.pagerAdapter.getSideFragment().onDataLoaded();
            activity.leftMenu.onDataLoaded();
            activity.scheduleVisibility(0);
            BitmapUtils.resetSession(activity.dispatcher);
        } else if (position == 3) {
            activity.openMessages();
        } else if (position == 6) {
            activity.startActivity(new Intent(activity, HeartsActivity.class));
        } else if (position == 5) {
            activity.openLikes();
        } else if (position == 10) {
            activity.openVisitors();
        } else if (position == 15) {
            // Request code 487 identifies the account screen's result when it returns; 488 below
            // does the same for community settings.
            activity.startActivityForResult(new Intent(new Intent(activity, MyAccountActivity.class)), 487);
        } else if (position == 12) {
            activity.openFavorites();
        } else if (position == 14) {
            activity.startActivityForResult(new Intent(activity, CommunitySettingsActivity.class), 488);
        } else if (position == 8) {
            activity.startActivity(new Intent(activity, SupportFormActivity.class));
        } else if (position == 9) {
            activity.startActivity(new Intent(activity, AboutUsActivity.class));
        } else if (position == 2) {
            activity.openLivestream();
        } else if (position == 16) {
            activity.openChatRoulette();
        }
    }

    @Override
    public final void hide() {
        activity.showFirstPage();
    }

    @Override
    public final boolean begin() {
        // Returns true on every path. Only when the manager and its fragment list both exist is
        // each LocationFragment in the list refreshed.
        if (activity.fragmentManager != null) {
            List<Fragment> fragments = activity.fragmentManager.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof LocationFragment) {
                        ((LocationFragment) fragment).refresh();
                    }
                }
                return true;
            }
        }
        return true;
    }
}
