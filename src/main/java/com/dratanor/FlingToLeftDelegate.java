/*
 * Forwards the gallery's fling-to-left events to whichever listener the fragment currently holds
 * and returns false when none is set, so the target can change after the gallery is wired.
 */
package com.dratanor;

final class FlingToLeftDelegate implements OnFlingToLeftListener {

    final MatchGameFragment fragment;

    FlingToLeftDelegate(MatchGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onFlingToLeft() {
        return fragment.flingToLeftListener == null ? false : fragment.flingToLeftListener.onFlingToLeft();
    }
}
