/*
 * Hosts a one-to-one roulette chat screen. onActivityCreated wires the footer bar, the roulette
 * controller, the user info card, the message box, the emoticon panel and the chat list, then
 * starts the controller watching. When onPartnerChanged gets a user, startChatWith builds a
 * message queue for that partner, loads its stored messages into the adapter, registers
 * chatRoomListener and requests newer messages through a filter; a null user clears the chat
 * instead. The fields partner, chatRoom and chatAdapter carry state between these steps and the
 * listener objects, each of which is built with this fragment.
 */
package com.dratanor;

import app.filter.AndCondition;
import app.filter.GroupCondition;
import app.filter.NotCondition;
import app.filter.rule.QuickCondition;
import app.filter.rule.SentDateCondition;
import app.model.ActivityState;
import app.model.Message;
import app.model.Failure;
import app.model.MessageListener;
import app.model.MessageQueue;
import app.model.ResultCallback;
import app.model.TextMessage;
import app.model.UserEntity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dratanor.chatlist.CharRouletteFooter;
import com.dratanor.chatlist.ChatListAdapter;
import com.dratanor.chatlist.ChatMenuListener;
import com.dratanor.chatlist.RouletteController;
import com.dratanor.chatlist.SearchActionListener;
import com.dratanor.chatlist.UserInfoCard;
import com.dratanor.dialog.DialogFactory;
import com.dratanor.dialog.SubmitCallback;
import com.dratanor.emoticons.EmoticonEditText;
import com.dratanor.emoticons.EmoticonPanel;
import com.dratanor.prefs.AnalyticsTracker;
import com.dratanor.view.ActionListener;
import com.dratanor.view.BlockHandler;

import java.util.ArrayList;

public class ChatRouletteFragment extends BaseFragment {

    static final String TAG = ChatRouletteFragment.class.getName();

    // state
    volatile Failure chatSession;

    // fields:ui controllers
    String typingText;
    String instructionsText;
    private UserInfoCard rouletteController;
    RouletteController loveNationController;
    CharRouletteFooter footerBar;

    // fields:views
    private View rootView;
    View layoutRoot;

    RelativeLayout crcLayout;
    EmoticonEditText messageEditText;
    TextView typingNameView;
    ToggleButton emoticonToggle;
    Button sendButton;
    private ListView chatsListView;
    ChatListAdapter chatAdapter;

    // emoticon ui
    EmoticonPanel emoticonPanel;
    /**
     * Set to true by resetEmoticonToggle before it hides the panel; no other method of this class
     * writes it.
     */
    boolean suppressEmoticonToggle;

    /**
     * Kept so that refresh can hand the city to loveNationController whenever the fragment is
     * visible; it is null until setPendingName is called.
     */
    private String pendingName;

    // chat management
    UserEntity partner;
    /**
     * Queue for the current partner, replaced on each startChatWith. chatRoomListener is attached
     * in startChatWith and onStart and removed in onStop; onDestroy sets the field to null.
     */
    MessageQueue chatRoom;
    ResultCallback chatListener;
    /**
     * When set, it is cancelled on the shared handler in onStop.
     */
    Runnable delayedCloseTask;

    // ui:dialogs
    ProgressDialog indeterminateProgressDialog;
    AlertDialog alertDialog;
    DialogFactory promptDialog;

    // delegates
    BlockHandler overlayListener;

    // deliver UI
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is also stored, because onActivityCreated uses it as the root for the
        // keyboard layout listener.
        return (rootView = inflater.inflate(LayoutResources.fragment_chat_roulette, container, false));
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        LocationActivity a;
        ViewGroup vg;

        // The cast requires the host activity to be a LocationActivity; any other host throws
        // ClassCastException here.
        a = (LocationActivity) getActivity();

        // texts
        typingText = getString(StringRes.chat_screen_is_writing);
        instructionsText = getString(StringRes.snapchat_dialog_instructions_msg);

        // progress dialog
        indeterminateProgressDialog = new ProgressDialog(a);
        indeterminateProgressDialog.setMessage(getText(StringRes.please_wait));
        indeterminateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        indeterminateProgressDialog.setCancelable(false);
        indeterminateProgressDialog.setIndeterminate(true);

        // footer
        vg = (ViewGroup) a.findViewById(ViewIds.fcr_footerBarLayout1);
        // The footer has to exist before the RouletteController below, which takes it as an
        // argument.
        footerBar = new CharRouletteFooter(vg, footerBarListener);

        // love nation controller
        loveNationController = new RouletteController(this, (ViewGroup) a.findViewById(ViewIds.fcr_loveNationLayout), this, footerBar);

