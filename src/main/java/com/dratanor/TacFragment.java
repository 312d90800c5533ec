/*
 * Static terms screen. It inflates its layout and, once the activity exists, builds a title bar in
 * the layout's action bar container with the terms title.
 */
package com.dratanor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratanor.chatlist.TitleBar;

public class TacFragment extends LocationFragment {
	private static final String TAG = TacFragment.class.getName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutResources.fragment_tac, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);

    	// The cast requires the host activity to be a LocationActivity; any other host throws
    	// ClassCastException.
    	LocationActivity parentActivity = (LocationActivity) getActivity();
    	
    	// ActionBar
    	TitleBar actionBar = new TitleBar(parentActivity, (ViewGroup) parentActivity.findViewById(ViewIds.fragment_tac_actionBar));
    	actionBar.setTitle(getString(StringRes.fragment_about_us_tac), -1);
    }

}
