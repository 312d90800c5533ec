/*
 * City entry screen: an autocomplete field fed by place suggestions that use the Places key from
 * resources, plus a finish button. On finish, a non-empty city starts a PlaceLocationTask with the
 * city, state, country and autocomplete flag. The task reports to placesTaskCallback, and the
 * keyboard is hidden; an empty field shakes instead. Setters let the host change the finish text,
 * show the back button, toggle autocomplete and set the city listener.
 */
package com.dratanor;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;

import com.dratanor.places.LocationCallback;
import com.dratanor.places.PlaceAutocompleteAdapter;
import com.dratanor.places.PlaceLocationTask;
import com.dratanor.chatlist.TitleBar;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.view.DelayAutoCompleteTextView;

public class YourLocationFragment extends LocationFragment implements View.OnClickListener {
	private static final String TAG = YourLocationFragment.class.getName();

	private TitleBar actionBar;
	private Button finishButton;
	private Animation shakeAnimation;
	private AlertDialog alertDialog;

	PlaceAutocompleteAdapter placesAdapter;
	DelayAutoCompleteTextView cityField;
	LocationResultListener cityListener;

	/**
	 * Not assigned in this class; stateName and countryName go to PlaceLocationTask with the city
	 * as they stand, null if never set.
	 */
	String stateName;
	String countryName;
	/**
	 * Read when the task is created, so a change applies from the next finish click on.
	 */
	private boolean autoCompleteEnabled = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutResources.fragment_your_location, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		FragmentActivity activity = getActivity();

		// views
		cityField = (DelayAutoCompleteTextView) activity.findViewById(ViewIds.fragmentYourLocation_actViewCity);
		finishButton = (Button) activity.findViewById(ViewIds.fragmentYourLocation_buttonFinish);
		finishButton.setOnClickListener(this);

		placesAdapter = new PlaceAutocompleteAdapter(activity, LayoutResources.your_location_auto_complete_list_item, getString(StringRes.google_places_api_key));
		cityField.setAdapter(placesAdapter);
		cityField.setOnItemClickListener(itemClickListener);

		cityField.setOnKeyListener(new CityKeyListener(this));

		// ActionBar
		actionBar = new TitleBar((LocationActivity) activity, (ViewGroup) activity.findViewById(ViewIds.fragmentYourLocation_actionBar));
		actionBar.setTitle(getString(StringRes.fragmentYourLocation_title), -1);
		// The back button starts hidden; showBackButton reveals it.
		actionBar.setBackVisible(false);

		shakeAnimation = BitmapUtils.createShakeAnimation(cityField);
	}

	@Override
	public void onStop() {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}

		super.onStop();
	}

	private AdapterView.OnItemClickListener itemClickListener = new CityItemClickListener(this);

	@Override
	public void onClick(View v) {

		if (v == finishButton) {

			String cityName = cityField.getText().toString();

			// Only the length is checked, so a city made only of spaces still starts the task.
			if (cityName.length() > 0) {

				new PlaceLocationTask(getDispatcher(), getString(StringRes.google_places_api_key), cityName, stateName, countryName, placesTaskCallback, autoCompleteEnabled).execute();
				BitmapUtils.hideSoftKeyboard(getActivity(), cityField);

			} else {
				cityField.startAnimation(shakeAnimation);
			}

		}
	}

	private LocationCallback placesTaskCallback = new LocationTaskCallback(this);

	public final void setCityListener(LocationResultListener listener) {
		this.cityListener = listener;
	}

	public final void setFinishButtonText(int stringId) {
		// Does nothing before onActivityCreated has found the button.
		if (finishButton != null) {
			finishButton.setText(stringId);
		}
	}

	public final void showBackButton() {
		// Does nothing before onActivityCreated has built the title bar.
		if (actionBar != null) {
			actionBar.setBackVisible(true);
		}
	}

	public final void setAutoCompleteEnabled(boolean enabled) {
		this.autoCompleteEnabled = enabled;
	}

	public final void scheduleShowKeyboard() {
		Handler handler = getHandler();

		if (handler != null) {
			// The keyboard is shown 300 ms after this call. Nothing is posted when there is no
			// handler.
			handler.postDelayed(new ShowKeyboardRunnable(this, cityField), 300L);
		}
	}

	public final void hideKeyboard() {
		// Skipped before onActivityCreated has looked up the field.
		if (cityField != null) {
			BitmapUtils.hideSoftKeyboard(getActivity(), cityField);
		}
	}

}
