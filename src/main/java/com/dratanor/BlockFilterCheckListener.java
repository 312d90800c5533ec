package com.dratanor;

import android.widget.CompoundButton;

/**
 * Tracks the checked state of the block filter check boxes.
 */
final class BlockFilterCheckListener implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Instantiates a new block filter check listener.
	 * 
	 * @param fragment
	 *            the fragment
	 */
	BlockFilterCheckListener(MyBlockFilterFragment fragment) {
		this.fragment = fragment;
	}

	/** The fragment. */
	final MyBlockFilterFragment fragment;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged
	 * (android.widget.CompoundButton, boolean)
	 */
	@Override
	public final void onCheckedChanged(final CompoundButton checkBox,
			final boolean checked) {
		// Only mirrors the new state into the fragment fields. Nothing is stored until the save
		// button is clicked. Changes from other buttons are ignored.
		if (checkBox == fragment.filterOneBox) {
			fragment.filterOneEnabled = checked;
		} else if (checkBox == fragment.filterTwoBox) {
			fragment.filterTwoEnabled = checked;
		}
	}
}
