/*
 * Inflates the about screen, sets up a title bar, and fills the title text view with the app's
 * version name and code by formatting them into that view's existing text. Four text views share
 * one click listener, and setListener stores a callbacks object in a field that this class itself
 * does not read.
 */
package com.dratanor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratanor.chatlist.TitleBar;

public class AboutUsFragment extends LocationFragment {
    private static final String TAG = AboutUsFragment.class.getName();

    // ui views
    TextView textFaq;
    TextView textTac;
    TextView textPp;
    TextView textYp;
    private TextView textTitle;
    private TitleBar actionBar;

    // event listeners
    ChatViewCallbacks listener;
    /**
     * Created with this fragment when the fragment is constructed, and shared by all four link
     * views wired up in onActivityCreated.
     */
    private View.OnClickListener clickListener = new AboutUsClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_about_us, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast throws ClassCastException if the host activity is not a LocationActivity.
        final LocationActivity activity = (LocationActivity) getActivity();

        actionBar = new TitleBar(activity, (ViewGroup) activity.findViewById(ViewIds.fau_actionBar));
        actionBar.setTitle(getString(StringRes.fragment_about_us_title), -1);

        textFaq = (TextView) activity.findViewById(ViewIds.fau_textViewFaq);
        textTac = (TextView) activity.findViewById(ViewIds.fau_textViewTac);
        textPp = (TextView) activity.findViewById(ViewIds.fau_textViewPp);
        textYp = (TextView) activity.findViewById(ViewIds.fau_textViewYp);
        textTitle = (TextView) activity.findViewById(ViewIds.fau_textViewTitle);

        Context appContext = getActivity();
        TextView appVersionView = textTitle;
        StringBuilder appVersionString = new StringBuilder();

        try {
            // The version text is versionName, a space, then versionCode; for example, name 2.1
            // and code 21 give "2.1 21".
            appVersionString.append(appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName);
            appVersionString.append(' ');
            appVersionString.append(appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // If a package lookup fails, the fixed marker is appended after anything already
            // added.
            appVersionString.append("wtf");
        }

        // The title's layout text serves as the format pattern, so it needs a %s-style placeholder
        // for the version to appear.
        appVersionView.setText(String.format(appVersionView.getText().toString(), appVersionString.toString()));

        textFaq.setOnClickListener(clickListener);
        textTac.setOnClickListener(clickListener);
        textPp.setOnClickListener(clickListener);
        textYp.setOnClickListener(clickListener);
    }

    public final void setListener(ChatViewCallbacks listener) {
        this.listener = listener;
    }
}
