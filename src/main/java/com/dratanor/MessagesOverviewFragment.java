/*
 * Shows the current account's conversations in two lists, incoming and outgoing, with a tab helper
 * to switch between them. Once the activity is created and the login check passes, it builds a
 * message queue from the dispatcher's status manager, listens to it, and asks for a first page of
 * 20 using the filter from createRequestParams. Later pages start at an offset equal to the rows
 * already shown. Long-pressing a row records the selected message and offers actions on its
 * sender, or on a group's first member, mostly behind a yes/no dialog held in one alertDialog
 * field. Stopping the fragment detaches the queue listener, and destroying it clears the queue.
 */
package com.dratanor;

import app.model.Account;
import app.model.GroupMessage;
import app.model.Message;
import app.model.MessageListener;
import app.model.MessageQueue;
import app.model.ResultCallback;
import app.model.TextMessage;
import app.model.UserEntity;
import app.filter.AndCondition;
import app.filter.GroupCondition;
import app.filter.HybridCondition;
import app.filter.NotCondition;
import app.filter.criteria.NotBlockedFilter;
import app.filter.rule.QuickCondition;
import app.filter.rule.SentDateCondition;
import app.storage.Event;
import app.user.SharedInstance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dratanor.chatlist.MessagesTabListener;
import com.dratanor.chatlist.NewsItemListener;
import com.dratanor.chatlist.NewsOverviewAdapter;
import com.dratanor.chatlist.OverviewItemListener;
import com.dratanor.chatlist.PullRefreshHelper;
import com.dratanor.chatlist.SecondaryOverviewAdapter;
import com.dratanor.prefs.BadgeCounts;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.prefs.ChatSession;
import com.dratanor.prefs.StatusChecker;
import com.dratanor.view.BlockHandler;
import com.dratanor.view.StatusView;

import java.util.ArrayList;

public class MessagesOverviewFragment extends BaseFragment {
    
    static final String TAG = MessagesOverviewFragment.class.getName();

    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v;

        // The container attaches the inflated view, so attachToRoot is false.
        v = inflater.inflate(LayoutResources.fragment_messages, container, false);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final LocationActivity activity;
        // The cast requires the host activity to be a LocationActivity; any other host throws
        // ClassCastException here.
        activity = (LocationActivity)getActivity();

        placeholderBitmap = BitmapUtils.decodeResource(getResources(), DrawableRes.photo_placeholder);
        // The incoming tab is shown first. The context menu code reads this flag to pick which
        // list a long-pressed row belongs to.
        showingIncoming = true;

        viewSwitcher = (ViewSwitcher) activity.findViewById(ViewIds.fragment_messages_viewSwitcher);
        progressBar = (ProgressBar) activity.findViewById(ViewIds.fragment_messages_progressBar);

        // The tab helper gets its own listener, so the tab switches handled there can update
        // showingIncoming and the view switcher.
        tabLayoutHelper = new PullRefreshHelper(activity, (ViewGroup)activity.findViewById(ViewIds.fragment_messages_nstLayout), tabListener);
        tabLayoutHelper.setActionBarItem(getString(StringRes.left_menu_subtitle_11), DrawableRes.lm_subi_messages);
        tabLayoutHelper.setToggleLabels(getString(StringRes.activity_messages_tab1_titile), getString(StringRes.activity_messages_tab2_titile));

        incomingListView = (ListView)activity.findViewById(ViewIds.fragment_messages_listViewIncoming);
        incomingEmptyTextView = (TextView)activity.findViewById(ViewIds.fragment_messages_textViewEmptyIncoming);

        outgoingListView = (ListView)activity.findViewById(ViewIds.fragment_messages_listViewOutgoing);
        outgoingEmptyTextView = (TextView)activity.findViewById(ViewIds.fragment_messages_textViewEmptyOutgoing);

        incomingListView.setOnScrollListener(incomingScrollListener);
        outgoingListView.setOnScrollListener(outgoingScrollListener);

