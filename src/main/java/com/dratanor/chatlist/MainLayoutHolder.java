/*
 * Binds the sign-up layout's login text, sign-up text and progress view from a given root, and
 * routes taps through one shared SignUpLoginClickListener to the SignUpLoginCallback. The sign-up
 * text is wired only when the build configuration reports registration for the application's
 * dispatcher; otherwise its text is emptied and it gets no click listener.
 */
package com.dratanor.chatlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratanor.DrataNorApplication;
import com.dratanor.ViewIds;
import com.dratanor.view.SelectedItemProgressView;

public final class MainLayoutHolder {

    /**
     * One instance serves both texts; it tells them apart by comparing the tapped view with
     * signUpText and loginText.
     */
    private View.OnClickListener clickListener = new SignUpLoginClickListener(this);

    /**
     * May be null, in which case the click listener ignores every tap.
     */
    SignUpLoginCallback listener;
    TextView loginText;
    TextView signUpText;

    public ViewGroup rootView;

    public SelectedItemProgressView progressView;

    /**
     * @param rootView ViewGroup representing the root view of the sign-up layout.
     */
    public MainLayoutHolder(ViewGroup rootView, SignUpLoginCallback listener) {

        // Checked first because every lookup below calls findViewById on rootView.
        if(rootView == null)
            throw new NullPointerException("ViewGroup can't be null.");

        this.rootView = rootView;
        this.listener = listener;

        // A missing id yields null here, and the setOnClickListener and setText calls below would
        // then throw.
        signUpText = (TextView) rootView.findViewById(ViewIds.mfb_textViewSignUp);
        loginText = (TextView) rootView.findViewById(ViewIds.mfb_textViewLogin);
        progressView = (SelectedItemProgressView) rootView.findViewById(ViewIds.mfb_selectedItemProgressView);

        if (DrataNorApplication.getInstance().getBuildConfiguration().hasRegistration(DrataNorApplication.getInstance().getDispatcher())) {
            signUpText.setOnClickListener(clickListener);
        } else {
            // With the text empty and no listener attached, tapping this view does nothing.
            signUpText.setText("");
        }
        loginText.setOnClickListener(clickListener);
    }
}
