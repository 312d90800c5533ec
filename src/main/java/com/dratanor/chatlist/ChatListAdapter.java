/*
 * Array adapter for chat messages that binds each row through a ChatItemView holder. It keeps
 * every holder it creates so their images can be refreshed, and it animates one newly added row.
 * It shares a pending-message state with PendingChatCallback, which sends the previous message and
 * records its sender name in seenIds. destroy clears the lists and sets a flag that turns later
 * adds and refreshes into no-ops. Items go into the same list the ArrayAdapter holds, without
 * notifyDataSetChanged, so callers must notify.
 */
package com.dratanor.chatlist;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;

import app.model.Account;
import app.model.Message;
import app.model.ResultCallback;
import app.model.TextMessage;
import app.model.UserEntity;

import com.dratanor.AnimationResources;
import com.dratanor.LayoutResources;
import com.dratanor.LocationFragment;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.ImageLoader;
import com.dratanor.prefs.MessageDateFormatter;
import com.dratanor.view.PictureSelectListener;

import java.util.ArrayList;
import java.util.Iterator;

public class ChatListAdapter extends ArrayAdapter implements AdapterListener {
  /**
   * Posted with a delay whenever a new row view is inflated; when it runs, it calls onImageReady.
   */
  private Runnable refreshRunnable = new ChatListRefresher(this);
  
  Handler handler;
  
  private Animation slideInAnimation;
  
  LocationFragment host;
  
  private ArrayList items;
  
  /**
   * Index of the row to animate when it is next bound; -1 means none.
   */
  private int newItemPosition;
  
  private Account sessionInfo;
  
  private UserEntity currentUser;
  
  private LayoutInflater inflater;
  
  private ImageLoader imageLoader;
  
  private MessageDateFormatter avatarCache;
  
  private PictureSelectListener chatListener = new PendingChatCallback(this);
  
  /**
   * Every holder ever created, kept so onImageReady reaches rows that are not currently bound;
   * null after destroy.
   */
  ArrayList viewHolders;
  
  static final String TAG = ChatListAdapter.class.getName();
  
  Runnable pendingRunnable = new ListRefreshTask(this);
  
  TextMessage pendingUser;
  
  /**
   * Sender names of pending messages already sent through PendingChatCallback; hasSeenId reads it.
   */
  ArrayList seenIds;
  
  ResultCallback messageCallback = new DataChangeListener(this);
  
  /**
   * Set by destroy; guards adding, refreshing and getLastItemTime.
   */
  boolean destroyed;
  
  public ChatListAdapter(LocationFragment paramLocationFragment, ArrayList paramArrayList, Handler paramHandler, ImageLoader paramImageLoader) {
    super(paramLocationFragment.getActivity(), LayoutResources.chat_list_item, paramArrayList);
    this.host = paramLocationFragment;
    this.imageLoader = paramImageLoader;
    this.items = paramArrayList;
    this.handler = paramHandler;
    this.avatarCache = new MessageDateFormatter(paramLocationFragment.getActivity());
    this.inflater = (LayoutInflater)paramLocationFragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.viewHolders = new ArrayList();
    this.seenIds = new ArrayList();
    this.newItemPosition = -1;
    this.slideInAnimation = AnimationUtils.loadAnimation(getContext(), AnimationResources.slide_in_bottom_duration_slow);
  }
  
  /**
   * A new row gets a holder stored as its view tag, and recycled rows reuse that holder. Every
   * inflation restarts a 150 ms timer, so a burst of inflations leads to a single onImageReady
   * call after the last one.
   */
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
    View view = paramView;
    if (paramView == null) {
      view = this.inflater.inflate(LayoutResources.chat_list_item, null);
      ChatItemView chatItemView = new ChatItemView(getContext(), this, (ViewGroup)view, this.handler, this.avatarCache, this.imageLoader, this.chatListener);
      view.setTag(chatItemView);
      this.viewHolders.add(chatItemView);
      this.handler.removeCallbacks(this.refreshRunnable);
      this.handler.postDelayed(this.refreshRunnable, 150L);
    } 
    ChatItemView chatItemView2 = (ChatItemView)view.getTag();
    Message message = (Message)getItem(paramInt);
    chatItemView2.setSources(this.sessionInfo, this.currentUser);
    chatItemView2.setChat2(message);
    // The slide-in plays once, because the position resets to -1 as it starts, so binding the same
    // row again does not replay it.
    if (paramInt == this.newItemPosition) {
      view.startAnimation(this.slideInAnimation);
      this.newItemPosition = -1;
    } 
    return view;
  }
  
  public void clear() {
    super.clear();
  }
  
  /**
   * Each holder updates its image first, then visible rows are rebound; the call is ignored after
   * destroy.
   */
  public final void onImageReady() {
    String str = TAG;
    if (!this.destroyed) {
      Iterator iterator = this.viewHolders.iterator();
      while (iterator.hasNext())
        ((ChatItemView)iterator.next()).onImageReady(); 
      notifyDataSetChanged();
    } 
  }
  
  /**
   * The pending task is removed before the state is cleared. hasSeenId has no destroyed check, so
   * it must not be called after this method.
   */
  public final void destroy() {
    String str = TAG;
    this.handler.removeCallbacks(this.pendingRunnable);
    this.destroyed = true;
    this.viewHolders.clear();
    this.viewHolders = null;
    this.items.clear();
    this.items = null;
    this.seenIds.clear();
    this.seenIds = null;
    this.pendingUser = null;
    setSession(null, null);
    notifyDataSetChanged();
  }
  
  public final void setSession(Account paramAccount, UserEntity paramUserEntity) {
    this.sessionInfo = paramAccount;
    this.currentUser = paramUserEntity;
  }
  
  /**
   * Appends at the end, and when flagged records the new index for getView to animate. For
   * example, with 5 items the message lands at index 5 and newItemPosition becomes 5.
   */
  public final void addItem(Message paramMessage, boolean paramBoolean) {
    if (!this.destroyed && paramMessage != null) {
      if (paramBoolean)
        this.newItemPosition = this.items.size(); 
      this.items.add(this.items.size(), paramMessage);
    } 
  }
  
  /**
   * Appends a batch in reverse order: for [a, b, c] the list gains c, b, a.
   */
  public final void addItemsReversed(ArrayList paramArrayList) {
    if (!this.destroyed && paramArrayList != null)
      for (int i = paramArrayList.size() - 1; i >= 0; i--)
        this.items.add(this.items.size(), (Message)paramArrayList.get(i));  
  }
  
  /**
   * Returns Long.MIN_VALUE when the list is empty or destroyed, so any real time compares greater.
   */
  public final long getLastItemTime() {
    long l = Long.MIN_VALUE;
    if (!this.destroyed && getCount() > 0)
      l = ((Message)getItem(getCount() - 1)).getTime(); 
    return l;
  }
  
  public final boolean hasSeenId(String paramString) {
    return this.seenIds.contains(paramString);
  }
  
  /**
   * Compares sender names; returns false when no message is pending.
   */
  public final boolean isPendingUserId(String paramString) {
    return (this.pendingUser != null && this.pendingUser.getSenderName().equals(paramString));
  }
  
  /**
   * Scans from the end and replaces only the last item with a matching ID; nothing changes when no
   * item matches.
   */
  public final void replaceItem(Message paramMessage) {
    if (!this.destroyed)
      for (int i = this.items.size() - 1;; i--) {
        if (i >= 0) {
          if (((Message)this.items.get(i)).getID() == paramMessage.getID()) {
            this.items.set(i, paramMessage);
            return;
          } 
          continue;
        } 
        return;
      }  
  }
}