        // Each adapter is bound to its own list object. The context item handler later reads rows
        // from these lists directly.
        incomingItems = new ArrayList();
        incomingAdapter = new NewsOverviewAdapter(getActivity(), incomingItems, getHandler(), getCurrentLocation(), getListenerRegistry(),
                incomingItemListener, placeholderBitmap);
        incomingListView.setAdapter(incomingAdapter);

        outgoingItems = new ArrayList();
        outgoingAdapter = new SecondaryOverviewAdapter(getActivity(), outgoingItems, getHandler(), getCurrentLocation(), getListenerRegistry(),
                outgoingItemListener, placeholderBitmap);
        outgoingListView.setAdapter(outgoingAdapter);
        
        // Both lists can raise the same context menu. onCreateContextMenu tells them apart through
        // showingIncoming.
        registerForContextMenu(incomingListView);
        registerForContextMenu(outgoingListView);
        
        // Loading starts only if the login check passes and the fragment is still attached.
        if (checkLogin(true) && isAdded()) {
            // Empties both lists and clears any earlier queue before the new request, so rows from
            // a previous load cannot mix with the new page.
            incomingAdapter.clear();
            incomingAdapter.notifyDataSetChanged();
            outgoingAdapter.clear();
            outgoingAdapter.notifyDataSetChanged();
            if (messagesRequest != null) {
                messagesRequest.clearMessages();
            }

            // make new request
            messagesRequest = getDispatcher().getStatusManager().createMarkerQueue(SharedInstance.getInstance());
            messagesRequest.addListener(messageListener);
            // Asks for the first page of 20 with loadCallback. Later pages use loadMoreMessages
            // and a separate callback.
            messagesRequest.enqueueMessage(createRequestParams(), 20, true, true, true, loadCallback);

            // Hides the empty-list texts and shows the progress bar while the page loads.
            incomingEmptyTextView.setVisibility(View.GONE);
            outgoingEmptyTextView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    } // End of onActivityCreated()

