/*
 * Chat screen for one conversation. onActivityCreated finds the views in the host activity and
 * builds the helpers around them: user card, message list adapter, title bar, emoticon panel and
 * VIP purchase view. openChat2 records the chosen user and posts openChatRunnable 50 ms later. The
 * static openChat does the switch: it creates a message queue, fills the adapter and requests
 * newer history. Small listener objects built with this fragment reach its package-private fields
 * and static helpers. Billing helper and listener may be set before or after the views exist, so
 * the setters and onActivityCreated both push them into buyVipLayout. onStop detaches from the
 * queue and cancels posted runnables, and onDestroy releases the card, queue and adapter.
 */
package com.dratanor;

import app.filter.rule.QuickCondition;
import app.filter.rule.SentDateCondition;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.model.ActivityState;
import app.model.Message;
import app.model.TextMessage;
import app.model.Failure;
import app.model.MessageListener;
import app.model.MessageQueue;
import app.model.ResultCallback;
import app.model.UserEntity;
import app.filter.AndCondition;
import app.filter.GroupCondition;
import app.filter.NotCondition;

import com.dratanor.billing.BillingHelper;
import com.dratanor.chatlist.BuyVipSubscriptionView;
import com.dratanor.chatlist.BvsActionListener;
import com.dratanor.chatlist.ChatListAdapter;
import com.dratanor.chatlist.ChatMenuListener;
import com.dratanor.chatlist.TitleBar;
import com.dratanor.chatlist.UserInfoCard;
import com.dratanor.dialog.SubmitCallback;
import com.dratanor.dialog.DialogFactory;
import com.dratanor.emoticons.EmoticonEditText;
import com.dratanor.emoticons.EmoticonPanel;
import com.dratanor.prefs.AnalyticsTracker;
import com.dratanor.prefs.BackStackController;
import com.dratanor.prefs.ImageLoader;
import com.dratanor.prefs.Readiness;
import com.dratanor.view.ActionListener;
import com.dratanor.view.BlockHandler;

import java.util.ArrayList;

public class ChatFragment extends BaseFragment {
    
    static final String TAG = ChatFragment.class.getName();
    /**
     * Both keys are prefixed with the class name so they cannot collide with other entries in the
     * same saved-state Bundle.
     */
    private static final String dialogOpenedKey = TAG + "2589532_dialogOpened";
    private static final String userIdKey = TAG + "2589532_userID";

    View rootView;
    
    private TitleBar actionBar;
    /**
     * Exists only between onActivityCreated and onDestroy; the context-menu methods dereference it
     * without a null check, so they rely on that window.
     */
    UserInfoCard chatMessagesHelper;
    private ListView chatsListView;
    
    String writingMessage;
    
    EmoticonEditText messageEditText;
    TextView isTypingText;
    
    Button sendButton;
    ToggleButton emoticonsToggle;
    
    EmoticonPanel emoticonsPanel;

    DialogFactory snapchatDialog;
    String snapchatInstructions;
    
    /**
     * These listener objects are built at construction and bound to this fragment, so they exist
     * before any view is attached to them in onActivityCreated.
     */
    private ChatMenuListener messageListener = new ChatFragmentChatMenuListener(this);
    private ActionListener emoticonSelectedListener = new ChatFragmentUserMenuListener(this);
    CompoundButton.OnCheckedChangeListener emoticonsCheckedListener = new ChatFragmentToggleListener(this);
    private View.OnClickListener sendClickListener = new ChatFragmentSendClickListener(this);
    private AdapterView.OnItemClickListener chatItemClickListener = new ChatFragmentItemClickListener(this);
    
    Runnable openChatRunnable = new ChatFragmentLayoutWaiter(this);
    
    /**
     * Set true at the end of onActivityCreated and by hideEmoticons; markChatNotReady is the way
     * to clear it.
     */
    boolean chatReady;
    ChatListAdapter chatAdapter;
    Runnable updateRunnable = new ChatFragmentHideTypingTask(this);
    BlockHandler overlayListener;
    private BlockHandler viewListener = new ChatFragmentUserSelectListener(this);

