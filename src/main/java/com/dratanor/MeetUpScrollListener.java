/*
 * Turns scroll changes of the meet-up scroll view into slide-in and slide-out calls on the
 * fragment's ScrollCallback. Near the top it always slides in. Further down it reacts only after a
 * move of more than 10 px from the last recorded position, sliding out on downward moves and in on
 * upward ones.
 */
package com.dratanor;

import com.dratanor.view.ScrollListener;

final class MeetUpScrollListener implements ScrollListener {
	final MeetUpFragment fragment;

	MeetUpScrollListener(MeetUpFragment mf) {
        this.fragment = mf;
    }

	@Override
	public final void onScrollChanged(int scrollY, int oldScrollY) {
		// Example with scrollThreshold 20: scrollY 15 slides in. With lastScrollY 30, scrollY 38
		// does nothing, while 45 records 45 and, coming from 40, slides out.
		if (scrollY <= this.fragment.scrollThreshold) {
			this.fragment.lastScrollY = scrollY;
			
                        if (this.fragment.scrollCallback != null)
				this.fragment.scrollCallback.slideIn(this.fragment);
		} else if(Math.abs(scrollY - this.fragment.lastScrollY) > 10) {
			this.fragment.lastScrollY = scrollY;
			
			if (this.fragment.scrollCallback != null) {
				if (scrollY > oldScrollY)
					this.fragment.scrollCallback.slideOut(this.fragment);
				else if (scrollY < oldScrollY)
					this.fragment.scrollCallback.slideIn(this.fragment);
			}
		}
	}
}
