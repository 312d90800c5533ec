/*
 * Base for notification screens with two tabs, switched by a pair of toggles and a ViewPager.
 * onCreate sets the shared layout and builds the toggle helper, whose listener moves the pager. It
 * then calls setupTitles so the subclass can label the toggles, finds the pager and calls
 * createTabFragments. Last, it attaches a two-page adapter that takes each page from
 * getTabFragment. The profile and chat listeners are created with the instance so that subclasses
 * can hand them to their fragments. Back on the second tab returns to the first tab instead of
 * closing the screen.
 */
package com.dratanor.secondary_activities.notifications;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.dratanor.BackgroundServiceActivity;
import com.dratanor.LayoutResources;
import com.dratanor.ViewIds;
import com.dratanor.chatlist.MessagesTabListener;
import com.dratanor.chatlist.PullRefreshHelper;
import com.dratanor.view.BlockHandler;
import com.dratanor.view.StatusView;

public abstract class TabbedNotifActivity extends BackgroundServiceActivity
{
    /**
     * Package-private so that TabPageListener can move it when a toggle is chosen.
     */
    ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    protected PullRefreshHelper tabToggle;
    /**
     * Created with the instance, before onCreate, so subclasses can pass them on in
     * createTabFragments.
     */
    protected BlockHandler profileListener = new TabProfileListener(this);
    protected StatusView chatListener = new TabChatListener(this);
    private MessagesTabListener pageSelectListener = new TabPageListener(this);

//------------------------------------------------------------------------------------------------
    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.activity_secondary_notif_double_frag_parent);
        // Built before setupTitles, because subclasses write their title, icon and labels into
        // tabToggle there.
        tabToggle = new PullRefreshHelper(this, (ViewGroup) findViewById(ViewIds.asn_dfp_nstLayout), pageSelectListener);
        setupTitles();
        viewPager = (ViewPager)findViewById(ViewIds.asn_dfp_viewPager);

        // Must run before the adapter is attached; otherwise getTabFragment would hand the pager
        // null fragments.
        createTabFragments();

        pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

//------------------------------------------------------------------------------------------------
    @Override
    public void onBackPressed()
    {
        // On the first page, back behaves as usual and leaves the screen.
        if (viewPager.getCurrentItem() == 0)
        {
            super.onBackPressed();
        }
        else
        {
            // switch the toggle back to the first tab
            PullRefreshHelper toggle = tabToggle;
            if (toggle.secondToggle.isChecked())
            {
                // The second toggle's listener is removed, and checkedListener is attached to the
                // first toggle only after it is checked.
                toggle.secondToggle.setOnCheckedChangeListener(null);
                toggle.firstToggle.setChecked(true);
                toggle.firstToggle.setEnabled(true);
                toggle.secondToggle.setEnabled(false);
                toggle.firstToggle.setOnCheckedChangeListener(toggle.checkedListener);
            }
            // With two pages this always lands on page 0: from page 1 it goes to 1 - 1 = 0.
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

//------------------------------------------------------------------------------------------------
    @Override
    public final void onCoordinatesChanged()
    {}

//------------------------------------------------------------------------------------------------
    @Override
    public final void onLocalityFound(String message)
    {}

//------------------------------------------------------------------------------------------------
    public abstract Fragment getTabFragment(int position);
    public abstract void setupTitles();
    public abstract void createTabFragments();
}