    @Override
    public void onStart() {
        super.onStart();

        // Removing the listener first keeps it from being registered twice. onActivityCreated has
        // already added it before the first onStart, and onStop removes it again.
        if (messagesRequest != null) {
            messagesRequest.removeListener(messageListener);
            messagesRequest.addListener(messageListener);
        }

        final Account user;
        final BadgeCounts bc;

        user = getDispatcher().getCurrentUser();
        bc = new StatusChecker(user).counterSettings;
        final int newMessagesRead = bc.getMsgsInCount();
        final int newMessagesTotal = bc.getMsgsInCurrent();

        // When the stored read count differs from the total, writes the total through the counter
        // editor under a fixed key, calls put(null) on the session, and marks the activity result
        // OK with an empty intent so the calling activity receives it.
        if (newMessagesRead != newMessagesTotal) {
            final ChatSession session;

            session = bc.getEditor();
            session.editor.put(new Event("S_CN_MSGS_I", String.valueOf(newMessagesTotal)));
            session.put(null);

            // Notify parent activities
            getActivity().setResult(Activity.RESULT_OK, new Intent());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws both lists when the fragment comes back, because row contents may have changed
        // while it was hidden.
        if (incomingAdapter != null) {
            incomingAdapter.notifyDataSetChanged();
        }
        if (outgoingAdapter != null) {
            outgoingAdapter.notifyDataSetChanged();
        }
    } // end of onResume()

    @Override
    public void onStop() {
        super.onStop();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        // Detached here so queue updates no longer reach a stopped fragment. onStart attaches it
        // again.
        if (messagesRequest != null) {
            messagesRequest.removeListener(messageListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases each adapter, then clears and drops the queue so a later onActivityCreated
        // builds a fresh one.
        if (incomingAdapter != null) {
            incomingAdapter.destroy();
        }
        if (outgoingAdapter != null) {
            outgoingAdapter.destroy();
        }
        if (messagesRequest != null) {
            messagesRequest.clearMessages();
            messagesRequest = null;
        }

        placeholderBitmap = null;
    }  // End of onDestroy()

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The menu is inflated first, so that findItem below can retitle the follow entry.
        getActivity().getMenuInflater().inflate(MenuResources.news_overview_item_more_menu, menu);

        // Find out which menu item was pressed
        final AdapterView.AdapterContextMenuInfo info;
        info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // A missing or negative position leaves selectedItem at its previous value. Otherwise the
        // row comes from the adapter of the tab currently shown.
        if (info != null && info.position >= 0) {
            if (showingIncoming) {
                selectedItem = (Message) incomingAdapter.getItem(info.position);
            }
            else {
                selectedItem = (Message) outgoingAdapter.getItem(info.position);
            }
        }

        if (selectedItem instanceof TextMessage) {
            final UserEntity user;
            user = ((TextMessage) selectedItem).getSender();

            // For a user who is followed or pending, the first entry becomes "remove"; otherwise
            // it becomes "add". A group message uses its first member, at index 0.
            if (user.isFollowed() || user.isFollowPending()) {
                menu.findItem(ViewIds.news_overview_more_1).setTitle(StringRes.chat_qb_more_menu_1_remove);
            }
            else {
                menu.findItem(ViewIds.news_overview_more_1).setTitle(StringRes.chat_qb_more_menu_1_add);
            }
        }
        else if (selectedItem instanceof GroupMessage) {
            final UserEntity user;
            user = ((GroupMessage) selectedItem).getMembers()[0];

            if (user.isFollowed() || user.isFollowPending()) {
                menu.findItem(ViewIds.news_overview_more_1).setTitle(StringRes.chat_qb_more_menu_1_remove);
            }
            else {
                menu.findItem(ViewIds.news_overview_more_1).setTitle(StringRes.chat_qb_more_menu_1_add);
            }
        }


    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final boolean handled;

        // Re-reads the row from the backing list of the shown tab, so the action applies to the
        // row that was long-pressed.
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (info != null && info.position >= 0) {
            if (showingIncoming) {
                selectedItem = (Message) incomingItems.get(info.position);
            }
            else {
                selectedItem = (Message) outgoingItems.get(info.position);
            }
        }

        // Android offers a context item to every fragment in turn. Leaving it to super when this
        // fragment is hidden, or nothing is selected, lets a visible fragment handle it.
        if (selectedItem == null || !getUserVisibleHint()) {
            return super.onContextItemSelected(item);
        }

        if (item.getItemId() == ViewIds.news_overview_more_1) {
            final UserEntity user;

            if (selectedItem instanceof TextMessage) {
                user = ((TextMessage) selectedItem).getSender();
            }
            else if (selectedItem instanceof GroupMessage) {
                user = ((GroupMessage) selectedItem).getMembers()[0];
            }
            else {
                user = null;
            }

            // A followed user must confirm before removal, and the handler gets that user.
            if (user.isFollowed()) {
                showConfirmDialog(getString(StringRes.chat_fragment_remove_from_favorites_dialog_message, user.getName()),
                        new ConversationRequestClickListener(this, user));
            }
            else {
                // A user who is not followed is followed directly, with no confirmation. The callback reloads the list.
                user.toggleFollow(new MessagesRefreshCallback(this));
            }

            handled = true;
        }
        else if (item.getItemId() == ViewIds.news_overview_more_2) {
            // Without a block handler the entry does nothing but still counts as handled.
            if (blockHandler != null) {
                final UserEntity user;

                if (selectedItem instanceof TextMessage) {
                    user = ((TextMessage) selectedItem).getSender();
                }
                else if (selectedItem instanceof GroupMessage) {
                    user = ((GroupMessage) selectedItem).getMembers()[0];
                }
                else {
                    user = null;
                }

                blockHandler.onUserClicked(user);
            }

            handled = true;
        }
        else if (item.getItemId() == ViewIds.news_overview_more_3) {
            final UserEntity user;

            if (selectedItem instanceof TextMessage) {
                user = ((TextMessage) selectedItem).getSender();
            }
            else if (selectedItem instanceof GroupMessage) {
                user = ((GroupMessage) selectedItem).getMembers()[0];
            }
            else {
                user = null;
            }

            // A null name is shown as "", so the formatted message never contains "null".
            final String name = user.getName();
            // Uses the block message text, and the handler passed here runs only when the user
            // answers yes.
            showConfirmDialog(getString(StringRes.chat_fragment_block_dialog_message, name != null ? name : ""),
                    new ConversationDeleteClickListener(this, user));
            handled = true;
        }
        else if (item.getItemId() == ViewIds.news_overview_more_4) {
            final UserEntity user;

            if (selectedItem instanceof TextMessage) {
                user = ((TextMessage) selectedItem).getSender();
            }
            else if (selectedItem instanceof GroupMessage) {
                user = ((GroupMessage) selectedItem).getMembers()[0];
            }
            else {
                user = null;
            }

            final String name = user.getName();
            // Uses the report message text, and the handler passed here runs only when the user
            // answers yes.
            showConfirmDialog(getString(StringRes.chat_fragment_report_dialog_message, name != null ? name : ""),
                    new ConversationBlockClickListener(this, user));
            handled = true;
        }
        else {
            // Ids that are not recognised go to super, so other fragments can still handle them.
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }
    
    
    //==========================================================
    
    
    @Override
    public final void refresh() {
        super.refresh();
        // Incoming only redraws its rows, while outgoing redraws its rows' images through onImageReady.
        if (incomingAdapter != null) {
            incomingAdapter.notifyDataSetChanged();
        }
        if (outgoingAdapter != null) {
            outgoingAdapter.onImageReady();
        }
    }  // End of refresh()

    @Override
    public final void onImageCacheUpdated2() {
        // Same split as refresh(): incoming rows are redrawn, and outgoing images are updated
        // through onImageReady.
        if (incomingAdapter != null) {
            incomingAdapter.notifyDataSetChanged();
        }
        if (outgoingAdapter != null) {
            outgoingAdapter.onImageReady();
        }
    } // end of onImageCacheUpdated2()
    
    
    //==========================================================
    
    ListView incomingListView;
    TextView incomingEmptyTextView;
    ProgressBar progressBar;
    ViewSwitcher viewSwitcher;
    NewsOverviewAdapter incomingAdapter;
    private ArrayList incomingItems;
    
    /**
     * The two lists get different scroll listener classes.
     */
    private AbsListView.OnScrollListener incomingScrollListener = new MessagesPagingScrollListener(this);
    
    boolean showingIncoming;
    ListView outgoingListView;
    TextView outgoingEmptyTextView;
    SecondaryOverviewAdapter outgoingAdapter;
    private ArrayList outgoingItems;

    private AbsListView.OnScrollListener outgoingScrollListener = new MessagesScrollListener(this);

    private Bitmap placeholderBitmap;
    /**
     * Not read or written anywhere in this class.
     */
    long lastLoadTime;
    /**
     * Kept between onCreateContextMenu and onContextItemSelected so the chosen action knows its
     * row.
     */
    Message selectedItem;
    
    MessageQueue messagesRequest;
    AlertDialog alertDialog;

    /**
     * Set from outside through setViewCallback.
     */
    StatusView viewCallback;

    private PullRefreshHelper tabLayoutHelper;
    private MessagesTabListener tabListener = new ViewPagerPageListener(this);

    private NewsItemListener incomingItemListener = new MessagesItemListener(this);
    private OverviewItemListener outgoingItemListener = new MessagesSecondaryItemListener(this);
    /**
     * Set from outside through setBlockHandler. It may be null, and the second menu entry checks
     * for that.
     */
    BlockHandler blockHandler;


    // ==========================================================

    ResultCallback refreshCallback = new MessagesRefreshScheduler(this);

    private MessageListener messageListener = new MessagesUpdateListener(this);

    private ResultCallback loadCallback = new MessagesLoadCallback(this);

    /**
     * Used only for later pages, so the first load and the later loads can respond differently.
     */
    ResultCallback bottomLoadCallback = new MessagesBottomLoadCallback(this);


    // ==========================================================

    public final void setViewCallback(StatusView aCallback) {
        viewCallback = aCallback;
    }

    public final void setBlockHandler(BlockHandler aHandler) {
        blockHandler = aHandler;
    }

    /**
     * Requests the next page of messages after the ones already shown.
     */
    void loadMoreMessages() {
        // The offset counts the rows in both tabs. For example, 12 incoming plus 8 outgoing rows
        // give offset 20, so the next 20 messages are requested starting after those.
        final int offset = incomingAdapter.getCount() + outgoingAdapter.getCount();
        messagesRequest.enqueueChatMessage(createRequestParams(), offset, 20, true, true, true, bottomLoadCallback);

        incomingEmptyTextView.setVisibility(View.GONE);
        outgoingEmptyTextView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Closes any open dialog first, then asks before deleting. On yes, the listener receives the
     * message and the adapter to delete from.
     */
    void showDeleteConfirmDialog(final Message aMessage, final ArrayAdapter aAdapter) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(StringRes.ns_screen_delete_message_confirmation);
        builder.setPositiveButton(StringRes.yes, new MessageActionClickListener(this, aMessage, aAdapter));
        builder.setNegativeButton(StringRes.no, null);

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        alertDialog = builder.create();
        alertDialog.show();
    }

    private void showConfirmDialog(String aMessage, DialogInterface.OnClickListener aHandler) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(StringRes.chat_fragment_confirmation_dialog_title);
        builder.setMessage(aMessage);
        builder.setCancelable(true);

        builder.setPositiveButton(StringRes.yes, aHandler);
        builder.setNegativeButton(StringRes.no, null);

        // Keeps a single dialog on screen and in the field, the same way as the other dialog
        // builders.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        alertDialog = builder.create();
        alertDialog.show();
    } // End of showConfirmDialog()

    /**
     * Deletes the conversation with the message's user and drops the message from the list.
     */
    void deleteMessages(final Message aMessage, final ArrayAdapter aAdapter) {
        // The user is the sender of a text message or the first member of a group message.
        UserEntity user = null;

        if (aMessage instanceof TextMessage) {
            user = ((TextMessage) aMessage).getSender();
        }
        else if (aMessage instanceof GroupMessage) {
            user = ((GroupMessage) aMessage).getMembers()[0];
        }

        final String name = user.getName();
        // The failure text is built now with the user's name, or "" when there is none, and handed
        // to the callback of the delete request.
        final String failureMessage = String.format(getString(StringRes.news_overview_messages_failed_to_delete_msgs),
                name == null ? "" : name);
        messagesRequest.enqueueUserMessage(user, new ErrorToastCallback(this, failureMessage));
        // The row is removed at once, without waiting for the request's result.
        aAdapter.remove(aMessage);
    }

    /**
     * Builds the filter used by both the first load and every later page. It ANDs a negated quick
     * condition, a filter tied to the current account, and a sent-date condition.
     */
    final HybridCondition createRequestParams() {
        final HybridCondition criteria;
        final Account user = getDispatcher().getCurrentUser();
        final QuickCondition group;
        final NotCondition complement;
        final NotBlockedFilter apply;

        group = new QuickCondition(new byte[] { -1 });

        complement = new NotCondition(group);
        apply = new NotBlockedFilter(user);

        if (Long.MIN_VALUE == Long.MAX_VALUE) {
            criteria = new AndCondition(new GroupCondition[] { complement, apply });
        }
        else {
            // The date bounds are the widest long range.
            final SentDateCondition when = new SentDateCondition(Long.MIN_VALUE, Long.MAX_VALUE);
            criteria = new AndCondition(new GroupCondition[] { when, complement, apply });
        }

        return criteria;
    }
    
}
