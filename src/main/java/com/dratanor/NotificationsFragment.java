/*
 * Abstract list screen with its own layout. It binds the progress bar, list and empty-text views
 * for BaseListFragment2, and also builds a title bar from the layout's action bar container.
 */
package com.dratanor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratanor.chatlist.TitleBar;

public abstract class NotificationsFragment extends BaseListFragment2 {
    private static final String TAG = NotificationsFragment.class.getName();

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        String tag = TAG;
        return layoutInflater.inflate(LayoutResources.fragment_parent_notifications, viewGroup, false);
    }

    @Override
    public final void bindViews(LocationActivity activity) {
        progressBar = (ProgressBar) activity.findViewById(ViewIds.fpn_progressBar);
        listView = (ListView) activity.findViewById(ViewIds.fpn_listView);
        emptyTextView = (TextView) activity.findViewById(ViewIds.fpn_textViewEmpty);
        // Unlike the incoming and outgoing variants, this layout has an action bar container, and
        // the TitleBar wraps it so subclasses can use it.
        actionBar = new TitleBar(activity, (ViewGroup) activity.findViewById(ViewIds.fpn_actionBar));
    }
}
