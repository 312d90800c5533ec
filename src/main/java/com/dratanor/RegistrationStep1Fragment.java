/*
 * First registration screen: it copies a name and, unless signUpInfo has an id, a second field
 * into signUpInfo.name and signUpInfo.city. It checks them and then sends a request with the name
 * and the current location. The reply goes to RegistrationStatusListener, which posts runnables
 * that read progressDialog, nameField and signUpInfo directly. setSignUpInfo must be called before
 * a click has any effect, and setStep1Listener before a request is sent.
 */
package com.dratanor;

import app.credential.LoginCredentials;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.model.ResultCallback;
import com.dratanor.chatlist.TitleBar;
import com.dratanor.profile.UserProfile;

public class RegistrationStep1Fragment extends LocationFragment implements
        View.OnClickListener {
    static final String TAG;
    private TitleBar actionBar;
    EditText nameField;
    private EditText passwordField;
    ProgressDialog progressDialog;
    private ResultCallback requestStatusListener;
    private Button moreButton;
    UserProfile signUpInfo;
    Step1Listener step1Listener;

    static {
        TAG = RegistrationStep1Fragment.class
                .getName();
    }

    public RegistrationStep1Fragment() {
        super();
        // One status callback is made per fragment and reused for every request.
        this.requestStatusListener = new RegistrationStatusListener(this);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        String TAG = RegistrationStep1Fragment.TAG;
        return inflater
                .inflate(
                        LayoutResources.fragment_registration_step_1,
                        container, false);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String TAG = RegistrationStep1Fragment.TAG;
        FragmentActivity activity = this.getActivity();
        // Views are looked up through the activity, so the step 1 layout must already be attached
        // to it. The dialog cannot be closed by the user, so only the posted runnables or onStop
        // end it.
        this.progressDialog = new ProgressDialog(activity);
        this.progressDialog.setMessage(this.getText(StringRes.please_wait));
        this.progressDialog.setCancelable(false);
        this.moreButton = (Button)activity.findViewById(ViewIds.rs1_buttonMore);
        this.nameField = (EditText)activity.findViewById(ViewIds.editTextName);
        this.passwordField = (EditText)activity.findViewById(ViewIds.editTextPassword);
        this.moreButton.setOnClickListener(this);
        this.actionBar = new TitleBar((LocationActivity)activity,
                (ViewGroup)activity.findViewById(ViewIds.fragment_regstp1_actionBar));
        this.actionBar.setTitle(this.getString(StringRes.reg_step_1_title),
                -1);
        this.refresh();
    }

    public void onStart() {
        super.onStart();
        String TAG = RegistrationStep1Fragment.TAG;
        if(this.signUpInfo != null) {
            this.nameField.setText(this.signUpInfo.name);
            // With a non-empty id the second field is hidden. Otherwise it is shown and filled
            // from signUpInfo.city, and refresh below repeats this same filling.
            if(!TextUtils.isEmpty(this.signUpInfo.id)) {
                this.passwordField.setVisibility(View.GONE);
            } else {
                this.passwordField.setVisibility(View.VISIBLE);
                this.passwordField.setText(this.signUpInfo.city);
            }
        }
    }

    public void onStop() {
        String TAG = RegistrationStep1Fragment.TAG;
        // The dialog is dismissed before super.onStop so that it does not stay up over a stopped
        // screen.
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        super.onStop();
    }

    public void onClick(View view) {
        // Only the more button is handled. Without signUpInfo the click is ignored and the typed
        // text is not saved.
        if(view.getId() == this.moreButton.getId()) {
            if(this.signUpInfo == null) {
                return;
            }

            // The text is copied into signUpInfo before the checks, so even rejected input is
            // kept.
            this.signUpInfo.name = this.nameField.getText().toString();
            this.signUpInfo.city = this.passwordField.getText().toString();
            label_29: {
                boolean usingFb = !TextUtils.isEmpty(this.signUpInfo.id) ?
                        true : false;
                // The input is accepted when the name is non-empty and either the second field is
                // non-empty or usingFb is true. For example, name "ann" with an empty second field
                // and an empty id breaks out of label_29 and returns without any message. With id
                // "7" it goes on to the space check.
                if(this.signUpInfo.name.length() > 0) {
                    if (this.signUpInfo.city.length() <= 0) {
                        if (!usingFb) {
                            break label_29;
                        }
                    }

                    // A name with a leading or trailing space, such as " ann", gets a toast
                    // instead of a request.
                    if(!this.signUpInfo.name.startsWith(" ") && !this.signUpInfo.name
                            .endsWith(" ")) {
                        if(this.step1Listener != null) {
                            // The dialog is shown before sending and is later dismissed by a
                            // posted runnable. Without step1Listener a valid click does nothing at
                            // all.
                            this.progressDialog.show();
                            LoginCredentials record;
                            record = new LoginCredentials(this.signUpInfo.name,
                                    "dummypasswordaaaaajjjjjoooo",
                                    this.getLocationStore()
                                    .getLatitude(), this.getLocationStore()
                                    .getLongitude());
                            this.getDispatcher()
                                    .getCurrentUser().sendRequest(record,
                                    this.requestStatusListener);
                        }
                    } else {
                        Toast.makeText(this.getActivity(),
                                StringRes.username_cannot_start_with_error_msg,
                                Toast.LENGTH_LONG).show();
                    }

                    return;
                }
            }

            return;
        }
    }

    public final void refresh() {
        super.refresh();
        if(this.signUpInfo != null) {
            this.nameField.setText(this.signUpInfo.name);
            if(!TextUtils.isEmpty(this.signUpInfo.id)) {
                this.passwordField.setVisibility(View.GONE);
            } else {
                this.passwordField.setVisibility(View.VISIBLE);
                this.passwordField.setText(this.signUpInfo.city);
            }
        }
    }

    /**
     * Null is rejected so that the other methods can treat a set value as non-null. The reference
     * itself is kept, so onClick writes into the caller's object.
     */
    public final void setSignUpInfo(UserProfile signUpInfo) {
        if(signUpInfo == null) {
            throw new NullPointerException("SignUpInfoStruct can\'t be null.");
        }

        this.signUpInfo = signUpInfo;
    }

    public final void setStep1Listener(Step1Listener listener) {
        this.step1Listener = listener;
    }

    /**
     * The keyboard is shown 150 ms later, and this does nothing if the fragment has no activity by
     * then.
     */
    public final void showKeyboardDelayed() {
        this.getHandler().postDelayed(new ShowKeyboardRunnable2(this),
                150);
    }
}
