/*
 * Base for fragments that list chat messages: subclasses supply the query through createQuery, and
 * this class pages its results into a NewsOverviewAdapter and handles the per-row context menu.
 * open() must run before loadMore(), since it creates the marker queue that both use. The first
 * page comes back through TopBorlStatusListener and later pages through BottomBorlStatusListener,
 * each filling the adapter on the fragment's handler. ChatMessageListener is kept on the queue
 * between onStart and onStop, and the menu actions hand off to dialog listeners that read
 * selectedMessage and sendStatusListener from this fragment.
 */
package com.dratanor;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import app.model.MessageListener;
import app.model.ResultCallback;
import app.model.TextMessage;
import app.model.UserEntity;
import app.filter.HybridCondition;
import app.user.SharedInstance;

import com.dratanor.chatlist.NewsItemListener;
import com.dratanor.chatlist.NewsOverviewAdapter;

import java.util.ArrayList;

public abstract class BaseChatListFragment extends NotificationsFragment {
    /**
     * Log tag also read by the Top and Bottom status listeners.
     */
    static final String TAG = BaseChatListFragment.class.getName();

    /**
     * Created in setupList; the null checks in refresh, onImageCacheUpdated2 and onDestroy cover
     * calls made before that.
     */
    protected NewsOverviewAdapter adapter;
    /**
     * The same list instance is handed to the adapter in setupList, so onContextItemSelected can
     * index it with the adapter's row position.
     */
    protected ArrayList items;
    /**
     * Row the menu acts on; set from the context menu position or by ChatItemActionsListener on a
     * row tap, and read later by BlockDialogListener when its dialog is confirmed.
     */
    protected TextMessage selectedMessage;
    /**
     * Package-private so the block and report dialog listeners can pass it as their result
     * callback.
     */
    ResultCallback sendStatusListener;
    private NewsItemListener chatListener;
    private MessageListener chatRoomListener;
    private ResultCallback topBorlResultCallback;
    private ResultCallback bottomBorlResultCallback;

    /**
     * Each helper keeps a reference back to this fragment, so they can all be built here before
     * any view exists.
     */
    public BaseChatListFragment() {
        sendStatusListener = new ChatListStatusListener(this);
        chatListener = new ChatItemActionsListener(this);
        chatRoomListener = new ChatMessageListener(this);
        topBorlResultCallback = new TopBorlStatusListener(this);
        bottomBorlResultCallback = new BottomBorlStatusListener(this);
    }

    public abstract HybridCondition createQuery();

    @Override
    public void onStart() {
        super.onStart();
        if (pendingRequest != null) {
            // Removing first keeps the listener from being registered twice on the queue, since
            // open() also adds it.
            pendingRequest.removeListener(chatRoomListener);
            pendingRequest.addListener(chatRoomListener);
        }
    }

