/*
 * Abstract list screen that inflates the incoming notifications layout and binds its progress bar,
 * list and empty-text views into the fields BaseListFragment2 uses. Data loading is left to
 * further subclasses.
 */
package com.dratanor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class IncomingNotificationsFragment extends BaseListFragment2 {
    private static final String TAG = IncomingNotificationsFragment.class.getName();

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        String tag = TAG;
        return layoutInflater.inflate(LayoutResources.fragment_parent_notifications_no_title_incoming, viewGroup, false);
    }

    @Override
    public final void bindViews(LocationActivity activity) {
        // Views are looked up in the activity rather than in the inflated view, so they must
        // already be attached when onActivityCreated calls this.
        progressBar = (ProgressBar) activity.findViewById(ViewIds.fpn_nti_progressBar);
        listView = (ListView) activity.findViewById(ViewIds.fpn_nti_listView);
        emptyTextView = (TextView) activity.findViewById(ViewIds.fpn_nti_textViewEmpty);
    }
}