        // user info card
        vg = (ViewGroup) a.findViewById(ViewIds.fcr_chatUserDetails);
        getDisplayHelper();
        // chatEventListener, overlayDataListener and closeListener are already non-null here,
        // because the instance initializer block runs during construction, before any lifecycle
        // callback.
        rouletteController = new UserInfoCard(this, vg, getListenerRegistry(), getHandler(),
                getCurrentLocation(), null, chatEventListener, overlayDataListener);
        rouletteController.setUserClickListener(closeListener);
        crcLayout = (RelativeLayout) a.findViewById(ViewIds.fcr_relativeLayoutCrc);

        // message box
        messageEditText = (EmoticonEditText) a.findViewById(ViewIds.fcr_editTextMessage);
        sendButton = (Button) a.findViewById(ViewIds.fcr_buttonSend);
        sendButton.setOnClickListener(sendClickListener);

        // emoticons
        emoticonToggle = (ToggleButton) a.findViewById(ViewIds.fragmentChaRoulette_toggleButtonEmoticons);
        emoticonToggle.setOnCheckedChangeListener(emoticonToggleListener);

        // typing view
        typingNameView = (TextView) a.findViewById(ViewIds.fcr_textViewNameIsTyping);

        // chats
        chatsListView = (ListView) a.findViewById(ViewIds.fcr_chatsListView);
        chatsListView.setOnItemClickListener(chatItemClickListener);

        // final setup
        chatAdapter = new ChatListAdapter(this, new ArrayList<>(), getHandler(), getListenerRegistry());
        // The adapter starts with an empty list; startChatWith fills it once a partner arrives.
        chatsListView.setAdapter(chatAdapter);
        emoticonPanel = new EmoticonPanel(a, (ViewGroup) a.findViewById(ViewIds.fragmentChaRoulette_emoticonsLayout),
                messageEditText);