    private BillingHelper billingHelper;
    private BvsActionListener bvsActionListener;
    BuyVipSubscriptionView buyVipLayout;

    Readiness billingChecker;
    AlertDialog alertDialog;
    ProgressDialog indeterminateProgressDialog;
    
    UserEntity currentChat;
    
    BackStackController stateCallback = new ChatFragmentAccessCheck(this);
    SubmitCallback dialogCallback = new ChatFragmentDialogCallback(this);
    DialogInterface.OnClickListener confirmClickListener = new ChatFragmentConfirmClickListener(this);

    MessageQueue chatSession;
    MessageListener chatStateListener = new ChatFragmentMessageListener(this);

    ResultCallback sessionListener = new ChatStatusListener(this);
    ResultCallback historyListener = new ChatHistoryListener(this);
    ResultCallback messageSendListener = new ChatRequestStatusListener(this);
    
    /**
     * Declared volatile so a write from one thread, including the null from clearChatLoader, is
     * seen by reads on others.
     */
    volatile Failure chatLoader;
    /**
     * Optional extra task; onStop cancels it on the handler only when it is non-null.
     */
    Runnable pendingRunnable;
    
    /**
     * Static helpers that take the fragment let the companion listener classes change its state
     * without a reference to private members.
     */
    static void clearChatLoader(ChatFragment fragment) {
        fragment.chatLoader = null;
    }

    static void markChatNotReady(ChatFragment fragment) {
        fragment.chatReady = false;
    }
    
    
    /* Fragment LIFECYCLE */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutResources.fragment_chat, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        LocationActivity host = (LocationActivity) getActivity();
        
        writingMessage = getString(StringRes.chat_screen_is_writing);
        snapchatInstructions = getString(StringRes.snapchat_dialog_instructions_msg);
        // The access check shares the host's history, so host must already be a LocationActivity here.
        stateCallback.history = host.locationStore;
        
        // Not cancelable, so the user cannot dismiss it; onStop dismisses it if it is still
        // showing.
        indeterminateProgressDialog = new ProgressDialog(host);
        indeterminateProgressDialog.setMessage(getText(StringRes.please_wait));
        indeterminateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        indeterminateProgressDialog.setCancelable(false);
        indeterminateProgressDialog.setIndeterminate(true);
        
        ViewGroup chatUserDetailsLayout = (ViewGroup) host.findViewById(ViewIds.fragment_chat_chatUserDetails);
        ImageLoader imageLoader = getListenerRegistry();
        Handler handler = getHandler();
        Location location = getCurrentLocation();
        getDisplayHelper();
        chatMessagesHelper = new UserInfoCard(this, chatUserDetailsLayout, imageLoader, handler, location,
                stateCallback, messageListener, emoticonSelectedListener);
        chatMessagesHelper.setUserClickListener(viewListener);
        
        final RelativeLayout buyVipHolder = (RelativeLayout) host.findViewById(ViewIds.fragment_chat_buyVipSubscrLayout);
        buyVipLayout = new BuyVipSubscriptionView(buyVipHolder, host);
        // May still be null if setBvsActionListener has not run yet; that setter patches
        // buyVipLayout later.
        buyVipLayout.tacListener = bvsActionListener;


        // A helper set before the views existed was only stored, so it is applied now. Passing it
        // through setBillingHelper hands it to the new buyVipLayout and enables the buttons from
        // isAvailable().
        final BillingHelper purchHelper = billingHelper;
        if (purchHelper != null) {
            setBillingHelper(purchHelper);
        }
        
        messageEditText = (EmoticonEditText) host.findViewById(ViewIds.fragment_chat_editTextMessage);


