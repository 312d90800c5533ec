/*
 * Keeps the picture dialog's arrows in step with the pager by passing each newly selected page to
 * updateNavButtons.
 */
package com.dratanor.dialog;

import android.support.v4.view.ViewPager;

final class PageChangeHandler extends ViewPager.SimpleOnPageChangeListener {
    final LoadingDialog dialog;

    PageChangeHandler(LoadingDialog outer) {
        dialog = outer;
    }

    @Override
    public final void onPageSelected(int stopPosition) {
        dialog.updateNavButtons(stopPosition);
    }
}
