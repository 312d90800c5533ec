package com.dratanor.chatlist;

import com.dratanor.BaseFragment;
import com.dratanor.view.ScrollCallback;

import java.util.HashMap;

/**
 * Used to manage slide in/out animation of tab.
 */
public final class TabSlideManager {

   private   BaseFragment parentFragment;
   private ScrollCallback     slideAnimator;
    public ScrollCallback    fullscreenAnimator;
    /**
     * Holds each tab's last bar visibility. currentShown is the actual bar state, which all tabs
     * share.
     */
    private   HashMap          visibilityMap;
   private BasePostTab currentTab;
    private   boolean          currentShown;

    /**
     * Create new instance.
     * 
     * @param parentFragment instance of BaseFragment
     * @param slideInSlideOutAnimator animator that will be used to hide/show tabs
     * @throws NullPointerException one of params is null
     */
    public   TabSlideManager(BaseFragment parentFragment, ScrollCallback slideInSlideOutAnimator) {

        if (parentFragment == null)
            throw new NullPointerException("ParentFragment can't be null!");

        if (slideInSlideOutAnimator == null)
            throw new NullPointerException("SlideInSlideOutAnimator can't be null!");

        this.parentFragment = parentFragment;
        this.slideAnimator = slideInSlideOutAnimator;
        // The bar starts shown.
        this.currentShown = true;
        this.visibilityMap = new HashMap (3);
    }

    /**
     * Notify TabSlideManager that user had switched to another tab. It's possible to pass null, this will temporary stop
     * TabSlideManager from working.
     * 
     * @param newCurrentTab instance of current tab, may be null
     */
    public final void switchTo(BasePostTab newCurrentTab, boolean animated) {
        // With null, no tab matches currentTab, so showTab and hideTab do nothing.
        currentTab = newCurrentTab;

        if (currentTab == null)
            return;

        // A tab seen for the first time counts as shown.
        if (visibilityMap.containsKey(currentTab) == false)
            visibilityMap.put(currentTab, true);

        // On a switch, the shared bar is brought to the state this tab last had.
        if (((Boolean) visibilityMap.get(currentTab)).booleanValue() != currentShown) {
            if (currentShown)
                hideTab(currentTab, animated);
            else
                showTab(currentTab, animated);
        }
    }

    /**
     * Use to show tab, used during scrolling.
     * 
     * @param refBasePostTab instance of tab that will be used as tab source, this must be current tab
     */
    public final void showTab(BasePostTab refBasePostTab, boolean animated) {
        // Acts only for the current tab and only when the bar is hidden, so repeated scroll events
        // don't animate again.
        if (refBasePostTab == currentTab && currentShown == false) {

            // When animated is false, fullscreenAnimator is used. That public field must be set
            // first.
            if (animated)
                slideAnimator.slideIn(parentFragment);
            else
                fullscreenAnimator.slideIn(parentFragment);

            visibilityMap.put(refBasePostTab, true);
            currentShown = true;
        }
    }

    /**
     * Use to hide tab, used during scrolling.
     * 
     * @param refBasePostTab instance of tab that will be used as tab source, this must be current tab
     */
    public final void hideTab(BasePostTab refBasePostTab, boolean animated) {
        // Acts only for the current tab and only when the bar is shown.
        if (refBasePostTab == currentTab && currentShown == true) {

            if (animated)
                slideAnimator.slideOut(parentFragment);
            else
                fullscreenAnimator.slideOut(parentFragment);
                
            visibilityMap.put(refBasePostTab, false);
            currentShown = false;
        }
    }
}
