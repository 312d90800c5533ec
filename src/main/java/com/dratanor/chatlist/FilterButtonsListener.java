/*
 * Callbacks fired by FilterButtons, one for each filter button tapped.
 */
package com.dratanor.chatlist;

public interface FilterButtonsListener
{
	public abstract void onDistanceClick();
	public abstract void onAgeClick();
	public abstract void onGenderClick();
}
