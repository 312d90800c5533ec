package com.dratanor;

import app.storage.Event;

import com.dratanor.prefs.BoolSettingsEditor;

import android.view.View;

/**
 * Saves the block filter settings when the save button is clicked.
 */
final class BlockFilterSaveListener implements View.OnClickListener {

	/**
	 * Instantiates a new block filter save listener.
	 * 
	 * @param fragment
	 *            the fragment
	 */
	BlockFilterSaveListener(MyBlockFilterFragment fragment) {
		this.fragment = fragment;
	}

	/** The fragment. */
	final MyBlockFilterFragment fragment;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(final View target) {
		// Clicks from any view other than the fragment's save button are ignored.
		if (target == fragment.saveButton) {
			BoolSettingsEditor editor = new BoolSettingsEditor(
					fragment.filterSettings.owner.currentUser.getDefaultCache());
			// The stored values are the fields kept by BlockFilterCheckListener, written as "true"
			// or "false". The check boxes themselves are not read here.
			boolean checked = fragment.filterOneEnabled;
			editor.editor.put(new Event("S_BF_MWP", String.valueOf(checked)));
			checked = fragment.filterTwoEnabled;
			editor.editor.put(new Event("S_BF_NCM", String.valueOf(checked)));
			editor.editor.count(null);
			// Leaves the screen right after the commit call is issued, without waiting for a
			// result.
			fragment.getActivity().onBackPressed();
		}
	}

}