        sendButton = (Button) host.findViewById(ViewIds.fragment_chat_buttonSend);
        sendButton.setOnClickListener(sendClickListener);
        emoticonsToggle = (ToggleButton) host.findViewById(ViewIds.fragmentChat_toggleButtonEmoticons);
        emoticonsToggle.setOnCheckedChangeListener(emoticonsCheckedListener);
         
        isTypingText = (TextView) host.findViewById(ViewIds.fragment_chat_textViewNameIsTyping);
        
        chatsListView = (ListView) host.findViewById(ViewIds.fragment_chat_chatsListView);
        chatsListView.setOnItemClickListener(chatItemClickListener);

        // The adapter starts empty; openChat fills it once a user is chosen.
        chatAdapter = new ChatListAdapter(this, new ArrayList<>(), getHandler(), getListenerRegistry());
        chatsListView.setAdapter(chatAdapter);
        
        ViewGroup actionBarHolder = (ViewGroup) host.findViewById(ViewIds.fragment_chat_actionBar);
        actionBar = new TitleBar(host, actionBarHolder);
        actionBar.setTitle(getString(StringRes.chat_screen_messenger), DrawableRes.quick_icon_default_chat);
        
        ViewGroup emoticonsLayout = (ViewGroup) host.findViewById(ViewIds.fragmentChat_emoticonsLayout);
        emoticonsPanel = new EmoticonPanel(host, emoticonsLayout, messageEditText);
        
        // The listener is attached to the root view's tree observer, so it runs on every global
        // layout pass of this screen.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ChatFragmentKeyboardListener(this));
        
