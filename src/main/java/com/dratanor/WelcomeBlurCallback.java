/*
 * Passes blur background requests to the fragment's blurry background view. Both methods do
 * nothing while that view is null, before onActivityCreated has found it.
 */
package com.dratanor;

import com.dratanor.view.BlurCallback;

final class WelcomeBlurCallback implements BlurCallback {
    final WelcomeFragment fragment;

    WelcomeBlurCallback(WelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void showPicture(CharSequence imageUrl, int bottomMargin) {
        if (fragment.blurryBackground != null) {
            // bottomMargin comes from setupPhotoViews as the header image's bottom edge.
            fragment.blurryBackground.showPicture(imageUrl, bottomMargin);
        }
    }

    @Override
    public final void hide() {
        if (fragment.blurryBackground != null) {
            fragment.blurryBackground.hide();
        }
    }
}
