/*
 * Builds a four-row list of title-and-spinner pairs over a selections array indexed by search
 * slot, where 0 means not picked. Rows 0 to 3 show slots 0, 1, 3 and 4, so slot 2 has no row here,
 * yet trySend, allSelected and getRequestParams still read it. Spinner picks flow through
 * FourSpinnerSelectionListener into selections and then into a delayed FourSpinnerDelayedUpdate.
 * startAnimations and clearAnimations drive the title animations of rows that are still unpicked,
 * and trySend saves the search with a result listener supplied by the caller.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import app.model.Account;
import app.model.ResultCallback;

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

public final class FourSpinnerAdapter extends ArrayAdapter {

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
	  * Marker drawables shared by every row title and read by the delayed updater.
	  */
	 Drawable okDrawable;
	 Drawable badDrawable;
	
	public FourSpinnerAdapter(Context context,
			ProfileStrings options,
			AppSettings settingsSource, 
			Handler handler,
			Account account) {
		// Four null placeholder items make the ArrayAdapter report four rows; only the count
		// matters here.
		super(context, LayoutResources.text_and_spinner_list_item, new Object[4]);
		
		this.options = options;
		this.settingsSource = settingsSource;
		this.handler = handler;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		holders =  new ArrayList();
		helper = new StatusChecker(account);
		// Starting values come from the account's stored search params, including slot 2, which no
		// row here edits.
		selections = helper.accountSettings.getSearchParams();
		
		Resources resources = context.getResources();
		okDrawable = resources.getDrawable(
				DrawableRes.spinner_entry_pickeed_ok);
		badDrawable = resources.getDrawable(
				DrawableRes.spinner_entry_pickeed_bad);
		// setCompoundDrawables uses a drawable's existing bounds, so each marker is sized once
		// here before any row shows it.
		okDrawable.setBounds(0, 0,
				okDrawable.getIntrinsicWidth(),
				okDrawable.getIntrinsicHeight());
		badDrawable.setBounds(0, 0,
				badDrawable.getIntrinsicWidth(),
				badDrawable.getIntrinsicHeight());
		// One updater instance is shared by all rows.
		updater = new FourSpinnerDelayedUpdate(this);
		
	} // end FourSpinnerAdapter();
	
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
		    
		    FourSpinnerHolder holder = new FourSpinnerHolder(this, textView, spinner);

		    convertView.setTag(holder);
		    // Holders are kept in inflation order, and startAnimations and clearAnimations read
		    // them by that index as the row number.
		    holders.add(holder);
		    
		    // Each inflated row owns a spinner adapter that starts empty and is refilled by
		    // bindRow on every bind.
		    StringListAdapter spinnerAdapter = new StringListAdapter(this.getContext(), 
				    LayoutResources.simple_spinner_item, new ArrayList());
			spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			holder.spinner.setAdapter(spinnerAdapter);
		    // One shared listener tells the rows apart by the slot number that bindRow stores in
		    // each spinner's adapter.
		    holder.spinner.setOnItemSelectedListener(itemSelectedListener);
		    
	    }
	    FourSpinnerHolder holder = (FourSpinnerHolder)convertView.getTag();
	    if (positionNumber == 0) {
		    bindRow(holder, 
				    options.welcomeLookingFor, 
				    options.welcomeLookingForOptions, selections[0], 0);
        } else { if (positionNumber == 1) {
			    bindRow(holder, 
					    options.welcomeAge, 
					    options.welcomeAgeOptions, selections[1], 1);
	        } else { if (positionNumber == 2) {
			        // Row 2 skips slot 2 and binds the height options to slot 3, passing 3 so that
			        // picks in this row land in selections[3].
			        bindRow(holder, 
					        options.welcomeHeight, 
					        options.welcomeHeightOptions, selections[3], 3);
			    } else { if (positionNumber == 3) {
				        // Row 3 binds the figure options to slot 4.
				        bindRow(holder, 
						        options.welcomeFigure, 
						        options.welcomeFigureOptions, selections[4], 4);
	                } //end if (positionNumber == 3);
			    } // end if (positionNumber == 2);
	        } // end if (positionNumber == 1);
        } // end if (positionNumber == 0);
	    return convertView;
    } // end getView();
	    
    private AdapterView.OnItemSelectedListener itemSelectedListener = new FourSpinnerSelectionListener(this);

    /**
     * state is the saved choice index for the slot given by number: 0 gives the bad marker and any
     * other value the ok marker, and it also becomes the spinner's selected item.
     */
    private void bindRow(FourSpinnerHolder holder, String title, String[] list, int state, int number) {
	    holder.titleTextView.setText(title);
	    if (state == 0) {
		    holder.titleTextView.setCompoundDrawables(
				    badDrawable, null, null, null);
        } else {
		    holder.titleTextView.setCompoundDrawables(
				    okDrawable, null, null, null);
		} // end if (state == 0);
	    StringListAdapter spinnerAdapter = (StringListAdapter) holder.spinner.getAdapter();
	    spinnerAdapter.setItems(list);
	    // The selection listener reads this slot number back to know which selections entry to
	    // overwrite.
	    spinnerAdapter.selectedIndex = number;
	    holder.spinner.setSelection(state);
	    // The listener takes the title view from this tag and passes it to the delayed updater.
	    holder.spinner.setTag(holder.titleTextView);
    } // end bindRow();

    FourSpinnerDelayedUpdate updater;

    
    /**
     * Saves and returns true only when every slot, including slot 2, which no row here edits, is
     * non-zero; otherwise it returns false without saving.
     */
    public final boolean trySend(ResultCallback listener) {
	    if (allSelected()) {
		    SearchFilters filters = settingsSource.getSearchFilters();
		    SearchSettingsEditor editor = helper.accountSettings.getEditor();
		    // The age slot maps to a ten-year band; e.g. a value of 2 gives 30 to 40, while values
		    // outside 1 to 4 keep 16 to 60.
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
		    // Slot 2 is turned into a SearchDistance by its id; the user count comes from the
		    // current search filters.
		    editor.save(filters.usersNumber,
				    minAge,
				    maxAge,
				    selections[0],
				    selections[1],
				    SearchDistance.fromId(selections[2]),
				    selections[3],
				    selections[4]);
			// The caller's listener is attached to the editor after save has been called.
			editor.setListener(listener);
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
	 * Returns {minAge, maxAge, slot 0, slot 2} without checking allSelected, so an unpicked age
	 * slot yields the full 16 to 60 range; e.g. an age value of 2 gives {30, 40, selections[0],
	 * selections[2]}.
	 */
	public final int[] getRequestParams() {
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
		return new int[] {minAge, maxAge, selections[0], selections[2]};
	} // end getRequestParams();

	/**
	 * Starts the title animation of each shown row that has no selection yet.
	 */
	public final void startAnimations() {
		// Holder index stands for row number, so holders 2 and 3 are checked against slots 3 and
		// 4; the size checks skip rows that are not yet inflated.
		if (selections[0] == 0) {
			if (holders.size() > 0) {
				((FourSpinnerHolder)holders.get(0)).startTitleAnimation();
			}
		} // end if ( sex );
		if (selections[1] == 0) {
			if (holders.size() > 1) {
				((FourSpinnerHolder)holders.get(1)).startTitleAnimation();
			}
		} // end if ( age );
		if (selections[3] == 0) {
			if (holders.size() > 2) {
				((FourSpinnerHolder)holders.get(2)).startTitleAnimation();
			}
		} // end if( sort );
		if (selections[4] == 0) {
			if (holders.size() > 3) {
				((FourSpinnerHolder)holders.get(3)).startTitleAnimation();
			}
		} // end if (limit);
	}


	/**
	 * Uses the same row-to-slot mapping as startAnimations and stops the title animation of each
	 * inflated row whose slot is still 0.
	 */
	public final void clearAnimations() {
		
			if (selections[0] == 0) {
				if (holders.size() > 0) {
					((FourSpinnerHolder)holders.get(0)).clearTitleAnimation();
				}
			} // end if ( sex );
			if (selections[1] == 0) {
				if (holders.size() > 1) {
					((FourSpinnerHolder)holders.get(1)).clearTitleAnimation();
				}
			} // end if ( age );
			if (selections[3] == 0) {
				if (holders.size() > 2) {
					((FourSpinnerHolder)holders.get(2)).clearTitleAnimation();
				}
			} // end if( sort );
			if (selections[4] == 0) {
				if (holders.size() > 3) {
					((FourSpinnerHolder)holders.get(3)).clearTitleAnimation();
				}
			} // end if (limit);
	} // end clearAnimations();
	
} // end FourSpinnerAdapter;
