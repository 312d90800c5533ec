/*
 * Second registration screen: two toggles and two images pick man or woman, and the two toggles
 * are always kept opposite. Pressing the more button writes the choice into signUpInfo.verified,
 * where true means man, and then calls step2Listener.onNext. onCheckedChanged keeps the pair
 * opposite and repaints the images, and onClick lets a tap on an image flip the choice. refresh
 * sets the toggles with their listeners detached.
 */
package com.dratanor;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.dratanor.chatlist.TitleBar;
import com.dratanor.profile.UserProfile;

public class RegistrationStep2Fragment extends LocationFragment implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG;
    private TitleBar actionBar;
    private ToggleButton manButton;
    private Button moreButton;
    private ImageView manImage;
    private ImageView womanImage;
    private ToggleButton womanButton;
    private UserProfile signUpInfo;
    private Step2Listener step2Listener;

    static {
        TAG = RegistrationStep2Fragment.class.getName();
    }

    public RegistrationStep2Fragment() {
        super();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        String TAG = RegistrationStep2Fragment.TAG;
        return inflater
                .inflate(
                        LayoutResources.fragment_registration_step_2,
                        container, false);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String TAG = RegistrationStep2Fragment.TAG;
        FragmentActivity activity = this.getActivity();
        // Views come from the activity, so the step 2 layout must already be attached to it. The
        // two images also act as click targets.
        this.moreButton = (Button)activity.findViewById(ViewIds.rs2_buttonMore);
        this.manButton = (ToggleButton)activity.findViewById(ViewIds.toggleButtonMan);
        this.womanButton = (ToggleButton)activity.findViewById(ViewIds.toggleButtonWoman);
        this.manImage = (ImageView)activity.findViewById(ViewIds.imageViewMan);
        this.womanImage = (ImageView)activity.findViewById(ViewIds.imageViewWoman);
        this.moreButton.setOnClickListener(this);
        this.manImage.setOnClickListener(this);
        this.womanImage.setOnClickListener(this);
        this.manButton.setOnCheckedChangeListener(this);
        this.womanButton.setOnCheckedChangeListener(this);
        this.actionBar = new TitleBar((LocationActivity)activity,
                (ViewGroup)activity.findViewById(ViewIds.fragment_regstp2_actionBar));
        this.actionBar.setTitle(this.getString(StringRes.reg_step_2_title),
                -1);
    }

    public void onStart() {
        super.onStart();
        String TAG = RegistrationStep2Fragment.TAG;
        if(this.signUpInfo != null) {
            // The toggles are restored from signUpInfo with their listeners attached. Each
            // setChecked that changes state fires onCheckedChanged, which sets the same opposite
            // state again and then stops.
            this.manButton.setChecked(this.signUpInfo.verified);
            this.womanButton.setChecked(!this.signUpInfo.verified);
            this.updateGenderImages(this.signUpInfo.verified);
        }
    }

    public void onStop() {
        String TAG = RegistrationStep2Fragment.TAG;
        super.onStop();
    }

    public void onClick(View view) {
        boolean checked = false;
        if(view.getId() == this.moreButton.getId()) {
            if(this.signUpInfo != null) {
                // The choice reaches signUpInfo only here, because moving the toggles changes only
                // the views.
                this.signUpInfo.verified = this.manButton.isChecked();
            }

            if(this.step2Listener != null) {
                // onNext is called even when signUpInfo is null, and in that case nothing is
                // saved.
                this.step2Listener.onNext();
            }
        } else if(view.getId() == this.manImage.getId()) {
            // Tapping the man image flips the man toggle and gives the woman toggle its old value.
            // For example, man on and woman off becomes man off and woman on, and the images
            // follow.
            checked = this.manButton.isChecked();
            this.manButton.setChecked(!checked);
            this.womanButton.setChecked(checked);
            this.updateGenderImages(!checked);
        } else if(view.getId() == this.womanImage.getId()) {
            // Mirrors the man image case, working from the woman toggle's state.
            checked = this.womanButton.isChecked();
            this.manButton.setChecked(checked);
            this.womanButton.setChecked(!checked);
            this.updateGenderImages(checked);
        }
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // When one toggle changes, the other is set to its opposite. That second change sets the
        // first toggle to the value it already has, so the chain ends after two calls. Unchecking
        // a toggle checks the other, so both can never be off together.
        if(compoundButton.getId() == this.manButton.getId()) {
            this.updateGenderImages(isChecked);
            if (isChecked) {
                this.womanButton.setChecked(false);
            } else {
                this.womanButton.setChecked(true);
            }
        } else if(compoundButton.getId() == this.womanButton.getId()) {
            this.updateGenderImages(!isChecked);
            if (isChecked) {
                this.manButton.setChecked(false);
            } else {
                this.manButton.setChecked(true);
            }
        }
    }

    public final void refresh() {
        super.refresh();
        if(this.signUpInfo != null) {
            // Listeners are detached so that the setChecked calls below do not re-enter
            // onCheckedChanged. They are attached again once both toggles and the images agree.
            this.manButton.setOnCheckedChangeListener(null);
            this.womanButton.setOnCheckedChangeListener(null);
            if (this.signUpInfo.verified) {
                this.manButton.setChecked(true);
                this.womanButton.setChecked(false);
                this.updateGenderImages(true);
            } else {
                this.manButton.setChecked(false);
                this.womanButton.setChecked(true);
                this.updateGenderImages(false);
            }

            this.manButton.setOnCheckedChangeListener(this);
            this.womanButton.setOnCheckedChangeListener(this);
        }
    }

    public final void setSignUpInfo(UserProfile userProfileArg) {
        // Null is rejected. The reference is kept, so onClick writes into the caller's object.
        if(userProfileArg == null) {
            throw new NullPointerException("SignUpInfoStruct can\'t be null.");
        }

        this.signUpInfo = userProfileArg;
    }

    public final void setStep2Listener(Step2Listener listener) {
        this.step2Listener = listener;
    }

    /**
     * Turns the chosen side orange and the other gray, where true means man.
     */
    private void updateGenderImages(boolean man) {
        if(man) {
            this.manImage.setImageResource(DrawableRes.registration_man_orange);
            this.womanImage.setImageResource(DrawableRes.registration_woman_gray);
        }
        else {
            this.manImage.setImageResource(DrawableRes.registration_man_gray);
            this.womanImage.setImageResource(DrawableRes.registration_woman_orange);
        }
    }
}
