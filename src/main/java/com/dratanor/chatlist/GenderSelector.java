/*
 * Drives a pair of male and female checkboxes that together encode a gender filter: 0 when both
 * are checked, 1 for male only and 2 for female only. selectGender sets the boxes from a code
 * without notifying the listener. User toggles go through onCheckedChanged, which keeps at least
 * one box checked and then reports the resulting code.
 */
package com.dratanor.chatlist;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dratanor.LocationFragment;
import com.dratanor.ViewIds;

public final class GenderSelector extends ContainerView implements CompoundButton.OnCheckedChangeListener {

    private OnGenderChangeListener genderListener;
    
    private CheckBox maleCheckBox;
    private CheckBox femaleCheckBox;
    
    public GenderSelector(LocationFragment parentFragment, ViewGroup container, OnGenderChangeListener listener) {
        super(container);
        
        if (parentFragment == null)
            throw new NullPointerException("parentFragment can't be null.");
        if (listener == null)
            throw new NullPointerException("OnGenderChangeListener can't be null.");

        genderListener = listener;

        maleCheckBox = (CheckBox) container.findViewById(ViewIds.checkBoxGenderMale);
        femaleCheckBox = (CheckBox) container.findViewById(ViewIds.checkBoxGenderFemale);
        // With saved state off, the framework does not restore old checks over the values
        // selectGender sets.
        maleCheckBox.setSaveEnabled(false);
        femaleCheckBox.setSaveEnabled(false);
        
        // Starts with both boxes checked, code 0, without calling the listener.
        selectGender(0);
    }
    
    public final void selectGender(int gender) {
        
        // The listeners are detached while the boxes are set, so programmatic changes never reach
        // onCheckedChanged or genderListener. Codes other than 0, 1 or 2 leave the boxes as they
        // are.
        maleCheckBox.setOnCheckedChangeListener(null);
        femaleCheckBox.setOnCheckedChangeListener(null);
        
        if (gender == 0) {
            maleCheckBox.setChecked(true);
            femaleCheckBox.setChecked(true);
        }
        else if (gender == 2) {
            maleCheckBox.setChecked(false);
            femaleCheckBox.setChecked(true);
        }
        else if (gender == 1) {
            maleCheckBox.setChecked(true);
            femaleCheckBox.setChecked(false);
        }
        
        maleCheckBox.setOnCheckedChangeListener(this);
        femaleCheckBox.setOnCheckedChangeListener(this);
    }
    
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        
        // never leave both boxes unchecked: switch to the other one instead
        if (!maleCheckBox.isChecked() && !femaleCheckBox.isChecked()) {
            
            // The listeners are detached again so the corrective setChecked calls do not re-enter
            // this method. For example, with male only checked, unchecking male leaves both clear,
            // so female is checked instead and code 2 is reported.
            maleCheckBox.setOnCheckedChangeListener(null);
            femaleCheckBox.setOnCheckedChangeListener(null);
            
            if (buttonView == maleCheckBox) {
                maleCheckBox.setChecked(false);
                femaleCheckBox.setChecked(true);
            }
            else if (buttonView == femaleCheckBox) {
                maleCheckBox.setChecked(true);
                femaleCheckBox.setChecked(false);
            }
            else {
                maleCheckBox.setChecked(true);
                femaleCheckBox.setChecked(true);
            }
            
            maleCheckBox.setOnCheckedChangeListener(this);
            femaleCheckBox.setOnCheckedChangeListener(this);
        }
        
        // Runs after every user change, including one corrected above.
        if (maleCheckBox.isChecked() && !femaleCheckBox.isChecked())
            genderListener.onGenderChanged(1);
        else if (!maleCheckBox.isChecked() && femaleCheckBox.isChecked())
            genderListener.onGenderChanged(2);
        else
            genderListener.onGenderChanged(0);
    }
}
