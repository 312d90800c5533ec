/*
 * Static information screen. It inflates its layout and, once the activity exists, builds a title
 * bar in the layout's action bar container and sets the title from a string resource.
 */
package com.dratanor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratanor.chatlist.TitleBar;

public class YouthProtectionFragment extends LocationFragment {
	private static final String TAG = YouthProtectionFragment.class.getName();
	
	private TitleBar actionBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutResources.fragment_youth_protection, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The cast requires the host activity to be a LocationActivity; any other host throws
		// ClassCastException.
		LocationActivity parentActivity = (LocationActivity) getActivity();

		// ActionBar
		actionBar = new TitleBar(parentActivity, (ViewGroup) parentActivity.findViewById(ViewIds.fragment_youth_protection_actionBar));
		actionBar.setTitle(getString(StringRes.fragment_about_us_yp), -1);
	}

}
