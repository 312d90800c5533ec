/*
 * Touch listener that forwards each event to the fragment's gesture detector and returns the
 * detector's result as its consumed flag.
 */
package com.dratanor;

import android.view.MotionEvent;
import android.view.View;

final class ProfileTouchListener implements View.OnTouchListener {

    final OthersProfileFragment fragment;

    ProfileTouchListener(OthersProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return fragment.gestureDetector.onTouchEvent(event);
    }
}
