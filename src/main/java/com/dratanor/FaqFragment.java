/*
 * Shows a static FAQ screen: it inflates its layout and, once the activity exists, titles the
 * action bar from a string resource.
 */
package com.dratanor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratanor.chatlist.TitleBar;

public class FaqFragment extends LocationFragment {

    private static final String TAG = FaqFragment.class.getName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_faq, container, false);
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        LocationActivity a;
        ViewGroup vg;

        a = (LocationActivity) getActivity();

        // action bar
        vg = (ViewGroup) a.findViewById(ViewIds.fragment_faq_actionBar);
        // The TitleBar is not kept, because nothing changes the title after creation.
        new TitleBar(a, vg).setTitle(getString(StringRes.fragment_about_us_faq), -1);

    }
}
