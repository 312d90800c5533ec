/*
 * Presents six distance options as TextViews and marks the chosen one with the pressed state
 * rather than a checked state. selectedView holds the option currently shown pressed.
 * selectDistance sets it from a number, and DistanceClickListener moves it on taps and notifies
 * the OnDistanceChangeListener. Each run of selectDistance replaces the fifth option's text with
 * the current user's country name, or with a fixed string when no country is known. All three
 * constructor arguments are required, and taps need the fragment's handler to press the selection
 * again.
 */
package com.dratanor.chatlist;

import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratanor.LocationFragment;
import com.dratanor.StringRes;
import com.dratanor.ViewIds;
import app.user.AppFormats;
import app.model.Account;
import com.dratanor.prefs.BitmapUtils;

public final class DistanceView extends ContainerView {
   
    private Resources resources;
    private LocationFragment parentFragment;
    /**
     * Fragment handler that DistanceClickListener uses to post resetPressRunnable.
     */
    Handler handler;
   
    TextView distanceText1;
    TextView distanceText2;
    TextView distanceText3;
    TextView distanceText4;
    TextView distanceText5;
    TextView distanceText6;
    /**
     * Option shown as selected; it stays null until selectDistance is given a value from 0 to 6.
     */
    TextView selectedView;
    
    OnDistanceChangeListener distanceListener;
    
    /**
     * This runnable and the click listener below are field initializers, which run before the
     * constructor body, so both are ready when the options are wired.
     */
    Runnable resetPressRunnable = new DistanceResetRunnable(this);
    
    private View.OnClickListener itemClickListener = new DistanceClickListener(this);
   
    public DistanceView(LocationFragment parentFragment, ViewGroup container, int distance, OnDistanceChangeListener listener) {
        super(container);
        
        if (parentFragment == null)
            throw new NullPointerException("ParentFragment can't be null.");
        if (container == null)
            throw new NullPointerException("ViewGroup can't be null.");
        if (listener == null)
            throw new NullPointerException("OnDistanceChangeListener can't be null.");
        
        this.parentFragment = parentFragment;
        this.distanceListener = listener;
        this.handler = parentFragment.getHandler();
        this.resources = parentFragment.getResources();
        
        this.distanceText1 = (TextView) container.findViewById(ViewIds.dp_textView1);
        this.distanceText2 = (TextView) container.findViewById(ViewIds.dp_textView2);
        this.distanceText3 = (TextView) container.findViewById(ViewIds.dp_textView3);
        this.distanceText4 = (TextView) container.findViewById(ViewIds.dp_textView4);
        this.distanceText5 = (TextView) container.findViewById(ViewIds.dp_textView5);
        this.distanceText6 = (TextView) container.findViewById(ViewIds.dp_textView6);
        
        this.distanceText1.setOnClickListener(itemClickListener);
        this.distanceText2.setOnClickListener(itemClickListener);
        this.distanceText3.setOnClickListener(itemClickListener);
        this.distanceText4.setOnClickListener(itemClickListener);
        this.distanceText5.setOnClickListener(itemClickListener);
        this.distanceText6.setOnClickListener(itemClickListener);
        
        selectDistance(distance);
    }
    
    public final void selectDistance(int distance) {
        
        // Every step tolerates null: with no dispatcher, no current user or no country, the
        // default label is used.
        AppFormats formats = parentFragment.getDispatcher();
        Account account = formats == null ? null : formats.getCurrentUser();
        CharSequence country = account == null ? null : account.getCountry();
        
        String countryName;
        
        if (country != null && country.length() > 0)
            countryName = BitmapUtils.formatCountryName(country.toString());
        else
            countryName = resources.getString(StringRes.distance_footer_my_country);
        
        // The fifth option's label is rewritten on every call, whichever distance is selected.
        this.distanceText5.setText(countryName);
        
        if (selectedView != null) {
            selectedView.setPressed(false);
        }
        
        // 0 and 1 both press the first option. Any value outside 0 to 6 only unpresses the
        // previous option and leaves selectedView pointing at it.
        if (distance == 0 || distance == 1) {
            this.distanceText1.setPressed(true);
            this.selectedView = this.distanceText1;
        }
        else if (distance == 2) {
            this.distanceText2.setPressed(true);
            this.selectedView = this.distanceText2;
        }
        else if (distance == 3) {
            this.distanceText3.setPressed(true);
            this.selectedView = this.distanceText3;
        }
        else if (distance == 4) {
            this.distanceText4.setPressed(true);
            this.selectedView = this.distanceText4;
        }
        else if (distance == 5) {
            this.distanceText5.setPressed(true);
            this.selectedView = this.distanceText5;
        }
        else if (distance == 6) {
            this.distanceText6.setPressed(true);
            this.selectedView = this.distanceText6;
        }
    }
    
}
