/*
 * Shows a list of members for the current account under a blocked-members title, loading them from
 * the dispatcher's user cache. onActivityCreated builds the adapter with an empty list and
 * attaches it and a scroll listener to the list view. It then requests the first page using an
 * inverted not-blocked filter and one descending sort order, and refreshCallback receives the
 * result. The adapter is shared with refresh, the image-cache hook and onDestroy, and each of
 * these checks it for null.
 */
package com.dratanor;

import app.model.Account;
import app.model.ResultCallback;
import app.model.Store;
import app.filter.HybridCondition;
import app.filter.NotCondition;
import app.filter.criteria.NotBlockedFilter;
import app.sort.SortDirection;
import app.sort.SortOrder;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dratanor.chatlist.PostAdapter;
import com.dratanor.chatlist.TitleBar;
import com.dratanor.chatlist.UserActionListener;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.view.BlockHandler;

import java.util.ArrayList;

public class BlockedMembersFragment
        extends LocationFragment {
    private static final String TAG = BlockedMembersFragment.class.getName();

    /**
     * This field and several below are package-private, so same-package helpers built with this
     * fragment can reach the adapter, store and account.
     */
    PostAdapter membersAdapter;
    Store pagingSession;

    // UI views
    private ListView listView;
    private TitleBar actionBar;

    private Bitmap placeholderBitmap;

    private AbsListView.OnScrollListener onScrollListener = new EndlessScrollListener(this);
    private UserActionListener adapterCallback = new BlockedMembersListener(this);
    ResultCallback loadCallback = new DeliveredResultHandler(this);
    ResultCallback refreshCallback = new BlockedMembersCallback(this);
    BlockHandler memberList;
    Account cubo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_blocked_members, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final LocationActivity activity = (LocationActivity) getActivity();

        // Decoded once and handed to the adapter; the reference is dropped in onDestroy.
        placeholderBitmap = BitmapUtils.decodeResource(getResources(), DrawableRes.photo_placeholder);

        actionBar = new TitleBar(activity, (ViewGroup) activity.findViewById(ViewIds.fbm_actionBar));
        actionBar.setTitle(getString(StringRes.fbm_blocked_members), -1);

        listView = (ListView) activity.findViewById(ViewIds.fbm_listView1);
        // Starts with an empty list, so the empty view set below shows until items are added.
        membersAdapter = new PostAdapter(activity, new ArrayList(), this.getHandler(), this.getListenerRegistry(), placeholderBitmap, adapterCallback);
        listView.setAdapter(membersAdapter);
        listView.setEmptyView(activity.findViewById(ViewIds.empty));
        listView.setOnScrollListener(onScrollListener);

        cubo = this.getDispatcher().getCurrentUser();
        this.pagingSession = this.getDispatcher().getUserCache();

        // create search condition by specified account criteria
        HybridCondition go = new NotBlockedFilter(cubo);
        // Wrapping the filter in NotCondition inverts the not-blocked test for the current
        // account.
        go = new NotCondition(go);

        // create proper sorting strategy
        SortOrder[] sort = new SortOrder[1];
        sort[0] = new SortOrder(SortDirection.DESC);

        // load members list
        pagingSession.loadItems(go, sort, 0, 20, refreshCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The adapter is still null if the fragment is destroyed before onActivityCreated has run.
        if (membersAdapter != null) {
            membersAdapter.destroy();
        }

        placeholderBitmap = null;
    }

    @Override
    public final void refresh() {
        super.refresh();

        if (membersAdapter != null) {
            membersAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onImageCacheUpdated2() {
        if (membersAdapter != null)
            membersAdapter.onImageReady();
    }
}
