/*
 * Swaps which of the two toggles is active after one is checked. It reports index 0 or 1, unchecks
 * and enables the other toggle, disables the tapped one, and moves the shared listener to the
 * other.
 */
package com.dratanor.chatlist;

import android.widget.CompoundButton;

final class TabToggleListener implements CompoundButton.OnCheckedChangeListener
{
	final PullRefreshHelper owner;
	
	TabToggleListener(PullRefreshHelper owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		if (button == owner.firstToggle)
		{
			if (owner.selectionListener != null)
				owner.selectionListener.onTabSelected(0);
			// In the flow PullRefreshHelper sets up, the other toggle has no listener at this
			// point, so unchecking it does not re-enter this method.
			owner.secondToggle.setChecked(false);
			owner.secondToggle.setEnabled(true);
			owner.firstToggle.setEnabled(false);
			owner.firstToggle.setOnCheckedChangeListener(null);
			// Only the toggle now enabled listens, so the next tap on it switches back.
			owner.secondToggle.setOnCheckedChangeListener(owner.checkedListener);
		}
		else if (button == owner.secondToggle)
		{
			if (owner.selectionListener != null)
				owner.selectionListener.onTabSelected(1);
			owner.firstToggle.setChecked(false);
			owner.firstToggle.setEnabled(true);
			owner.secondToggle.setEnabled(false);
			owner.firstToggle.setOnCheckedChangeListener(owner.checkedListener);
			owner.secondToggle.setOnCheckedChangeListener(null);
		}
	}
}
