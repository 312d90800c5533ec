/*
 * Base list screen that shows group messages in a SecondaryOverviewAdapter, with subclasses
 * supplying the page query through createPageLoader. setupList must run before open or loadMore,
 * since both use the adapter. open clears the list and starts a fresh queue for a first page of
 * 20, answered through TopBorderStatusCallback. loadMore asks the same queue for 20 more, answered
 * through BottomBorderStatusCallback. A long press or the context menu sets selectedItem, whose
 * first member is the subject of the follow, profile, block and report actions;
 * remove-from-favorites, block and report sit behind a confirm dialog.
 */
package com.dratanor;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import app.filter.HybridCondition;
import app.model.GroupMessage;
import app.model.ResultCallback;
import app.model.UserEntity;
import app.user.SharedInstance;
import com.dratanor.chatlist.OverviewItemListener;
import com.dratanor.chatlist.SecondaryOverviewAdapter;

import java.util.ArrayList;

public abstract class NewsOverviewFragment extends OutgoingNotificationsFragment {
  static final String TAG = NewsOverviewFragment.class.getName();

  /**
   * Backing list handed to the adapter in setupList; onContextItemSelected reads it by menu
   * position.
   */
  protected ArrayList items;

  /**
   * Null until setupList runs, which is why several callers check it first.
   */
  protected SecondaryOverviewAdapter adapter;

  /**
   * Message the context menu acts on, set by a long press or by onCreateContextMenu and read by
   * the menu actions and NewsBlockConfirmListener.
   */
  protected GroupMessage selectedItem;

  /**
   * Shared by the block and report confirm listeners; a delivered result redraws the list on the
   * handler.
   */
  ResultCallback blockCallback = new NewsOverviewRefreshCallback(this);

  private OverviewItemListener itemListener = new NewsOverviewItemListener(this);

  /**
   * Handles the first page requested by open.
   */
  private ResultCallback topLoadcb = new TopBorderStatusCallback(this);

  /**
   * Handles the pages requested by loadMore.
   */
  private ResultCallback bottomLoadcb = new BottomBorderStatusCallback(this);

  @Override
  public void onDestroy() {
    super.onDestroy();
    // After destroy, the page callbacks see isDestroyed and post no more UI work.
    if (adapter != null) {
      adapter.destroy();
    }
  }

  /**Called when the context menu for this view is
   * being built. It is not safe to hold onto the
   * menu after this method returns
   *
   * @param menu The context menu that is being built
   * @param v The view for which the context menu is being built
   * @param menuInfo Extra information about the item for which the
   *  context menu should be shown
   */
  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);

    // The menu is inflated first because findItem below needs its items.
    getActivity().getMenuInflater().inflate(MenuResources.news_overview_item_more_menu, menu);

    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
    // A null or negative position keeps the message chosen earlier by a long press.
    if(info != null && info.position >= 0) {
      selectedItem = (GroupMessage)adapter.getItem(info.position);
    }
    // The first member is the user the actions apply to; a followed or pending user gets the
    // remove title, anyone else the add title.
    UserEntity subject = selectedItem.getMembers()[0];
    if(subject.isFollowed() || subject.isFollowPending()) {
      menu.findItem(ViewIds.news_overview_more_1).setTitle(StringRes.chat_qb_more_menu_1_remove);
    } else {
      menu.findItem(ViewIds.news_overview_more_1).setTitle(StringRes.chat_qb_more_menu_1_add);
    }
  }

  /**
   * Called when an item in the context menu is selected.
   *
   * @param item The item that was selected.
   *
   * @return boolean Return true to consume the click here, or false
   * allow normal menu processing to proceed.
   */
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)(item.getMenuInfo());
    // Only when no message was chosen yet is it looked up in items by menu position.
    if(selectedItem == null) {
      if (info != null && info.position >= 0) {
        selectedItem = (GroupMessage) items.get(info.position);
      }
    }
    if( selectedItem != null ) {
      // Clicks on a hidden fragment and unknown item ids fall through to the superclass.
      if (getUserVisibleHint()) {
        if(item.getItemId() == ViewIds.news_overview_more_1) {
          UserEntity subject = selectedItem.getMembers()[0];
          // Removing a followed user needs confirmation, while any other user is toggled straight
          // away with ActionStatusCallback.
          if(subject.isFollowed()) {
            String message = getString(StringRes.chat_fragment_remove_from_favorites_dialog_message, subject.getName());
            showConfirmDialog(message, new RemoveConfirmListener(this, subject));
          } else {
            subject.toggleFollow(new ActionStatusCallback(this));
          }
          return true;
        } else if(item.getItemId() == ViewIds.news_overview_more_2) {
          if(headerView != null) {
            headerView.onUserClicked(selectedItem.getMembers()[0]);
          }
          return true;
        } else if(item.getItemId() == ViewIds.news_overview_more_3) {
          UserEntity subject = selectedItem.getMembers()[0];
          String name = subject.getName();
          // A null name becomes empty so the dialog message can still be formatted.
          if(name == null) {
            name = "";
          }
          String message = getString(StringRes.chat_fragment_block_dialog_message, name);
          showConfirmDialog(message, new NewsBlockConfirmListener(this, subject));
          return true;
        } else if(item.getItemId() == ViewIds.news_overview_more_4) {
          UserEntity subject = selectedItem.getMembers()[0];
          String name = subject.getName();
          if(name == null) {
            name = "";
          }
          String message = getString(StringRes.chat_fragment_report_dialog_message, name);
          showConfirmDialog(message, new NewsReportConfirmListener(this, subject));
          return true;
        }
      }
    }
    return super.onContextItemSelected(item);
  }

  @Override
  public final void refresh() {
    super.refresh();
    if(adapter != null) {
      // The adapter is redrawn after the superclass refresh, only once setupList has created it.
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
    items = new ArrayList();
    // The adapter shares the items list, handler, location, listener registry, row listener and
    // placeholder image with this fragment.
    adapter = new SecondaryOverviewAdapter(getActivity(), items, getHandler(), getCurrentLocation(), getListenerRegistry(), itemListener, placeholderBitmap);
    listView.setAdapter(adapter);
  }

  @Override
  public final void open() {
    // Rows from an earlier load are cleared and the empty list drawn before the new request
    // starts.
    adapter.clear();
    adapter.notifyDataSetChanged();

    // Messages still queued on the previous request are cleared before a new queue replaces it.
    if(pendingRequest != null) {
      pendingRequest.clearMessages();
    }

    pendingRequest = getDispatcher().getStatusManager().createMarkerQueue(SharedInstance.getInstance());
    // Asks for the first 20 items; topLoadcb later hides the progress bar and shows rows or the
    // empty text.
    pendingRequest.enqueueMessage(createPageLoader(), 20, false, true, isLoadMoreEnabled(), topLoadcb);

    // Show the progress bar while the first page loads
    emptyTextView.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
  }

  /** {@inheritDoc} */
  @Override
  public final void loadMore() {
    // The offset is the current row count: with 20 rows shown, the next page starts at 20. It
    // needs the queue that open created.
    pendingRequest.enqueueChatMessage(createPageLoader(), adapter.getCount(), 20, false, true, isLoadMoreEnabled(), bottomLoadcb);

    emptyTextView.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
  }

  /**
   * Subclasses may override this; the value goes into every page request.
   */
  public boolean isLoadMoreEnabled() {
    return true;
  }

  /**
   * Builds the condition for each page request; both open and loadMore call it again for every
   * request.
   */
  public abstract HybridCondition createPageLoader();

}
