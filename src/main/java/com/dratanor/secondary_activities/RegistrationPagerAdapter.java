/*
 * Supplies the seven registration pages to the pager and keeps each created fragment in a field,
 * so the activity and its listeners can reach it. getItem builds a new fragment for an index.
 * instantiateItem, after the base adapter creates or restores that fragment, stores the reference
 * and wires in the shared signUpInfo and the page's listener. Indices 0 to 6 must match across
 * getItem, instantiateItem and RegistrationPageListener.
 */
package com.dratanor.secondary_activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.dratanor.BirthdayStepFragment;
import com.dratanor.LocationFragment;
import com.dratanor.PhotoStepFragment;
import com.dratanor.RegistrationFragment;
import com.dratanor.RegistrationStep1Fragment;
import com.dratanor.RegistrationStep2Fragment;
import com.dratanor.WelcomeFragment;
import com.dratanor.YourLocationFragment;

final class RegistrationPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Each of these fields is null until instantiateItem has run for its page.
     */
    RegistrationStep1Fragment step1Fragment;
    RegistrationStep2Fragment step2Fragment;
    PhotoStepFragment step3Fragment;
    BirthdayStepFragment step4Fragment;
    RegistrationFragment registrationFragment;
    YourLocationFragment locationFragment;
    WelcomeFragment welcomeFragment;
    final RegistrationActivity activity;

    public RegistrationPagerAdapter(final RegistrationActivity registrationActivity, final FragmentManager m) {
        super(m);
        activity = registrationActivity;
    }

    @Override
    public final int getCount() {
        // Must stay equal to the number of indices handled in getItem, instantiateItem and RegistrationPageListener (0
        // to 6).
        return 7;
    }

    @Override
    public final int getItemPosition(final Object o) {
        // -2 is PagerAdapter.POSITION_NONE, so on notifyDataSetChanged every page is treated as
        // gone and rebuilt instead of kept.
        return -2;
    }

    @Override
    public final Fragment getItem(final int n) {
        // Every page type must be a LocationFragment, because instantiateItem casts the instantiated item to
        // that type.
        LocationFragment locationFragment = null;
        // An index outside 0 to 6 leaves the result null.
        if (n == 0) {
            locationFragment = new RegistrationFragment();
        } else if (n == 1) {
            locationFragment = new RegistrationStep1Fragment();
        } else if (n == 2) {
            locationFragment = new RegistrationStep2Fragment();
        } else if (n == 3) {
            locationFragment = new PhotoStepFragment();
        } else if (n == 4) {
            locationFragment = new BirthdayStepFragment();
        } else if (n == 5) {
            locationFragment = new WelcomeFragment();
        } else if (n == 6) {
            locationFragment = new YourLocationFragment();
        }
        return locationFragment;
    }

    @Override
    public final Object instantiateItem(final ViewGroup viewGroup, final int n) {
        // The base class reuses a saved fragment when one exists and then skips getItem, so the
        // fields and listeners are set here, where both new and restored pages pass.
        final LocationFragment instantiateItem = (LocationFragment) super.instantiateItem(viewGroup, n);
        if (n == 0) {
            registrationFragment = (RegistrationFragment) instantiateItem;
            // Pages 0 to 4 all receive the same activity.signUpInfo reference; pages 5 and 6 get
            // only a listener.
            registrationFragment.setSignUpInfo(activity.signUpInfo);
            registrationFragment.setListener(activity.accountListener);
        } else if (n == 1) {
            step1Fragment = (RegistrationStep1Fragment) instantiateItem;
            step1Fragment.setSignUpInfo(activity.signUpInfo);
            step1Fragment.setStep1Listener(activity.emailListener);
        } else if (n == 2) {
            step2Fragment = (RegistrationStep2Fragment) instantiateItem;
            step2Fragment.setSignUpInfo(activity.signUpInfo);
            step2Fragment.setStep2Listener(activity.nameListener);
        } else if (n == 3) {
            step3Fragment = (PhotoStepFragment) instantiateItem;
            step3Fragment.setSignUpInfo(activity.signUpInfo);
            step3Fragment.setListener(activity.phoneListener);
        } else if (n == 4) {
            step4Fragment = (BirthdayStepFragment) instantiateItem;
            step4Fragment.setSignUpInfo(activity.signUpInfo);
            step4Fragment.setListener(activity.birthdayListener);
        } else if (n == 5) {
            welcomeFragment = (WelcomeFragment) instantiateItem;
            welcomeFragment.setListener(activity.cityListener);
        } else if (n == 6) {
            // Here locationFragment is the adapter field; getItem's local variable of the same
            // name does not touch it.
            locationFragment = (YourLocationFragment) instantiateItem;
            locationFragment.setCityListener(activity.locationListener2);
        }
        return instantiateItem;
    }
}
