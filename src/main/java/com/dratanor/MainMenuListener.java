package com.dratanor;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dratanor.prefs.BitmapUtils;
import com.dratanor.prefs.RefreshableFragment;
import com.dratanor.secondary_activities.notifications.HeartsActivity;
import com.dratanor.secondary_activities.settings.AboutUsActivity;
import com.dratanor.secondary_activities.settings.CommunitySettingsActivity;
import com.dratanor.secondary_activities.settings.MyAccountActivity;
import com.dratanor.secondary_activities.settings.SupportFormActivity;

import java.util.List;

/**
 * Maps menu positions to main-activity actions.
 */
final class MainMenuListener implements MenuListener {

    final MainActivity activity;

    MainMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Positions 0, 1, 11 and 13 and any unlisted value do nothing.
     */
    @Override
    public final void setPosition(int position) {
        if (position == 4) {
            // With registration, openMainScreen gets false; otherwise true, the same mapping
            // RegistrationListener uses.
            if (DrataNorApplication.getInstance().getBuildConfiguration().hasRegistration(activity.dispatcher)) {
                activity.openMainScreen(false);
            } else {
                activity.openMainScreen(true);
            }
        } else if (position == 7) {
            // Position 7 cancels the pending task first so it cannot run against data being
            // reloaded.
            activity.handler.removeCallbacks(activity.pendingTask);
            // These getters are dereferenced without null checks, so all three fragments must
            // exist.
            activity.pagerAdapter.getRadarFragment().onDataLoaded();
            activity.pagerAdapter.getPostsFragment().onDataLoaded();
            activity.pagerAdapter.getLocationFragment().onDataLoaded();
            activity.settingsList.onDataLoaded();
            activity.updateMenu(0);
            BitmapUtils.resetSession(activity.dispatcher);
        } else if (position == 3) {
            MainActivity.openPageOverlay(activity);
        } else if (position == 6) {
            activity.startActivity(new Intent(activity, HeartsActivity.class));
        } else if (position == 5) {
            activity.handleLoadFinished();
        } else if (position == 10) {
            activity.handleLoadFailed();
        } else if (position == 15) {
            // Results come back under request codes 487 and 488.
            activity.startActivityForResult(new Intent(new Intent(activity, MyAccountActivity.class)), 487);
        } else if (position == 12) {
            activity.handleRefreshRequest();
        } else if (position == 14) {
            activity.startActivityForResult(new Intent(activity, CommunitySettingsActivity.class), 488);
        } else if (position == 8) {
            activity.startActivity(new Intent(activity, SupportFormActivity.class));
        } else if (position == 9) {
            activity.startActivity(new Intent(activity, AboutUsActivity.class));
        } else if (position == 2) {
            activity.openMenuEntry();
        } else if (position == 16) {
            MainActivity.closePageOverlay(activity);
        }
    }

    @Override
    public final void hide() {
        activity.closeMenu();
    }

    /**
     * Asks every refreshable fragment to refresh its content; always returns true, even without a
     * fragment manager.
     */
    @Override
    public final boolean begin() {
        if (activity.fragmentManager != null) {
            List<Fragment> fragments = activity.fragmentManager.f();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof RefreshableFragment) {
                        ((RefreshableFragment) fragment).refreshContent();
                    }
                }
                return true;
            }
        }
        return true;
    }
}