        // keyboard detector
        layoutRoot = rootView;
        // The keyboard listener is added only when onCreateView has stored a view.
        if (null != layoutRoot) {
            layoutRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ChatRouletteKeyboardListener(this));
        }

        // start watching
        loveNationController.startWatching();

        // track
        AnalyticsTracker.sendScreenView(getTracker(), "ChatRouletteScreen", true);

    }

    @Override
    public void onStart() {
        super.onStart();
        // chatRoom stays null until the first partner. Otherwise this re-adds the listener that
        // onStop removed.
        if (null != chatRoom) {
            chatRoom.addListener(chatRoomListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending prompt result is processed only if the prompt dialog is still on screen when
        // the fragment resumes.
        if ((null != promptDialog) && promptDialog.isShowing()) {
            promptDialog.processPendingResult();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // The activity state is reset only when a conversation exists and the current user is
        // logged in.
        if ((null != chatRoom) && (null != chatRoom.getConversation()) && getDispatcher().getCurrentUser().isLoggedIn()) {
            chatRoom.setActivity(ActivityState.NO_ACTIVITY);
        }

        if (null != indeterminateProgressDialog) {
            if (indeterminateProgressDialog.isShowing()) {
                indeterminateProgressDialog.dismiss();
            }
        }

        if (null != alertDialog) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }

        if (null != chatRoom) {
            chatRoom.removeListener(chatRoomListener);
        }
        // Pending callbacks are dropped so that they do not run while the fragment is stopped.
        getHandler().removeCallbacks(hideTask);

        if (null != delayedCloseTask) {
            getHandler().removeCallbacks(delayedCloseTask);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This must run before partner is set to null below, because clearCurrentChat does nothing
        // when partner is null.
        clearCurrentChat();

        if (null != loveNationController) {
            loveNationController.recycleBitmaps();
            loveNationController.destroy();
        }

        if ((null != promptDialog) && promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
        // The click listener is detached before release. The reference is then dropped, so refresh
        // and onImageCacheUpdated2, which check for null, skip the card from then on.
        rouletteController.setUserClickListener(null);
        rouletteController.release();
        rouletteController = null;

        // Stored messages are cleared before the reference is dropped, so no later callback
        // reaches a stale queue.
        if (null != chatRoom) {
            chatRoom.clearMessages();
            chatRoom = null;
        }

        partner = null;

        if (null != chatAdapter) {
            chatAdapter.destroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageUpload) {
        super.onActivityResult(requestCode, resultCode, imageUpload);
        // The result goes to the prompt dialog only while it is showing; otherwise only the
        // superclass sees it.
        if ((null != promptDialog) && promptDialog.isShowing()) {
            promptDialog.onActivityResult(requestCode, resultCode, imageUpload);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The user info card supplies the menu entries for any view that registered for a context
        // menu.
        rouletteController.populateContextMenu(menu, v);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean b;

        // When the card handles the item, the emoticon panel is also closed and true is returned
        // so the item counts as consumed; otherwise the superclass decides.
        if (rouletteController.onContextItemSelected(item)) {
            resetEmoticonToggle();
            b = true;
        } else {
            b = super.onContextItemSelected(item);
        }

        return b;
    }

    @Override
    public final void refresh() {
        super.refresh();
        // Nothing refreshes while the fragment is hidden. setCity is called before refresh so the
        // controller reloads with the latest pendingName, which may still be null.
        if (isVisible()) {
            if (null != loveNationController) {
                loveNationController.setCity(pendingName);
                loveNationController.refresh();
            }

            // refresh controller
            if (null != rouletteController) {
                rouletteController.refresh();
            }

            if (null != chatAdapter) {
                chatAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onImageCacheUpdated2() {
        if (null != rouletteController) {
            rouletteController.onImageReady();
        }
        if (null != chatAdapter) {
            chatAdapter.onImageReady();
        }
        if (null != loveNationController) {
            loveNationController.onImageReady();
        }
    }

    @Override
    public final void refreshThrottled(boolean query) {
        // Only a query request triggers a refresh; a false argument is ignored.
        if (query) {
            loveNationController.refresh();
        }
    }

    /**
     * Returns true only when the panel was visible and has now been hidden, so the caller can tell
     * whether anything was closed.
     */
    public final boolean hideEmoticonsIfVisible() {
        boolean b;

        if (emoticonPanel.isVisible()) {
            resetEmoticonToggle();
            b = true;
        } else {
            b = false;
        }

        return b;
    }

    /**
     * The name is always stored but is forwarded at once only while the fragment is visible;
     * otherwise the next visible refresh applies it.
     */
    public final void setPendingName(String pendingName) {
        this.pendingName = pendingName;
        if (isVisible()) {
            loveNationController.setCity(pendingName);
        }
    }

    public final void setOverlayListener(BlockHandler listener) {
        overlayListener = listener;
    }

    /**
     * A null user means the partner is gone. A toast is shown only if a partner was set, then the
     * chat area is hidden, the footer is set to state 2 and the chat is cleared. A non-null user
     * shows the area, sets footer state 1 and starts the chat before the welcome toast.
     */
    public final void onPartnerChanged(UserEntity u) {
        if (null == u) {
            if (null != partner) {
                String userName;
                String format;
                String message;

                userName = partner.getName();
                // A missing name becomes an empty string, so the format does not insert the word
                // "null".
                if (null == userName) {
                    userName = "";
                }

                format = getString(StringRes.cr_user_left_chat_with_you);
                message = String.format(format, userName);
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
            crcLayout.setVisibility(View.INVISIBLE);
            footerBar.setState(2);
            // Clearing happens while partner is still set; clearCurrentChat returns early once
            // partner is null.
            clearCurrentChat();
            partner = null;
        } else {
            crcLayout.setVisibility(View.VISIBLE);
            footerBar.setState(1);
            startChatWith(u);

            String userName;
            String format;
            String message;

            userName = u.getName();
            if (null == userName) {
                userName = "";
            }

            format = getString(StringRes.love_nation_welcome_message);
            message = String.format(format, userName);

            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * partner is updated even when the fragment is not attached, but the views, the adapter and
     * the queue are touched only while it is added.
     */
    final void startChatWith(UserEntity user) {
        long lastSent;

        partner = user;

        if (isAdded()) {

            // update the user info card
            rouletteController.setChat(partner);

            // clear chats
            chatAdapter.clear();
            chatAdapter.notifyDataSetChanged();

            if (null != chatRoom) {
                // The previous queue's messages are cleared before the queue is replaced below.
                chatRoom.clearMessages();
            }

            // reset chats
            if (null != partner) {
                // load the queue
                chatRoom = getDispatcher().getStatusManager().createMessageQueue(user);

                // bind chat adapter
                chatAdapter.setSession(getDispatcher().getCurrentUser(), user);

                // set the queue messages into the adapter
                chatAdapter.addItemsReversed(chatRoom.getMessages());
                chatAdapter.notifyDataSetChanged();

                // register for changes to chatRoom state
                chatRoom.addListener(chatRoomListener);

                // request messages sent since the last one in the adapter, excluding the matched types
                {
                    // The filter matches messages whose type code is not in this fixed set and
                    // whose sent time is from lastSent up to Long.MAX_VALUE. The request asks for
                    // up to 20 such messages, and the result goes to matchListener.
                    QuickCondition b3QuickCondition = new QuickCondition(
                            (byte) 3,
                            (byte) 2,
                            (byte) 1,
                            (byte) 6,
                            (byte) 9,
                            (byte) 8,
                            (byte) 5,
                            (byte) 7
                    );

                    NotCondition b3NotCondition = new NotCondition(b3QuickCondition);
                    // Read after the stored messages are loaded, so the request starts from the
                    // newest message already in the adapter.
                    lastSent = chatAdapter.getLastItemTime();

                    SentDateCondition b3SentDateCondition = new SentDateCondition(lastSent, Long.MAX_VALUE);
                    AndCondition b3AndCondition = new AndCondition(
                            new GroupCondition[]{
                                    b3SentDateCondition, b3NotCondition
                            }
                    );
                    chatRoom.enqueueMessage(b3AndCondition, 20, true, true, false, matchListener);
                }

            }

        }
    }

    /**
     * Acts only while a partner is set. It empties the card, the list and the queue's messages but
     * keeps partner and chatRoom; callers set partner to null themselves.
     */
    final void clearCurrentChat() {
        if (null != partner) {
            rouletteController.setChat(null);
            chatAdapter.clear();
            chatAdapter.notifyDataSetChanged();
            if (null != chatRoom) {
                chatRoom.clearMessages();
            }
        }
    }

    public final void stopWatching() {
        loveNationController.stopWatching();
    }

    /**
     * Any previous confirmation dialog is dismissed first, so alertDialog always points at the one
     * on screen and onStop can dismiss it. The No button has no listener and only closes the
     * dialog.
     */
    final void showConfirmationDialog(String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(StringRes.chat_fragment_confirmation_dialog_title);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(StringRes.yes, listener);
        builder.setNegativeButton(StringRes.no, null);
        if ((null != alertDialog) && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = builder.create();
        alertDialog.show();
    }

    //*** listeners {
    private ChatMenuListener chatEventListener;
    Runnable hideTask;
    CompoundButton.OnCheckedChangeListener emoticonToggleListener;
    private View.OnClickListener sendClickListener;
    private MessageListener chatRoomListener;
    private ActionListener overlayDataListener;
    SubmitCallback promptListener;
    DialogInterface.OnClickListener confirmListener;
    private ResultCallback matchListener;
    ResultCallback pollListener;
    private AdapterView.OnItemClickListener chatItemClickListener;
    private BlockHandler closeListener;
    private SearchActionListener footerBarListener;
    DialogInterface.OnClickListener confirmCloseListener;

    {
        chatEventListener = new ChatRouletteMenuListener(this);
        hideTask = new ChatRouletteHideTypingTask(this);
        emoticonToggleListener = new ChatRouletteToggleListener(this);
        sendClickListener = new ChatRouletteSendClickListener(this);
        chatRoomListener = new ChatListener(this);
        overlayDataListener = new ChatUserDialogListener(this);
        promptListener = new ChatSendListener(this);
        confirmListener = new DeleteConfirmListener(this);
        chatListener = new MessageStatusListener(this);
        matchListener = new ChatRouletteLoadCallback(this);
        pollListener = new ChatRouletteSendCallback(this);
        chatItemClickListener = new ChatRouletteItemClickListener(this);
        closeListener = new ChatRouletteUserSelectListener(this);
        footerBarListener = new ChatRouletteSearchActionListener(this);
        confirmCloseListener = new ChatRouletteDismissListener(this);
    }
    //*** } listeners

    final void resetEmoticonToggle() {
        // The flag is set first; then the toggle's listener is removed while it is checked in
        // code, so this change does not reach emoticonToggleListener, and the listener is put back
        // afterwards.
        suppressEmoticonToggle = true;
        emoticonPanel.hide();
        emoticonToggle.setOnCheckedChangeListener(null);
        emoticonToggle.setChecked(true);
        emoticonToggle.setOnCheckedChangeListener(emoticonToggleListener);
    }

    // passes the messages that have no read time yet to the chat room
    final void markUnreadMessagesRead(ArrayList list) {
        // A null or empty list does nothing. Only TextMessage entries whose getSentTime() is below
        // 1 are collected, and markRead is called only if at least one was found.
        if ((null != list) && (list.size() > 0)) {
            ArrayList unread = new ArrayList<>();
            for (Message entry : (ArrayList<Message>) list) {
                if (entry instanceof TextMessage) {
                    TextMessage message = (TextMessage) entry;
                    if (message.getSentTime() < 1L) {
                        unread.add(message);
                    }
                }
            }
            if (unread.size() > 0) {
                chatRoom.markRead(unread);
            }
        }
    }

}