        // The dialog is restored only when it was showing at save time and a non-zero value exists
        // under userIdKey. getLong returns 0 when the key is missing, so a missing value skips the
        // restore. That value, written from currentChat.getCreatedTime(), is looked up in the user
        // cache and its name is formatted into the instructions.
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean(dialogOpenedKey)) {
                if (savedInstanceState.getLong(userIdKey) != 0l) {
                    snapchatDialog = DialogFactory.restore(this, dialogCallback,
                            String.format(snapchatInstructions, getDispatcher().getUserCache().getUser(savedInstanceState.getLong(userIdKey)).getName()),
                            savedInstanceState);
                    snapchatDialog.show();
                }
            }
        }

        AnalyticsTracker.sendScreenView(getTracker(), "ChatScreen", true);
        // Marked ready only after every view and helper above is bound.
        chatReady = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (snapchatDialog != null) {
            // onActivityResult runs before onResume, so by this point any result forwarded to the
            // dialog is available for it to process.
            snapchatDialog.processPendingResult();
        }
    }
    
    
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        
        // The queue's activity state is reset only while a user is logged in.
        if (chatSession != null && getDispatcher().getCurrentUser().isLoggedIn()) {
            chatSession.setActivity(ActivityState.NO_ACTIVITY);
        }
        if (indeterminateProgressDialog != null && indeterminateProgressDialog.isShowing()) {
            indeterminateProgressDialog.dismiss();
        }
        if (alertDialog != null && alertDialog.isShowing()){
            alertDialog.dismiss();
        }

        // The listener is removed here and added back only in openChat, so a stopped screen no
        // longer receives queue callbacks.
        if (chatSession != null) {
            chatSession.removeListener(chatStateListener);
        }

        // Posted tasks are cancelled so they never run on a stopped screen. A chat opened by
        // openChat2 less than 50 ms before onStop is therefore not opened by its runnable.
        getHandler().removeCallbacks(openChatRunnable);
        getHandler().removeCallbacks(updateRunnable);
        if (pendingRunnable != null) {
            getHandler().removeCallbacks(pendingRunnable);
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With currentChat cleared, a later onSaveInstanceState stores no user value, so the
        // dialog will not be restored from it.
        currentChat = null;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (snapchatDialog != null && snapchatDialog.isShowing()) {
            snapchatDialog.dismiss();
        }
        // The click listener is detached before release, and the field is nulled so the null
        // checks in refresh and onImageCacheUpdated2 skip the card afterwards.
        chatMessagesHelper.setUserClickListener(null);
        chatMessagesHelper.release();
        chatMessagesHelper = null;

        if (chatSession != null) {
            // Messages are cleared before the queue reference is dropped.
            chatSession.clearMessages();
            chatSession = null;
        }

        if (chatAdapter != null) {
            chatAdapter.destroy();
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (snapchatDialog != null) {
            // Both the showing flag and the dialog's own state are saved; the restore in
            // onActivityCreated needs them together with the user value below.
            outState.putBoolean(dialogOpenedKey, snapchatDialog.isShowing());
            snapchatDialog.saveState(outState);
        }
        if (currentChat != null) {
            outState.putLong(userIdKey, currentChat.getCreatedTime());
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (snapchatDialog != null) {
            snapchatDialog.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    
    /* CONTEXT MENU i LISTENERS */
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        chatMessagesHelper.populateContextMenu(menu, v);
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // When the card handles the menu item, the emoticon panel is closed as well and the event
        // is consumed; otherwise the superclass decides.
        if (chatMessagesHelper.onContextItemSelected(item)) {
            hideEmoticons();
            return true;
        }
        return super.onContextItemSelected(item);
    }
    
    /* !!! Fragment REFRESH HELPERS */
    
    @Override
    public final void refresh() {
        // Each helper is null-checked because refresh can run before onActivityCreated builds them
        // or after onDestroy clears them.
        super.refresh();
        
        if (chatMessagesHelper != null) {
            chatMessagesHelper.refresh();
        }
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
        if (buyVipLayout != null) {
            buyVipLayout.setBillingHelper(billingHelper);
            if (billingHelper != null) {
                buyVipLayout.setButtonsEnabled(billingHelper.isAvailable());
                // billingChecker is dereferenced whenever a billing helper is set, so
                // setBillingChecker must have been called first. The layout is only ever hidden
                // here; this path never makes it visible again.
                if (!billingChecker.isReady()) {
                    buyVipLayout.setVisible(false);
                }
            }
        }
    }
    
    @Override
    public final void onImageCacheUpdated2() {
        if (chatMessagesHelper != null) {
            chatMessagesHelper.onImageReady();
        }
        if (chatAdapter != null) {
            chatAdapter.onImageReady();
        }
    }
    
    
    /* public Fragment APIS */
    
    public final boolean closeEmoticonsIfVisible() {
        // Returns whether the panel was open and got closed, so the caller can tell whether the
        // event was consumed.
        if (emoticonsPanel.isVisible()) {
            hideEmoticons();
            return true;
        }
        return false;
    }
    
    public final void setOverlayListener(BlockHandler overlayListener) {
        this.overlayListener = overlayListener;
    }
    
    /**
     * A null helper is still handed to buyVipLayout, but the buttons' enabled state is then left
     * as it was.
     */
    public final void setBillingHelper(BillingHelper billingHelper) {
        this.billingHelper = billingHelper;
        if (buyVipLayout != null) {
            buyVipLayout.setBillingHelper(billingHelper);
            if (billingHelper != null) {
                buyVipLayout.setButtonsEnabled(billingHelper.isAvailable());
            }
        }
    }
    
    
    public final void setBillingChecker(Readiness billingChecker) {
        this.billingChecker = billingChecker;
    }


    public final void setBvsActionListener(BvsActionListener bvsActionListener) {
        this.bvsActionListener = bvsActionListener;
        if (buyVipLayout != null) {
            buyVipLayout.tacListener = this.bvsActionListener;
        }
    }


    /**
     * currentChat is stored at once, so onSaveInstanceState sees the user even before the runnable
     * runs 50 ms later.
     */
    public final void openChat2(UserEntity user) {
        currentChat = user;
        getHandler().postDelayed(openChatRunnable, 50);
    }
    
    /**
     * currentChat is set even when the fragment is not added or the login check fails; in that
     * case nothing else changes. With a null user, the card and adapter are cleared and the old
     * queue is emptied but kept.
     */
    static void openChat(ChatFragment fragment, UserEntity user) {
        fragment.currentChat = user;
        if (fragment.isAdded() && fragment.checkLogin(true)) {
            fragment.chatMessagesHelper.setChat(fragment.currentChat);
            fragment.chatAdapter.clear();
            fragment.chatAdapter.notifyDataSetChanged();
            if (fragment.chatSession != null) {
                fragment.chatSession.clearMessages();
            }
            if (fragment.currentChat != null) {
                // After the old queue is emptied, a new one is created for this user, and its
                // cached messages are added to the adapter in reverse order before the listener is
                // attached.
                fragment.chatSession = fragment.getDispatcher().getStatusManager().createMessageQueue(user);
                fragment.chatAdapter.setSession(fragment.getDispatcher().getCurrentUser(), user);
                fragment.chatAdapter.addItemsReversed(fragment.chatSession.getMessages());
                fragment.chatAdapter.notifyDataSetChanged();
                fragment.chatSession.addListener(fragment.chatStateListener);
                // request the chat history newer than what the adapter already holds
                QuickCondition condition = new QuickCondition((byte) 3, (byte) 2, (byte) 1, (byte) 6, (byte) 9, (byte) 8, (byte) 5, (byte) 7);
                // Messages matching the QuickCondition are excluded by wrapping it in a
                // NotCondition.
                NotCondition conditionFilter = new NotCondition(condition);
                // The range runs from the adapter's last item time to Long.MAX_VALUE, so it has no
                // upper bound; the adapter was just filled from the queue, so that time reflects
                // those messages.
                SentDateCondition rangeFilter = new SentDateCondition(fragment.chatAdapter.getLastItemTime(), Long.MAX_VALUE);
                AndCondition filter = new AndCondition(new GroupCondition[]{rangeFilter, conditionFilter});
                // At most 20 messages are requested, and the result arrives through
                // historyListener.
                fragment.chatSession.enqueueMessage(filter, 20, true, true, false, fragment.historyListener);
            }
        }
    }
    
    /**
     * Any alert still showing is dismissed before the new one is created, so alertDialog always
     * refers to at most one visible dialog, which onStop can dismiss. The "no" button has no
     * listener and only closes the dialog.
     */
    static void showConfirmationDialog(ChatFragment fragment, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(StringRes.chat_fragment_confirmation_dialog_title);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(StringRes.yes, listener);
        builder.setNegativeButton(StringRes.no, null);
        if (fragment.alertDialog != null && fragment.alertDialog.isShowing()) {
            fragment.alertDialog.dismiss();
        }
        fragment.alertDialog = builder.create();
        fragment.alertDialog.show();
    }
    
    final void hideEmoticons() {
        chatReady = true;
        emoticonsPanel.hide();
        // The listener is detached while the toggle is set, so this programmatic change does not
        // reach emoticonsCheckedListener and re-enter the panel logic.
        emoticonsToggle.setOnCheckedChangeListener(null);
        emoticonsToggle.setChecked(true);
        emoticonsToggle.setOnCheckedChangeListener(emoticonsCheckedListener);
    }
    
    /**
     * Elements are cast to Message, so the list must hold only Message objects. Only TextMessage
     * items with a sent time below 1 (0 or negative) are collected. For example, times 0, 1500 and
     * -1 select the first and third. Nothing is marked when none match or no queue exists.
     */
    static void markUnreadMessages(ChatFragment fragment, ArrayList list) {
        if (list != null && list.size() > 0) {
            ArrayList unreadMessages = new ArrayList();
            for (Message item : (ArrayList<Message>) list) {
                if (item instanceof TextMessage) {
                    TextMessage message = (TextMessage) item;
                    if (message.getSentTime() < 1L) {
                        unreadMessages.add(message);
                    }
                }
            }
            if (unreadMessages.size() > 0 && fragment.chatSession != null) {
                fragment.chatSession.markRead(unreadMessages);
            }
        }
    }

}