    @Override
    public void onStop() {
        // prevent reception of updates
        if (pendingRequest != null) { pendingRequest.removeListener(chatRoomListener); }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown and only if setupList created the adapter.
        if (adapter != null) { adapter.destroy(); }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(MenuResources.news_overview_item_more_menu, menu);

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // After a long press the position picks the row; without menu info, as when
        // ChatItemActionsListener opens the menu after a tap, the message stored there is kept.
        if (info != null && info.position >= 0) { selectedMessage = (TextMessage) adapter.getItem(info.position); }
        // Needs selectedMessage to have been set by one of those two paths before the menu opens.
        UserEntity user = selectedMessage.getSender();

        // The first item's title switches between remove and add. Note that selecting it only
        // shows the remove dialog when the sender is followed, not when a follow change is
        // pending.
        if (user.isFollowed() || user.isFollowPending()) {
            menu.findItem(ViewIds.news_overview_more_1).setTitle(StringRes.chat_qb_more_menu_1_remove);
        } else {
            menu.findItem(ViewIds.news_overview_more_1).setTitle(StringRes.chat_qb_more_menu_1_add);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Same row lookup as when the menu was built, but through the backing list rather than the
        // adapter.
        if (info != null && info.position >= 0) { selectedMessage = (TextMessage) items.get(info.position); }

        // Falls through to the superclass when no row is known or the fragment is not the one
        // shown to the user, so only the visible fragment acts on the item.
        if (selectedMessage == null || !getUserVisibleHint()) { return super.onContextItemSelected(item); }

        if (item.getItemId() == ViewIds.news_overview_more_1) {
            UserEntity user = selectedMessage.getSender();
            // Removal asks for confirmation first; any other state toggles the follow straight
            // away with AddFavoriteCallback.
            if (user.isFollowed()) {
                String title = getString(StringRes.chat_fragment_remove_from_favorites_dialog_message, user.getName());
                showConfirmDialog(title, new RemoveFavoriteDialogListener(this,user));
            } else {
                user.toggleFollow(new AddFavoriteCallback(this));
            }
            return true;
        } else if (item.getItemId() == ViewIds.news_overview_more_2) {
            // Opens the sender through the header view when one is attached; without it nothing
            // happens, but the item is still consumed.
            if(headerView != null) { headerView.onUserClicked(selectedMessage.getSender()); }
            return true;
        } else if (item.getItemId() == ViewIds.news_overview_more_3) {
            UserEntity user = selectedMessage.getSender();
            // A null name becomes an empty string so the formatted dialog text does not show the
            // word null.
            String name = user.getName() == null ? "" : user.getName();
            showConfirmDialog(getString(StringRes.chat_fragment_block_dialog_message, name), new BlockDialogListener(this, user));
            return true;
        } else if (item.getItemId() == ViewIds.news_overview_more_4) {
            UserEntity user = selectedMessage.getSender();
            String name = user.getName() == null ? "" : user.getName();
            showConfirmDialog(getString(StringRes.chat_fragment_report_dialog_message, name), new ReportDialogListener(this, user));
            return true;
        } else {
            return  super.onContextItemSelected(item);
        }
    }

    @Override
    public final void refresh() {
        super.refresh();
        // Redraws the current rows without any new query.
        if (adapter != null) { adapter.notifyDataSetChanged(); }
    }

    @Override
    public final void onImageCacheUpdated2() {
        if (adapter != null) { adapter.onImageReady(); }
    }

    @Override
    public final void setupList() {
        // A fresh list each time, shared with the new adapter; the location and placeholder bitmap
        // are fixed when the adapter is created.
        items = new ArrayList();
        adapter = new NewsOverviewAdapter(getActivity(), items, getHandler(), getCurrentLocation(), getListenerRegistry(), chatListener, placeholderBitmap);
        listView.setAdapter(adapter);
    }

    @Override
    public final void open() {
        // Does nothing while the fragment is not added to an activity.
        if (isAdded()) {
            // Emptied first so the new first page does not land below old rows, because
            // TopBorlStatusRunnable appends with addLast.
            adapter.clear();
            adapter.notifyDataSetChanged();
            // reset state
            if (pendingRequest != null) { pendingRequest.clearMessages(); }
            // The old queue was cleared just before; the listener must be added again because it
            // was registered on the old queue only.
            pendingRequest = getDispatcher().getStatusManager().createMarkerQueue(SharedInstance.getInstance());
            pendingRequest.addListener(chatRoomListener);
            // Asks for the first 20 results with no offset and routes the reply to
            // TopBorlStatusListener.
            pendingRequest.enqueueMessage(createQuery(), 20, true, false, true, topBorlResultCallback);
            // The progress bar stays up until a status runnable hides it on DELIVERED,
            // DELIVERED_FROM_LOCAL or ERROR.
            emptyTextView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void loadMore() {
        String tag = TAG;
        // The offset is the adapter's count, so the next 20 follow the rows already shown; this
        // needs open() to have made the queue first.
        pendingRequest.enqueueChatMessage(createQuery(), adapter.getCount(), 20, true, false, true, bottomBorlResultCallback);
        // As in open(), BottomBorlStatusRunnable hides the progress again when the page arrives or
        // fails.
        emptyTextView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }
}
