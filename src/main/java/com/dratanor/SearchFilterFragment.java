/*
 * Screen for editing search filters. It shows a list backed by a FiveSpinnerAdapter, built from
 * the display helper, location store, handler and current account, with a save button added as the
 * list footer. Clicks on that button go to SearchButtonClickListener. refresh redraws the rows,
 * and onDestroy invalidates and releases the adapter.
 */
package com.dratanor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.dratanor.chatlist.FiveSpinnerAdapter;
import com.dratanor.chatlist.TitleBar;

public class SearchFilterFragment extends LocationFragment {
	private static final String TAG = SearchFilterFragment.class.getName();

	private View.OnClickListener saveClickListener = new SearchButtonClickListener(this);

	private TitleBar actionBar;
	private ListView filtersListView;

	FiveSpinnerAdapter filterAdapter;
	Button saveFooterButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutResources.fragment_search_filters, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		LocationActivity parentActivity = (LocationActivity) getActivity();

		// ActionBar
		actionBar = new TitleBar(parentActivity, (ViewGroup) parentActivity.findViewById(ViewIds.fsf_actionBar));
		actionBar.setTitle(getString(StringRes.fmsf_my_search_filters), -1);

		// List
		filtersListView = (ListView) parentActivity.findViewById(ViewIds.fsf_listView1);

		// Footer
		saveFooterButton = (Button) getActivity().getLayoutInflater().inflate(LayoutResources.blue_button_list_footer, null);
		saveFooterButton.setText(StringRes.fmbf_my_block_save_settings);
		// The footer is added before setAdapter, which older Android versions require for
		// addFooterView.
		filtersListView.addFooterView(saveFooterButton);
		saveFooterButton.setOnClickListener(saveClickListener);

		// Adapter
		filterAdapter = new FiveSpinnerAdapter(parentActivity, getDisplayHelper(), getLocationStore(), getHandler(), getDispatcher().getCurrentUser());
		filtersListView.setAdapter(filterAdapter);
	}

	@Override
	public void onDestroy() {
		// The adapter is invalidated and set to null before super.onDestroy, so any later refresh
		// finds no adapter and does nothing.
		if (filterAdapter != null) {
			filterAdapter.notifyDataSetInvalidated();
			filterAdapter = null;
		}

		super.onDestroy();
	}

	@Override
	public final void refresh() {
		super.refresh();

		if (filterAdapter != null) {
			filterAdapter.notifyDataSetChanged();
		}
	}

}
