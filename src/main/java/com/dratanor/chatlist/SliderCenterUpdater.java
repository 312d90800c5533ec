/*
 * Moves the presenter's shine view to the horizontal center of its action bar layout. The center
 * is computed in float so an odd width is not truncated: left 40 and width 101 give 90.5.
 */
package com.dratanor.chatlist;

final class SliderCenterUpdater implements Runnable {
    
    final ActionBarPresenter sliderItem;
    
    SliderCenterUpdater(ActionBarPresenter sliderItem) {
        this.sliderItem = sliderItem;
    }

    public final void run() {
        
        float centerX = sliderItem.actionBarLayout.getLeft() + sliderItem.actionBarLayout.getWidth() / 2.0f;
        
        sliderItem.shineView.moveToCenter(centerX);
    }
}
