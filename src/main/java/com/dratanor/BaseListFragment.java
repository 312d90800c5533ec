/*
 * Shows a paged list of text messages and the actions on each message's sender through a context
 * menu. setupList must run first: it builds the item list and adapter. open() then clears them and
 * starts a new request that loads the first 20 items through topLoadCallback, and loadMore() asks
 * the same request for the next 20 through bottomLoadCallback. Both callbacks post their results
 * to the fragment's handler. itemListener puts new messages at the top between onStart and onStop.
 * The menu entries block, report, or follow or unfollow the sender of selectedItem through dialog
 * listeners that share refreshCallback.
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

/**
 * Base class for fragments listing message items with a per-item context menu.
 */
public abstract class BaseListFragment extends IncomingNotificationsFragment {

  /**
   * Log tag that TopLoadCallback and BottomLoadCallback also use.
   */
  static final String TAG = BaseListFragment.class.getName();
  /** Callback to refresh chat list items */
  ResultCallback refreshCallback = new RefreshOnDeliveredCallback(this);
  /** Adapter containing items */
  protected NewsOverviewAdapter adapter;
  /** List of items */
  protected ArrayList items;
  /** Last selected item to receive context menu */
  protected TextMessage selectedItem;
  /** Listener to handle item context menu events */
  private NewsItemListener adapterListener = new ContextMenuListener(this);
  /** Listener notified about new messages while the loader is active */
  private MessageListener itemListener = new ItemUpdateListener(this);
  /** Callback to handle top items loading */
  private ResultCallback topLoadCallback = new TopLoadCallback(this);
  /** Callback to handle bottom items loading */
  private ResultCallback bottomLoadCallback = new BottomLoadCallback(this);

  @Override
  public void onStart() {
    super.onStart();
    // Removing before adding re-attaches the listener on each start. When a listener is still
    // attached, this avoids relying on addListener to skip duplicates.
    if (pendingRequest != null) {
      pendingRequest.removeListener(itemListener);
      pendingRequest.addListener(itemListener);
    }
  }

  @Override
  public void onStop() {
    // Detached while stopped so that new messages are not added to the adapter. onStart attaches
    // it again.
    if (pendingRequest != null) {
      pendingRequest.removeListener(itemListener);
    }
    super.onStop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // TopLoadCallback and BottomLoadCallback check isDestroyed, so results that arrive after this
    // point are dropped.
    if (adapter != null) {
      adapter.destroy();
    }
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    getActivity().getMenuInflater().inflate(MenuResources.news_overview_item_more_menu, menu);

    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
    // When the menu was opened by showContextMenu without a row position, the selectedItem already
    // set by ContextMenuListener is kept.
    if (info != null && info.position >= 0) {
      selectedItem = (TextMessage) adapter.getItem(info.position);
    }

    UserEntity user = selectedItem.getSender();

    // A followed or pending sender gets the remove title and any other sender gets the add title.
    if (user.isFollowed() || user.isFollowPending()) {
      menu.findItem(ViewIds.news_overview_more_1).setTitle(StringRes.chat_qb_more_menu_1_remove);
    } else {
      menu.findItem(ViewIds.news_overview_more_1).setTitle(StringRes.chat_qb_more_menu_1_add);
    }
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    // The position is looked up in items only when nothing is selected yet. The list passed to the
    // adapter in setupList is this same items list.
    if (selectedItem == null && info != null && info.position >= 0) {
      selectedItem = (TextMessage) items.get(info.position);
    }

    boolean handled;
    // Context item events are offered to fragment after fragment until one returns true. A
    // fragment that is not visible therefore hands the event to super, and another fragment can
    // handle it.
    if (selectedItem != null && getUserVisibleHint()) {
      if (item.getItemId() == ViewIds.news_overview_more_1) {
        // A pending follow is not isFollowed, so it goes to toggleFollow with no dialog.
        UserEntity user = selectedItem.getSender();
        // Removal asks for confirmation first; the other branch toggles the follow straight away.
        if (user.isFollowed()) {
          RemoveFavoriteClickListener removeFavoriteClickListener = new RemoveFavoriteClickListener(this, user);
          showConfirmDialog(getString(StringRes.chat_fragment_remove_from_favorites_dialog_message, user.getName()), removeFavoriteClickListener);
        } else {
          user.toggleFollow(new FavoriteToggleCallback(this));
        }
        handled = true;
      } else if (item.getItemId() == ViewIds.news_overview_more_2) {
        if (headerView != null) {
          headerView.onUserClicked(selectedItem.getSender());
        }
        handled = true;
      } else if (item.getItemId() == ViewIds.news_overview_more_3) {
        UserEntity user = selectedItem.getSender();
        String name = user.getName();
        // A null name is replaced by an empty string so that the formatted dialog text does not
        // contain the word null. The report branch below does the same.
        if (name == null) {
          name = "";
        }
        BlockClickListener listener = new BlockClickListener(this, user);
        showConfirmDialog(getString(StringRes.chat_fragment_block_dialog_message, name), listener);
        handled = true;
      } else if (item.getItemId() == ViewIds.news_overview_more_4) {
        UserEntity user = selectedItem.getSender();
        String name = user.getName();
        if (name == null) {
          name = "";
        }
        ReportClickListener listener = new ReportClickListener(this, user);
        showConfirmDialog(getString(StringRes.chat_fragment_report_dialog_message, name), listener);
        handled = true;
      } else {
        handled = super.onContextItemSelected(item);
      }
    } else {
      handled = super.onContextItemSelected(item);
    }
    return handled;
  }

  @Override
  public final void refresh() {
    super.refresh();
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public final void onImageCacheUpdated2() {
    if (adapter != null) {
      adapter.onImageReady();
    }
  }

  @Override
  public final void setupList() {
    // Creates a new items list that the adapter is built on. The index fallback in
    // onContextItemSelected relies on this shared list.
    items = new ArrayList();
    adapter = new NewsOverviewAdapter(getActivity(), items, getHandler(),
                                    getCurrentLocation(), getListenerRegistry(), adapterListener, placeholderBitmap);
    listView.setAdapter(adapter);
  }

  @Override
  public final void open() {
    // Clears the rows and any messages left in the previous request before a new request replaces
    // it.
    adapter.clear();
    adapter.notifyDataSetChanged();
    if (pendingRequest != null) {
      pendingRequest.clearMessages();
    }

    pendingRequest = getDispatcher().getStatusManager().createMarkerQueue(SharedInstance.getInstance());
    // The listener is attached before the first page is requested.
    pendingRequest.addListener(itemListener);
    // Loads a page of 20 from the start. canLoadMore() is passed as a flag, and topLoadCallback
    // receives the result.
    pendingRequest.enqueueMessage(createDataSource(), 20, true, false, canLoadMore(),
                        topLoadCallback);
    emptyTextView.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public final void loadMore() {
    // The offset is the number of rows already shown. For example, with 20 rows the request starts
    // at 20 and asks for 20 more. pendingRequest is only set by open(), so open() must run first.
    pendingRequest.enqueueChatMessage(createDataSource(), adapter.getCount(), 20, true, false,
                        canLoadMore(), bottomLoadCallback);
    emptyTextView.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
  }

  /**
   * Returns true by default. The value is passed to both enqueue calls, and subclasses return
   * false to turn it off.
   */
  public boolean canLoadMore() {
    return true;
  }

  /**
   * Creates the condition used to load the items.
   */
  public abstract HybridCondition createDataSource();
}
