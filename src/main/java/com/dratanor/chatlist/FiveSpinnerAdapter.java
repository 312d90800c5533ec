/*
 * Builds a five-row list where each row pairs a title with a spinner of choices, and keeps each
 * row's chosen index in the shared selections array, with 0 meaning nothing picked yet. getView
 * inflates rows lazily and gives each its own StringListAdapter tagged with its slot number, and
 * bindRow stamps the title with the ok or bad marker. A spinner pick reaches the shared
 * FiveSpinnerSelectionListener, which writes into selections and schedules the
 * FiveSpinnerDelayedUpdate. trySend later saves all five values, but only once every slot is
 * non-zero.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import app.model.Account;

import com.dratanor.DrawableRes;
import com.dratanor.LayoutResources;
import com.dratanor.ViewIds;
import com.dratanor.prefs.AppSettings;
import com.dratanor.prefs.ProfileStrings;
import com.dratanor.prefs.SearchDistance;
import com.dratanor.prefs.SearchFilters;
import com.dratanor.prefs.SearchSettingsEditor;
import com.dratanor.prefs.StatusChecker;

import java.util.ArrayList;

public final class FiveSpinnerAdapter extends ArrayAdapter {

	private LayoutInflater inflater;
	private ProfileStrings options;
	private AppSettings settingsSource;
	private StatusChecker helper;
	/**
	 * Package-private so the selection listener can post the delayed updater on it.
	 */
	Handler handler;
	
	// must hold references to all row holders
	private ArrayList holders;
	/**
	 * Used to store selection state and decide if params can be send
	 */
	int[] selections;

	/**
	 * Marker drawables shared by every row title; package-private so the delayed updater can apply
	 * them too.
	 */
	Drawable okDrawable;
	Drawable badDrawable;
	
	public FiveSpinnerAdapter(Context context,
			ProfileStrings options,
			AppSettings settingsSource,
			Handler handler,
			Account account) {
		// Five null placeholder items make the ArrayAdapter report a count of five, so getView is
		// asked for positions 0 to 4; only the count matters here.
		super(context, 
				LayoutResources.text_and_spinner_list_item, 
				new Object[5]);
		
		this.options = options;
		this.settingsSource = settingsSource;
		this.handler = handler;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		holders =  new ArrayList();
		helper = new StatusChecker(account);
		// Starting values come from the account's stored search params, so rows that were already
		// picked show the ok marker on first display.
		selections = helper.accountSettings.getSearchParams();
		
		Resources resources = context.getResources();
		okDrawable = resources.getDrawable(
				DrawableRes.spinner_entry_pickeed_ok);
		badDrawable = resources.getDrawable(
				DrawableRes.spinner_entry_pickeed_bad);
		// setCompoundDrawables draws with a drawable's existing bounds, so each marker is given
		// its intrinsic size here, before any row uses it.
		okDrawable.setBounds(0, 0,
				okDrawable.getIntrinsicWidth(),
				okDrawable.getIntrinsicHeight());
		badDrawable.setBounds(0, 0,
				badDrawable.getIntrinsicWidth(),
				badDrawable.getIntrinsicHeight());
		// One updater instance is reused for every row, and it reads the drawables set up above.
		updater = new FiveSpinnerDelayedUpdate(this);
		
	} // end FiveSpinnerAdapter();
	
    @Override
    public final View getView(int positionNumber, 
		    View convertView,
		    ViewGroup parent) {
	    // A ViewHolder keeps references to children views to avoid unneccessary calls
	    // to findViewById() on each row.
    	if (convertView == null) {
    		// Inflated with no parent, so the layout params on the root of the row layout are not
    		// applied from the list.
    		convertView = inflater.inflate(
				    LayoutResources.text_and_spinner_list_item, 
				    null);
		    
		    //
		    // Creates a ViewHolder and store references to the views
		    //
		    TextView textView = (TextView) convertView.findViewById(ViewIds.tasli_textViewTitle);
		    Spinner spinner = (Spinner) convertView.findViewById(ViewIds.tasli_spinnerValue);
		    
		    FiveSpinnerHolder holder = new FiveSpinnerHolder(this, textView, spinner);

		    convertView.setTag(holder);
		    // Holders are appended in inflation order, and clearAnimations reads them back by that
		    // index as the row number.
		    holders.add(holder);
		    
		    // Each inflated row gets its own spinner adapter, which starts empty; bindRow refills
		    // it with the row's options every time the view is bound, including when it is
		    // recycled.
		    StringListAdapter spinnerAdapter = new StringListAdapter(this.getContext(), 
				    LayoutResources.simple_spinner_item, new ArrayList());
			spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			holder.spinner.setAdapter(spinnerAdapter);
		    // One listener instance serves all rows and tells them apart by the slot number that
		    // bindRow stores in each spinner's adapter.
		    holder.spinner.setOnItemSelectedListener(itemSelectedListener);
		    
	    }
	    FiveSpinnerHolder holder = (FiveSpinnerHolder)convertView.getTag();
	    // Position picks the title, the option list and the selections slot, and here the slot
	    // equals the position; e.g. position 2 binds the within options to selections[2].
	    if (positionNumber == 0) {
		    bindRow(holder, 
				    options.welcomeLookingFor, 
				    options.welcomeLookingForOptions, selections[0], 0);
        } else { if (positionNumber == 1) {
			    bindRow(holder, 
					    options.welcomeAge, 
					    options.welcomeAgeOptions, selections[1], 1);
	        } else { if (positionNumber == 2) {
			        bindRow(holder, 
					        options.welcomeWithin, 
					        options.welcomeWithinOptions, selections[2], 2);
			    } else { if (positionNumber == 3) {
				        bindRow(holder, 
						        options.welcomeHeight, 
						        options.welcomeHeightOptions, selections[3], 3);
					} else { if (positionNumber == 4) {
						    bindRow(holder, 
								    options.welcomeFigure, 
								    options.welcomeFigureOptions, selections[4], 4);
	               		} // end if (positionNumber == 4);
	                } //end if (positionNumber == 3);
			    } // end if (positionNumber == 2);
	        } // end if (positionNumber == 1);
        } // end if (positionNumber == 0);
	    return convertView;
    } // end getView();
	    
    /**
     * Initialised as a field, so it already exists when getView first runs.
     */
    private AdapterView.OnItemSelectedListener itemSelectedListener = new FiveSpinnerSelectionListener(this);

    /**
     * state is the saved choice index for the slot given by number: 0 gives the bad marker and any
     * other value the ok marker; e.g. state 3 shows ok and selects item 3.
     */
    private void bindRow(FiveSpinnerHolder holder, String title, String[] list, int state, int number) {
	    holder.titleTextView.setText(title);
	    if (state == 0) {
		    holder.titleTextView.setCompoundDrawables(
				    badDrawable, null, null, null);
        } else {
		    holder.titleTextView.setCompoundDrawables(
				    okDrawable, null, null, null);
		} // end if (state == 0);
	    StringListAdapter spinnerAdapter = (StringListAdapter)holder.spinner.getAdapter();
	    spinnerAdapter.setItems(list);
	    // Stores the slot number where the selection listener reads it back, so it knows which
	    // selections entry to overwrite.
	    spinnerAdapter.selectedIndex = number;
	    holder.spinner.setSelection(state);
	    // The listener fetches the title view from this spinner tag and hands it to the delayed
	    // updater.
	    holder.spinner.setTag(holder.titleTextView);
    } // end bindRow();

    FiveSpinnerDelayedUpdate updater;
	
    /**
     * Saves the search and returns true only when every slot is non-zero; otherwise it saves
     * nothing and returns false.
     */
    public final boolean trySend() {
	    if (allSelected()) {
		    SearchFilters filters = settingsSource.getSearchFilters();
		    SearchSettingsEditor editor = helper.accountSettings.getEditor();
		    // The age slot maps to a ten-year band; e.g. a value of 3 gives 40 to 50, while values
		    // outside 1 to 4 keep the 16 to 60 default.
		    int minAge = 16;
		    int maxAge = 60;
		    int age = selections[1];
		    if (age == 1) {
			    minAge = 20;
			    maxAge = 30;
            } else { if (age == 2) {
	            minAge = 30;
	            maxAge = 40;
		    } else { if (age == 3) {
			    minAge = 40;
			    maxAge = 50;
		    } else { if (age == 4) {
			    minAge = 50;
			    maxAge = 60;
		    	} // end if (age == 4);
		    } } } // end if (age == 1);
		    // The user count is taken from the current search filters, and slot 2 is turned into a
		    // SearchDistance by its id before saving.
		    editor.save(filters.usersNumber,
				    minAge,
				    maxAge,
				    selections[0],
				    selections[1],
				    SearchDistance.fromId(selections[2]),
				    selections[3],
				    selections[4]);
			// No result listener is attached for saves made from this adapter.
			editor.setListener(null);
			return true;
        } else {
	        return false;
	    } // end if
    } // end trySend();

    /**
     * Returns false at the first zero entry; an empty array counts as all selected.
     */
    public final boolean allSelected() {
		for (int i : selections) {
			if (i == 0) {
				return false;
			}
		} // end for
		return true;
	} // end allSelected();

	/**
	 * Cancels and detaches the title animation of each row whose slot is still 0, and leaves rows
	 * that are already picked as they are.
	 */
	public final void clearAnimations() {
		
		for (int i = 0; i < selections.length; i++) {
			// rows are inflated lazily, so a holder may not exist yet
			if (selections[i] == 0 && i < holders.size()) {
				FiveSpinnerHolder holder = (FiveSpinnerHolder)holders.get(i);
				Animation animation = holder.titleTextView.getAnimation();
				if (animation != null) {
					animation.cancel();
				}
				holder.titleTextView.clearAnimation();
				holder.titleTextView.setAnimation(null);
			}
		}
	} // end clearAnimations();
	
} // end class FiveSpinnerAdapter;
