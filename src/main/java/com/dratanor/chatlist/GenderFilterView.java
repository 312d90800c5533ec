/*
 * Keeps a male and a female checkbox in step with the current gender filter and reports changes as
 * a code: 0 for both, 1 for male only, 2 for female only. The current value comes from the account
 * settings when the user is logged in, and from the location store's search filters otherwise. The
 * constructor and refresh set the boxes from that value, while onCheckedChanged turns the boxes
 * back into a code for the GenderChangeListener. Listeners stay detached while boxes are set from
 * code, so those changes are not reported.
 */
package com.dratanor.chatlist;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.model.Account;
import com.dratanor.BaseFragment;
import com.dratanor.ViewIds;
import com.dratanor.prefs.StatusChecker;

public final class GenderFilterView extends ContainerView implements CompoundButton.OnCheckedChangeListener {
    private GenderChangeListener genderListener;
    private CheckBox femaleCheckBox;
    private CheckBox maleCheckBox;
    private Account account;
    private BaseFragment parentFragment;
    private StatusChecker genderHolder;

    public GenderFilterView(BaseFragment parentFragment, ViewGroup viewGroup, GenderChangeListener genderListener) {
        super(viewGroup);
        if (parentFragment == null) {
            throw new NullPointerException("parentFragment can't be null.");
        } else if (genderListener == null) {
            throw new NullPointerException("OnGenderChangeListener can't be null.");
        } else {
            this.genderListener = genderListener;
            this.parentFragment = parentFragment;
            this.maleCheckBox = (CheckBox) viewGroup.findViewById(ViewIds.checkBoxGenderMale);
            this.femaleCheckBox = (CheckBox) viewGroup.findViewById(ViewIds.checkBoxGenderFemale);
            // Turning off state saving stops a restored view from putting its saved checkbox state
            // over the values set below.
            this.maleCheckBox.setSaveEnabled(false);
            this.femaleCheckBox.setSaveEnabled(false);
            // Logged-in users take gender from the account, others from the stored search filters.
            this.account = parentFragment.getDispatcher().getCurrentUser();
            this.genderHolder = new StatusChecker(this.account);
            // Codes other than 0, 1 and 2 leave both boxes in their current state.
            int gender = getSelectedGender();
            if (gender == 0) {
                this.maleCheckBox.setChecked(true);
                this.femaleCheckBox.setChecked(true);
            } else if (gender == 2) {
                this.maleCheckBox.setChecked(false);
                this.femaleCheckBox.setChecked(true);
            } else if (gender == 1) {
                this.maleCheckBox.setChecked(true);
                this.femaleCheckBox.setChecked(false);
            }
            // Listeners are attached only after the initial setChecked calls, so those calls are
            // not reported.
            this.maleCheckBox.setOnCheckedChangeListener(this);
            this.femaleCheckBox.setOnCheckedChangeListener(this);
        }
    }

    public final void refresh() {
        // Detaching the listener stops the setChecked calls below from running onCheckedChanged
        // and sending a report the user did not cause.
        this.maleCheckBox.setOnCheckedChangeListener(null);
        this.femaleCheckBox.setOnCheckedChangeListener(null);
        int gender = getSelectedGender();
        if (gender == 0) {
            this.maleCheckBox.setChecked(true);
            this.femaleCheckBox.setChecked(true);
        } else if (gender == 2) {
            this.maleCheckBox.setChecked(false);
            this.femaleCheckBox.setChecked(true);
        } else if (gender == 1) {
            this.maleCheckBox.setChecked(true);
            this.femaleCheckBox.setChecked(false);
        }
        this.maleCheckBox.setOnCheckedChangeListener(this);
        this.femaleCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * Reads the account's gender setting when logged in, otherwise the gender stored in the search
     * filters.
     */
    private int getSelectedGender() {
        return this.account.isLoggedIn() ? this.genderHolder.accountSettings.getGender() : this.parentFragment.getLocationStore().getSearchFilters().gender;
    }

    /**
     * Both boxes may not be cleared at once. When neither is checked, the boxes are reset from the
     * stored gender, so unchecking the last box checks it again (a stored 1 re-checks male).
     * Because the listener is still attached, those resetting setChecked calls run this method
     * again, so the listener may be called more than once for one tap.
     */
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        boolean z = true;
        if (!this.maleCheckBox.isChecked() && !this.femaleCheckBox.isChecked()) {
            int gender = getSelectedGender();
            boolean z2;
            if (gender == 1) {
                z = true;
                z2 = false;
            } else if (gender == 2) {
                z = false;
                z2 = true;
            } else {
                z = true;
                z2 = true;
            }
            this.maleCheckBox.setChecked(z2);
            this.femaleCheckBox.setChecked(z);
        }
        // Male only reports 1, and female only falls to the last branch and reports 2. Both
        // checked fails the first test and passes the second, so it reports 0.
        if (this.maleCheckBox.isChecked() && !this.femaleCheckBox.isChecked()) {
            this.genderListener.onGenderChanged2(1);
        } else if (this.maleCheckBox.isChecked() || !this.femaleCheckBox.isChecked()) {
            this.genderListener.onGenderChanged2(0);
        } else {
            this.genderListener.onGenderChanged2(2);
        }
    }
}
